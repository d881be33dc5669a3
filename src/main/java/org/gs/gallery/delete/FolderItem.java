/*
 * Holds a folder path with selected and total counts for display, and derives the name from the
 * path on each call. equals matches an Album or a String by path. Any other object, including
 * another FolderItem with the same path, matches only if it is the same instance, because
 * Object.equals is used.
 */
package org.gs.gallery.delete;

import org.gs.gallery.data.Album;
import org.gs.gallery.util.FileUtils;

public class FolderItem {
    String path;

    int totalCount;
    int selectedCount;

    public FolderItem(String path, int selectedCount, int totalCount) {
        this.path = path;
        this.selectedCount = selectedCount;
        this.totalCount = totalCount;
    }

    public String getName() {
        return FileUtils.getName(path);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    // Matches an album or a plain path with the same location
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Album
                ? path.equals(((Album) obj).getPath())
                : (obj instanceof String
                ? path.equals(obj)
                : super.equals(obj)
        );
    }
}
