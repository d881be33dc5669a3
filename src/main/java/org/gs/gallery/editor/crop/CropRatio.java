package org.gs.gallery.editor.crop;

/**
 * One entry of the crop screen's ratio list.
 */
public class CropRatio {
    private final int icon;
    private final String label;
    private final int width;
    private final int height;

    public CropRatio(int icon, String label, int width, int height) {
        this.icon = icon;
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
