package org.gs.gallery.data.filter;

public enum FilterMode {
    ALL, IMAGES, VIDEO, GIF
}
