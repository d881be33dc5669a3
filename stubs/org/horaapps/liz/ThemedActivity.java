/*
 * Stand-in for the theming library's themed activity (org.horaapps.liz), which is not served:
 * applies plain fixed colours to the bars, and the theme to an activity that is {@link e}.
 */
package org.horaapps.liz;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mikepenz.iconics.typeface.IIcon;

public abstract class ThemedActivity extends AppCompatActivity {
    private final d theme = new d();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        k();
    }

    /** Applies the theme to the screen. */
    public void k() {
        J_();
        I_();
        if (this instanceof e) ((e) this).a(theme);
    }

    /** Popup theme of the toolbar. */
    public int L() {
        return android.support.v7.appcompat.R.style.ThemeOverlay_AppCompat_Light;
    }

    /** Primary colour. */
    public int A() {
        return d.PRIMARY;
    }

    /** Colours the status bar. */
    public void J_() {
        getWindow().setStatusBarColor(d.PRIMARY_DARK);
    }

    /** Colours the navigation bar. */
    public void I_() {
        getWindow().setNavigationBarColor(d.PRIMARY_DARK);
    }

    /** The icon as a toolbar drawable. */
    public Drawable a(IIcon icon) {
        return d.a(this, icon);
    }
}
