/* Stand-in for the theming library (org.horaapps.liz): something that a theme colours. */
package org.horaapps.liz;

public interface Themed {
    void refreshTheme(ThemeHelper theme);
}
