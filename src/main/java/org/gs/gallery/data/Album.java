package org.gs.gallery.data;

import java.io.File;

import org.gs.gallery.data.filter.FilterMode;
import org.gs.gallery.data.sort.SortingMode;
import org.gs.gallery.data.sort.SortingOrder;

/**
 * A folder holding media, with its count, newest date and stored settings.
 */
public class Album {
    private final String path;
    private int count;
    private final long dateModified;
    private FilterMode filterMode = FilterMode.ALL;
    public AlbumSettings settings;

    public Album(String path, int count, long dateModified, AlbumSettings settings) {
        this.path = path;
        this.count = count;
        this.dateModified = dateModified;
        this.settings = settings;
    }

    public static Album getEmptyAlbum() {
        return new Album("", 0, 0, new AlbumSettings());
    }

    public String getName() {
        return new File(path).getName();
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Long getDateModified() {
        return dateModified;
    }

    public FilterMode filterMode() {
        return filterMode;
    }

    public void setFilterMode(FilterMode filterMode) {
        this.filterMode = filterMode;
    }

    public void setSortingMode(SortingMode mode) {
        settings.sortingMode = mode;
    }

    public void setSortingOrder(SortingOrder order) {
        settings.sortingOrder = order;
    }

    public void setCover(String path) {
        settings.coverPath = path;
    }

    public boolean isPinned() {
        return settings.pinned;
    }
}
