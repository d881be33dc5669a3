/*
 * Pairs each sort direction with an int code for storage (1 for ascending, 0 for descending).
 * fromValue maps 0 to DESCENDING and every other int to ASCENDING.
 */
package org.gs.gallery.data.sort;

public enum SortingOrder {

    ASCENDING(1),
    DESCENDING(0);

    int value;

    SortingOrder(int value) {
        this.value = value;
    }

    public static SortingOrder fromValue(int val) {
        return val == 0 ? DESCENDING : ASCENDING;
    }

    public static SortingOrder fromValue(boolean val) {
        return val ? ASCENDING : DESCENDING;
    }

    public int getValue() {
        return value;
    }

    public boolean isAscending() {
        return value == ASCENDING.getValue();
    }
}
