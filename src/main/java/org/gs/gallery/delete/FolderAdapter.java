/*
 * Shows folders as list rows, each with the folder's name and a selected/total file count. The
 * RecyclerView callbacks delegate to createHolder and bindHolder. Items come from
 * SelectableAdapter's getItem and must be FolderItem instances for the cast to succeed. Each bind
 * first reapplies the theme to the row's two text views, so recycled rows pick up the current
 * colors.
 */
package org.gs.gallery.delete;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.gs.gallery.R;
import org.gs.gallery.adapters.SelectableAdapter;
import org.horaapps.liz.ThemeHelper;
import org.horaapps.liz.ThemedViewHolder;
import org.horaapps.liz.ui.ThemedTextView;

public class FolderAdapter extends SelectableAdapter {


    public FolderAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delete_folder_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.refreshTheme(getThemeHelper());

        FolderItem folderItem = (FolderItem) getItem(position);

        holder.folderName.setText(folderItem.getName());

        // -1 in both counts means there is no progress to show
        if (folderItem.getSelectedCount() == -1 && -1 == folderItem.getTotalCount())
            holder.count.setText(null);
        else
            holder.count.setText(String.format("%d/%d", folderItem.getSelectedCount(), folderItem.getTotalCount()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    static class ViewHolder extends ThemedViewHolder {
        @BindView(R.id.folder_name)
        ThemedTextView folderName;
        @BindView(R.id.file_count)
        ThemedTextView count;
        @BindView(R.id.text_dialog_rl)
        RelativeLayout llItemBackground;

        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields through the generated binding, so they are
            // set before refreshTheme is called from bindHolder.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void refreshTheme(ThemeHelper theme) {
            // Only the two text views are themed. The background layout keeps its inflated look.
            folderName.refreshTheme(theme);
            count.refreshTheme(theme);
        }
    }
}
