package lang.runtime.checks;

/**
 * Null checks the splash screen runs on its fields and on the arguments it receives.
 */
public final class NullChecks {

    public static void throwNullPointer() {
        throw new NullPointerException();
    }

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
