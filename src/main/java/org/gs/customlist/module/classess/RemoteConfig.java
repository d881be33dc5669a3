/*
 * Static access to the private "remote_config" preferences file that VersionCheckTask fills.
 * Missing keys fall back to null, the caller's default or false.
 */
package org.gs.customlist.module.classess;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remote config values, kept on the device by VersionCheckTask.
 */
public class RemoteConfig {

    /**
     * Every accessor opens the file through here, so its name is set in one place only.
     */
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    /** Null when the key is unset. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * apply saves in the background, but reads through prefs see the new value at once.
     */
    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
