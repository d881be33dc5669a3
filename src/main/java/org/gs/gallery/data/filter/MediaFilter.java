package org.gs.gallery.data.filter;

import org.gs.gallery.data.Media;

/**
 * Which media an album shows in a filter mode.
 */
public interface MediaFilter {
    boolean accept(Media media);

    static MediaFilter getFilter(FilterMode mode) {
        switch (mode) {
            case IMAGES:
                return Media::isImage;
            case VIDEO:
                return Media::isVideo;
            case GIF:
                return Media::isGif;
            default:
                return media -> true;
        }
    }
}
