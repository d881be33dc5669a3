package org.gs.gallery.util;

import android.content.Context;

public class DimensionUtil {
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
