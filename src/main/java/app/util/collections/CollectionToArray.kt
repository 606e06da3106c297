/*
 * Copies a collection's elements into arrays while trusting the iterator over the reported size:
 * if iteration yields more elements the array grows by about half, and if it yields fewer the
 * result is trimmed or null-terminated. Both functions share the same growth and overflow rule.
 */
package app.util.collections

fun Collection<*>.toArray(): Array<Any?> {
	val size: Int = size
	if (size == 0) return EMPTY_ARRAY
	val iterator = iterator()
	if (!iterator.hasNext()) return EMPTY_ARRAY
	var result: Array<Any?> = arrayOfNulls<Any?>(size)
	var i = 0
	while (true) {
		result[i++] = iterator.next()
		if (i >= result.size) {
			if (!iterator.hasNext()) return result
			// Grows by 1.5x rounded up, e.g. i = 10 gives (31 ushr 1) = 15; if i*3+1 overflows,
			// newSize <= i and the size is clamped to Integer.MAX_VALUE - 2 instead.
			var newSize: Int = (i * 3 + 1) ushr 1
			if (newSize <= i) {
				if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
				newSize = Integer.MAX_VALUE - 2
			}
			result = result.copyOf(newSize)
		} else {
			if (!iterator.hasNext()) return result.copyOf(i)
		}
	}
}

fun Collection<*>.copyToArray(array: Array<Any?>): Array<Any?> {
	val size: Int = size
	var result: Array<Any?> = array
	if (size == 0) {
		if (result.size > 0) result[0] = null
		return result
	}
	val iterator = iterator()
	if (!iterator.hasNext()) {
		if (result.size > 0) result[0] = null
		return result
	}
	var i = 0
	// Allocates a new array of the caller's component type only when the reported size does not
	// fit; otherwise fills the caller's array in place.
	var current: Array<Any?> = if (size > result.size) {
		java.lang.reflect.Array.newInstance(result.javaClass.componentType, 
			size) as Array<Any?>
	} else result
	while (true) {
		current[i++] = iterator.next()
		if (i >= current.size) {
			if (!iterator.hasNext()) {
				result = current
				return result
			}
			var newSize: Int = (i * 3 + 1) ushr 1
			if (newSize <= i) {
				if (i >= Integer.MAX_VALUE - 2) throw OutOfMemoryError()
				newSize = Integer.MAX_VALUE - 2
			}
			current = current.copyOf(newSize)
		} else {
			if (!iterator.hasNext()) {
				// When the caller's array had spare room, the slot after the last element is set
				// to null so the end can be found; a fresh array is instead trimmed to exactly i
				// elements.
				if (current === result) result[i] = null else {
					result = current.copyOf(i)
				}
				return result
			}
		}
	}
}

private val EMPTY_ARRAY: Array<Any?> = Array<Any?>(
size = 0) { null }
