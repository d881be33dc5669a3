/*
 * Builds album comparators in three layers: a pinned-state comparator picked by the sort order, a
 * tie-breaker chosen by the sorting mode that runs only when pinned state is equal, and a final
 * operand swap for descending order. Descending order starts from pinnedLast, and the final swap
 * turns it back into pinned-first. So pinned albums lead in both directions and only the mode's
 * key is flipped.
 */
package org.gs.gallery.data.sort;

import java.util.Comparator;

import org.gs.gallery.data.Album;
import org.gs.gallery.util.AlphanumericComparator;

public class AlbumSorter {

    private static Comparator<Album> pinnedFirst() {
        return (o1, o2) -> {
            if (o1.isPinned() == o2.isPinned())
                return 0;

            // Pinned sorts before unpinned. For example, a pinned o1 against an unpinned o2 gives
            // -1.
            return o1.isPinned() ? -1 : 1;
        };
    }

    private static Comparator<Album> reverse(Comparator<Album> c) {
        return (o1, o2) -> c.compare(o2, o1);
    }

    private static Comparator<Album> applyMode(SortingMode mode, Comparator<Album> c) {
        // DATE and any mode without its own case here, such as TYPE, reach default and sort by
        // date modified, even though default is not the last label.
        switch (mode) {
            case NAME:
                return thenByName(c);
            default:
                return thenByDate(c);
            case SIZE:
                return thenByCount(c);
            case NUMERIC:
                return thenByNumeric(c);
        }
    }

    public static Comparator<Album> comparatorFor(SortingMode mode, SortingOrder order) {

        // Pinned albums are ordered before the chosen mode is applied
        Comparator<Album> c = applyMode(mode,
                pinnedOrder(order)
        );

        // Descending example: for a pinned A and an unpinned B, reverse(c)(A, B) is c(B, A), which
        // is pinnedLast(B, A), which is pinnedFirst(A, B), which is -1. So A still comes first,
        // while ties are decided by the reversed mode key.
        return order == SortingOrder.ASCENDING ? c : reverse(c);
    }

    private static Comparator<Album> pinnedOrder(SortingOrder order) {
        return order == SortingOrder.ASCENDING
                ? pinnedFirst()
                : pinnedLast();
    }

    private static Comparator<Album> pinnedLast() {
        // Swaps the operands so unpinned albums sort first. It is used only for descending order,
        // where the outer reversal undoes the swap.
        return (o1, o2) -> pinnedFirst().compare(o2, o1);
    }

    private static Comparator<Album> thenByDate(Comparator<Album> c) {
        return (o1, o2) -> {
            // Each thenBy variant consults the wrapped comparator first and falls back to its own
            // key only on a 0 result.
            int res = c.compare(o1, o2);
            return res == 0
                    ? o1.getDateModified().compareTo(o2.getDateModified())
                    : res;
        };
    }

    private static Comparator<Album> thenByName(Comparator<Album> c) {
        return (o1, o2) -> {
            int res = c.compare(o1, o2);
            return res == 0
                    ? o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase())
                    : res;
        };
    }

    private static Comparator<Album> thenByCount(Comparator<Album> c) {
        return (o1, o2) -> {
            int res = c.compare(o1, o2);
            return res == 0
                    ? o1.getCount() - o2.getCount()
                    : res;
        };
    }

    private static Comparator<Album> thenByNumeric(Comparator<Album> c) {
        return (o1, o2) -> {
            int res = c.compare(o1, o2);
            return res == 0
                    ? AlphanumericComparator.compareStrings(o1.getName().toLowerCase(), o2.getName().toLowerCase())
                    : res;
        };
    }
}
