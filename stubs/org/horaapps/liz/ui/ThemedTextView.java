/* Stand-in for the theming library (org.horaapps.liz): a TextView that a theme colours. */
package org.horaapps.liz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.horaapps.liz.d;
import org.horaapps.liz.e;

public class ThemedTextView extends TextView implements e {
    public ThemedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void a(d theme) {
        setTextColor(theme.c());
    }
}
