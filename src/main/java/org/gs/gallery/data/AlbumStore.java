package org.gs.gallery.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.gs.gallery.data.sort.SortingMode;
import org.gs.gallery.data.sort.SortingOrder;

/**
 * Keeps each album's settings across restarts, keyed by the album's path.
 */
public class AlbumStore {
    private static AlbumStore instance;
    private final SharedPreferences prefs;

    private AlbumStore(Context context) {
        prefs = context.getSharedPreferences("albums", Context.MODE_PRIVATE);
    }

    public static AlbumStore getInstance(Context context) {
        if (instance == null) instance = new AlbumStore(context.getApplicationContext());
        return instance;
    }

    public void setSortingMode(String path, int mode) {
        prefs.edit().putInt(path + ":mode", mode).apply();
    }

    public void setSortingOrder(String path, int order) {
        prefs.edit().putInt(path + ":order", order).apply();
    }

    public void setCover(String path, String coverPath) {
        prefs.edit().putString(path + ":cover", coverPath).apply();
    }

    public void setPinned(String path, boolean pinned) {
        prefs.edit().putBoolean(path + ":pinned", pinned).apply();
    }

    public AlbumSettings getSettings(String path) {
        AlbumSettings settings = new AlbumSettings();
        settings.sortingMode = SortingMode.fromValue(prefs.getInt(path + ":mode", SortingMode.DATE.getValue()));
        settings.sortingOrder = SortingOrder.fromValue(prefs.getInt(path + ":order", SortingOrder.DESCENDING.getValue()));
        settings.coverPath = prefs.getString(path + ":cover", null);
        settings.pinned = prefs.getBoolean(path + ":pinned", false);
        return settings;
    }
}
