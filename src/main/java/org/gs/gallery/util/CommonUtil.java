package org.gs.gallery.util;

import android.content.Context;
import android.widget.Toast;

public class CommonUtil {
    /** The file's name without its extension. */
    public static String getFileName(String path) {
        String name = FileUtils.getName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
