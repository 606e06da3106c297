/*
 * Orders string maps by the value each holds under one key, using natural String order, ascending
 * when the order text is "asc" in any letter case and descending for any other text.
 */
package videoplayer.maxxplayerhd.freeplayer.delegate;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Sort map comparator
 */
public class MapComparator implements Comparator<HashMap<String, String>> {
    private final String sortKey;
    private final String sortOrder;

    public MapComparator(String sortKey, String sortOrder) {
        this.sortKey = sortKey;
        this.sortOrder = sortOrder;
    }

    @Override
    public int compare(HashMap<String, String> first, HashMap<String, String> second) {
        // Both maps need a non-null value under sortKey; the comparison is by characters, so "10"
        // sorts before "9".
        String firstValue = first.get(sortKey);
        String secondValue = second.get(sortKey);

        if (sortOrder.toLowerCase().contentEquals("asc")) {
            return firstValue.compareTo(secondValue);
        } else {
            return secondValue.compareTo(firstValue);
        }
    }
}
