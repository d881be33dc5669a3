package org.gs.gallery.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

public class DialogHelper {
    /** A dialog that asks for text in the given field; the caller adds its buttons. */
    public static AlertDialog createTextInputDialog(Activity activity, EditText editText, int titleRes) {
        return new AlertDialog.Builder(activity).setTitle(titleRes).setView(editText).create();
    }
}
