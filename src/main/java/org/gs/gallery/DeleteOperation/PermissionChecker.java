package org.gs.gallery.DeleteOperation;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

/**
 * Whether files of a folder can be deleted: 0 when the folder is writable, 1 when a folder tree
 * chosen through the Storage Access Framework is stored, 2 when it asked the user for one
 * (the answer comes back to the activity with request code 3).
 */
public class PermissionChecker {
    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public int checkPermission(File folder) {
        if (folder != null && folder.canWrite()) return 0;
        if (PrefsHelper.get(activity, String.class, "URI", null) != null) return 1;
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 3);
        return 2;
    }
}
