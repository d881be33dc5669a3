package org.gs.gallery.activities.base;

import org.horaapps.liz.ThemedActivity;

/**
 * The themed base of the app's screens.
 */
public abstract class BaseActivity extends ThemedActivity {
}
