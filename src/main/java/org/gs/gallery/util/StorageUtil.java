package org.gs.gallery.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import org.gs.gallery.R;
import org.gs.gallery.util.prefs.Prefs;

/**
 * Storage security: when on, deleting asks for the password set in the settings.
 */
public class StorageUtil {

    public interface AuthCallback {
        void onSuccess();

        void onFailure();
    }

    public static boolean isSecurityEnabled() {
        return Prefs.isSecurityEnabled();
    }

    public static void authenticate(Activity activity, AuthCallback callback) {
        EditText password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.password)
                .setView(password)
                .setPositiveButton(R.string.ok_action, (dialog, which) -> {
                    if (password.getText().toString().equals(Prefs.getPassword())) callback.onSuccess();
                    else callback.onFailure();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
