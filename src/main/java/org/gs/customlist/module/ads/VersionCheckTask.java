/*
 * Runs on a background thread. It downloads the JSON document at the config_url string resource
 * and copies each top-level entry into the RemoteConfig preferences. Then, when the document names
 * an image, it downloads that image and decodes it into the static appInstallBitmap. Any exception
 * ends the run with a log line only. Entries already committed stay saved.
 */
package org.gs.customlist.module.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import org.gs.customlist.R;
import org.gs.customlist.module.classess.ConfigKeys;
import org.gs.customlist.module.classess.RemoteConfig;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

/**
 * Fetches the remote config document from the config_url setting into the values RemoteConfig
 * reads, then the promo image it names into appInstallBitmap.
 */
public class VersionCheckTask extends AsyncTask<Void, Void, Void> {
    /**
     * Static so other code can read it after the task ends; null until an image is decoded, and
     * null too when decodeByteArray cannot decode the bytes.
     */
    public static Bitmap appInstallBitmap;
    private final Context context;

    public VersionCheckTask(Activity activity) {
        // Application context, so the running task holds no reference to the activity.
        context = activity.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            URL url = new URL(context.getString(R.string.config_url));
            JSONObject config = new JSONObject(new String(read(url), "UTF-8"));
            SharedPreferences.Editor editor = RemoteConfig.prefs(context).edit();
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = config.get(key);
                // Booleans and ints keep their types; every other value, such as a long, a double,
                // a nested object or JSON null, is stored as its text, e.g. 2.5 as "2.5".
                if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
                else if (value instanceof Integer) editor.putInt(key, (Integer) value);
                else editor.putString(key, String.valueOf(value));
            }
            // Synchronous write, so the values are on disk before the image request starts.
            editor.commit();
            if (config.has(ConfigKeys.appInstallImage)) {
                // Resolved against the config URL, so a name like "promo.png" is fetched from the
                // same folder as the config document.
                byte[] image = read(new URL(url, config.getString(ConfigKeys.appInstallImage)));
                appInstallBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            }
        } catch (Exception e) {
            // Concatenation turns a null exception message into text before logging.
            Log.e("VersionCheckTask", "" + e.getMessage());
        }
        return null;
    }

    private static byte[] read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies chunk by chunk until read stops returning a positive count.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
