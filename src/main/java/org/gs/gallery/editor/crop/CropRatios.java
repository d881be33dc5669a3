package org.gs.gallery.editor.crop;

import java.util.ArrayList;

import org.gs.gallery.R;

public class CropRatios {
    /** Free-form first, then the fixed ratios. */
    public static ArrayList<CropRatio> defaults() {
        ArrayList<CropRatio> ratios = new ArrayList<>();
        ratios.add(new CropRatio(R.drawable.ratio_free, "Free", 0, 0));
        ratios.add(new CropRatio(R.drawable.ratio_1_1, "1:1", 1, 1));
        ratios.add(new CropRatio(R.drawable.ratio_3_4, "3:4", 3, 4));
        ratios.add(new CropRatio(R.drawable.ratio_4_3, "4:3", 4, 3));
        ratios.add(new CropRatio(R.drawable.ratio_9_16, "9:16", 9, 16));
        ratios.add(new CropRatio(R.drawable.ratio_16_9, "16:9", 16, 9));
        return ratios;
    }
}
