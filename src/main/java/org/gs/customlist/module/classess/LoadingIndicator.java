package org.gs.customlist.module.classess;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A small progress dialog shown while an ad is about to appear.
 */
public class LoadingIndicator {
    private final ProgressDialog dialog;

    public LoadingIndicator(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading ad...");
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
