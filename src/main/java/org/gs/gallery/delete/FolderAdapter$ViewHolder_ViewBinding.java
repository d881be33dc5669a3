/*
 * Looks up each of the holder's three views by id in the row. A view that is missing or of the
 * wrong type fails with the quoted field name. The binding keeps the holder only until unbind.
 */
package org.gs.gallery.delete;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.gs.gallery.R;
import org.horaapps.liz.ui.ThemedTextView;

/**
 * Assigns the ViewHolder fields from the row's views and clears them again on unbind.
 */
public class FolderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FolderAdapter.ViewHolder target;

    public FolderAdapter$ViewHolder_ViewBinding(FolderAdapter.ViewHolder target, View source) {
        this.target = target;

        target.folderName = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'folderName'", ThemedTextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.file_count, "field 'count'", ThemedTextView.class);
        target.llItemBackground = Utils.findRequiredViewAsType(source, R.id.text_dialog_rl, "field 'llItemBackground'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FolderAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before clearing the fields means this binding no longer holds the
        // holder.
        this.target = null;

        target.folderName = null;
        target.count = null;
        target.llItemBackground = null;
    }
}
