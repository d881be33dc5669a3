package org.gs.customlist.module.classess;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A small progress dialog shown while an ad is about to appear.
 */
public class LoadingIndicator {
    private final Activity activity;
    private final ProgressDialog dialog;

    public LoadingIndicator(Activity activity) {
        this.activity = activity;
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading ad...");
        dialog.setCancelable(false);
    }

    /** Does nothing once its activity is finishing, which can no longer take a window. */
    public void show() {
        if (!activity.isFinishing()) dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
