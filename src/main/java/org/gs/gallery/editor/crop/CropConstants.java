package org.gs.gallery.editor.crop;

import android.graphics.Bitmap;

import org.gs.gallery.R;

/**
 * What CropActivity and its caller share.
 */
public class CropConstants {
    /** The intent extra naming the file to crop. */
    public static final String extraSourcePath = "extraSourcePath";
    public static final int colorActive = R.color.crop_active;
    public static final int colorInactive = R.color.crop_inactive;
    /** The last crop, set when CropActivity returns RESULT_OK. */
    public static Bitmap croppedBitmap;
}
