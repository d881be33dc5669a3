/*
 * Maps a sorting mode and order to a Media comparator. forMode picks a single key: date modified,
 * path, size, MIME type, or alphanumeric path order. forModeAndOrder swaps operands for anything
 * but ascending, and forSettings reads both values from an album's settings. There is no pinned
 * layer here, so descending simply reverses the key.
 */
package org.gs.gallery.data.sort;

import java.util.Comparator;

import org.gs.gallery.data.AlbumSettings;
import org.gs.gallery.data.Media;
import org.gs.gallery.util.AlphanumericComparator;

public class MediaSorter {

    private static Comparator<Media> byDate() {
        return (o1, o2) -> o1.getDateModified().compareTo(o2.getDateModified());
    }

    private static Comparator<Media> reverse(Comparator<Media> c) {
        return (o1, o2) -> c.compare(o2, o1);
    }

    public static Comparator<Media> forSettings(AlbumSettings ac) {
        return forModeAndOrder(ac.getSortingMode(), ac.getSortingOrder());
    }

    public static Comparator<Media> forMode(SortingMode mode) {
        switch (mode) {
            // Although listed first, default still only catches modes without their own case, such
            // as DATE.
            default:
                return byDate();
            case NAME:
                return byPath();
            case SIZE:
                return bySize();
            case TYPE:
                return byMimeType();
            case NUMERIC:
                return byNumeric();
        }
    }

    public static Comparator<Media> forModeAndOrder(SortingMode mode, SortingOrder order) {
        // Any order other than ASCENDING, including null, yields the reversed comparator.
        return order == SortingOrder.ASCENDING ? forMode(mode) : reverse(forMode(mode));
    }

    private static Comparator<Media> byPath() {
        return (o1, o2) -> o1.getPath().compareTo(o2.getPath());
    }

    private static Comparator<Media> bySize() {
        return (o1, o2) -> Long.compare(o1.getSize(), o2.getSize());
    }

    private static Comparator<Media> byMimeType() {
        return (o1, o2) -> o1.getMimeType().compareTo(o2.getMimeType());
    }

    private static Comparator<Media> byNumeric() {
        return (o1, o2) -> AlphanumericComparator.compareStrings(o1.getPath(), o2.getPath());
    }
}
