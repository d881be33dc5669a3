package org.gs.gallery.data;

import org.gs.gallery.data.sort.SortingMode;
import org.gs.gallery.data.sort.SortingOrder;

/**
 * What AlbumStore keeps for one album.
 */
public class AlbumSettings {
    SortingMode sortingMode = SortingMode.DATE;
    SortingOrder sortingOrder = SortingOrder.DESCENDING;
    String coverPath;
    boolean pinned;

    public SortingMode getSortingMode() {
        return sortingMode;
    }

    public SortingOrder getSortingOrder() {
        return sortingOrder;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
