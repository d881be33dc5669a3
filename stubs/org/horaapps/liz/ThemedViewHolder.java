/* Stand-in for the theming library (org.horaapps.liz): a RecyclerView row that a theme colours. */
package org.horaapps.liz;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ThemedViewHolder extends RecyclerView.ViewHolder implements Themed {
    public ThemedViewHolder(View itemView) {
        super(itemView);
    }
}
