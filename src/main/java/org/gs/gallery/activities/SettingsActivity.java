/*
 * Fills the fields from Prefs when created. Writes them all back in one Prefs.save call each time
 * the screen pauses, so leaving, rotating or switching apps all save. A column field without a
 * positive whole number keeps the stored count.
 */
package org.gs.gallery.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import org.gs.gallery.R;
import org.gs.gallery.activities.base.BaseActivity;
import org.gs.gallery.util.prefs.Prefs;

/**
 * The grid's column counts and storage security with its password, saved when the screen is left.
 */
public class SettingsActivity extends BaseActivity {
    private EditText columnsPortrait, columnsLandscape, password;
    private CheckBox security;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        columnsPortrait = findViewById(R.id.columns_portrait);
        columnsLandscape = findViewById(R.id.columns_landscape);
        security = findViewById(R.id.security);
        password = findViewById(R.id.password);
        columnsPortrait.setText(String.valueOf(Prefs.getColumnsPortrait()));
        columnsLandscape.setText(String.valueOf(Prefs.getColumnsLandscape()));
        security.setChecked(Prefs.isSecurityEnabled());
        password.setText(Prefs.getPassword());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stored counts are read again here as the fallback for bad input; the password is
        // saved as typed, even when security is unchecked.
        Prefs.save(columns(columnsPortrait, Prefs.getColumnsPortrait()), columns(columnsLandscape, Prefs.getColumnsLandscape()),
                security.isChecked(), password.getText().toString());
    }

    /** The count typed in the field, or the current one when it isn't a count. */
    private static int columns(EditText field, int current) {
        try {
            int value = Integer.parseInt(field.getText().toString());
            // Zero and negative numbers are rejected: "0" keeps the stored count, while "4" saves
            // 4.
            return value > 0 ? value : current;
        } catch (NumberFormatException e) {
            // Empty or non-numeric text such as "abc" keeps the stored count.
            return current;
        }
    }
}
