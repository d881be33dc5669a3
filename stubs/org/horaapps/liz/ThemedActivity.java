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

    /** Applies the theme to the screen. */
    public void updateUiElements() {
        setStatusBarColor();
        setNavBarColor();
        if (this instanceof Themed) ((Themed) this).refreshTheme(theme);
    }

    /** Popup theme of the toolbar. */
    public int getPopupToolbarStyle() {
        return android.support.v7.appcompat.R.style.ThemeOverlay_AppCompat_Light;
    }

    /** Primary colour. */
    public int getPrimaryColor() {
        return ThemeHelper.PRIMARY;
    }

    /** Colours the status bar. */
    public void setStatusBarColor() {
        getWindow().setStatusBarColor(ThemeHelper.PRIMARY_DARK);
    }

    /** Colours the navigation bar. */
    public void setNavBarColor() {
        getWindow().setNavigationBarColor(ThemeHelper.PRIMARY_DARK);
    }

    /** The icon as a toolbar drawable. */
    public Drawable getToolbarIcon(IIcon icon) {
        return ThemeHelper.getToolbarIcon(this, icon);
    }
}
