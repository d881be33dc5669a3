/*
 * Static helpers over the app's default shared preferences. Reads pick the typed getter from the
 * requested class, and writes pick the typed putter from the value's runtime type.
 */
package org.gs.gallery.DeleteOperation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the app's shared preferences.
 */
public class PrefsHelper {

    public static Object get(Context context, Class<?> type, String key, Object defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The default is returned only for a missing key; the 0, false and null given to the
        // getters below are never used.
        if (!prefs.contains(key)) return defaultValue;
        if (type == Integer.class) return prefs.getInt(key, 0);
        if (type == Boolean.class) return prefs.getBoolean(key, false);
        // Any class other than Integer or Boolean is read as a string.
        return prefs.getString(key, null);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Anything other than Integer or Boolean, including Long and null, is stored as its
        // String.valueOf text, e.g. null becomes "null".
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }
}
