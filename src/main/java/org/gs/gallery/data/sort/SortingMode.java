package org.gs.gallery.data.sort;

public enum SortingMode {

    /**
     * The values are what AlbumStore keeps.
     */
    NAME(0),
    DATE(1),
    SIZE(2),
    TYPE(3),
    NUMERIC(4);

    int value;

    SortingMode(int value) {
        this.value = value;
    }

    public static SortingMode fromValue(int value) {
        for (SortingMode mode : values())
            if (mode.value == value) return mode;
        return DATE;
    }

    public int getValue() {
        return value;
    }
}
