/*
 * Stand-in for the theming library's theme helper (org.horaapps.liz), which is not served:
 * plain fixed colours, and icons drawn through the real Iconics.
 */
package org.horaapps.liz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

public class ThemeHelper {
    static final int PRIMARY = 0xFF3F51B5;
    static final int PRIMARY_DARK = 0xFF303F9F;

    public int getBackgroundColor() {
        return 0xFFFAFAFA;
    }

    public int getAccentColor() {
        return 0xFFE65100;
    }

    public static Drawable getToolbarIcon(Context context, IIcon icon) {
        return new IconicsDrawable(context, icon).color(Color.WHITE).sizeDp(24);
    }
}
