/* Stand-in for the theming library (org.horaapps.liz): a TextView that a theme colours. */
package org.horaapps.liz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.horaapps.liz.ThemeHelper;
import org.horaapps.liz.Themed;

public class ThemedTextView extends TextView implements Themed {
    public ThemedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refreshTheme(ThemeHelper theme) {
        setTextColor(theme.getAccentColor());
    }
}
