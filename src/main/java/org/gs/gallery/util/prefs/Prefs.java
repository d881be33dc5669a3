/*
 * Reads and writes the grid column counts and lock settings in the default SharedPreferences
 * through static methods. init must run before any other call, because until then the field is
 * null and each getter or save throws NullPointerException.
 */
package org.gs.gallery.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings, read without a context once init has run.
 */
public class Prefs {
    private static SharedPreferences prefs;

    /**
     * Takes the application context, so the stored preferences hold no Activity.
     */
    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static int getColumnsPortrait() {
        return prefs.getInt("columns_portrait", 3);
    }

    public static int getColumnsLandscape() {
        return prefs.getInt("columns_landscape", 4);
    }

    public static boolean isSecurityEnabled() {
        return prefs.getBoolean("security", false);
    }

    public static String getPassword() {
        return prefs.getString("password", "");
    }

    /**
     * apply changes the in-memory values at once and writes them to disk in the background.
     */
    public static void save(int columnsPortrait, int columnsLandscape, boolean security, String password) {
        prefs.edit().putInt("columns_portrait", columnsPortrait).putInt("columns_landscape", columnsLandscape)
                .putBoolean("security", security).putString("password", password).apply();
    }
}
