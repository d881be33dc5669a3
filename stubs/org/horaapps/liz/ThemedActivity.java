/*
 * Stand-in for the theming library's themed activity (org.horaapps.liz), which is not served:
 * applies plain fixed colours to the bars, and the theme to an activity that is {@link Themed}.
 */
package org.horaapps.liz;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mikepenz.iconics.typeface.IIcon;

public abstract class ThemedActivity extends AppCompatActivity {
    private final ThemeHelper theme = new ThemeHelper();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        updateUiElements();
    }

    public void updateUiElements() {
        setStatusBarColor();
        setNavBarColor();
        if (this instanceof Themed) ((Themed) this).refreshTheme(theme);
    }

    public int getPopupToolbarStyle() {
        return android.support.v7.appcompat.R.style.ThemeOverlay_AppCompat_Light;
    }

    public int getPrimaryColor() {
        return ThemeHelper.PRIMARY;
    }

    public void setStatusBarColor() {
        getWindow().setStatusBarColor(ThemeHelper.PRIMARY_DARK);
    }

    public void setNavBarColor() {
        getWindow().setNavigationBarColor(ThemeHelper.PRIMARY_DARK);
    }

    public Drawable getToolbarIcon(IIcon icon) {
        return ThemeHelper.getToolbarIcon(this, icon);
    }
}
