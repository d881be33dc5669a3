/*
 * A dialog fragment set up with chained calls after with(manager) and opened by show(). It keeps
 * the folder being viewed and a list of File objects in step with the adapter's labels, so a
 * tapped position maps straight to its folder. fill rebuilds both lists for the current folder.
 * choose hands the absolute path to the listener and closes the dialog.
 */
package org.gs.gallery;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A dialog over the folders of external storage. In explore mode a tap goes into a folder and
 * the Choose button takes the folder shown; otherwise a tap takes the folder tapped. With forced
 * selection the dialog can't be cancelled.
 */
public class FolderPicker extends DialogFragment {

    public interface Listener {
        void onFolderSelected(String path);
    }

    private FragmentManager manager;
    private String title;
    private boolean exploreMode;
    private Listener listener;
    /**
     * Every new picker starts at the external storage root.
     */
    private File folder = Environment.getExternalStorageDirectory();
    /**
     * Same order as the adapter rows; index 0 is the parent whenever one exists.
     */
    private final ArrayList<File> folders = new ArrayList<>();

    public static FolderPicker with(FragmentManager manager) {
        FolderPicker picker = new FolderPicker();
        picker.manager = manager;
        return picker;
    }

    public FolderPicker title(String title) {
        this.title = title;
        return this;
    }

    public FolderPicker exploreMode(boolean exploreMode) {
        this.exploreMode = exploreMode;
        return this;
    }

    public FolderPicker forceSelection(boolean forceSelection) {
        // Uses DialogFragment's cancelable flag, so when selection is forced, back presses and
        // taps outside do not close the dialog.
        setCancelable(!forceSelection);
        return this;
    }

    public FolderPicker setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        show(manager, "folder_picker");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // In plain mode tapping ".." also chooses, returning the parent folder.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (exploreMode) {
                folder = folders.get(position);
                fill(adapter);
            } else {
                choose(folders.get(position));
            }
        });
        fill(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setView(list);
        // The Choose button exists only in explore mode and takes the folder currently shown.
        if (exploreMode) builder.setPositiveButton(R.string.choose, (dialog, which) -> choose(folder));
        return builder.create();
    }

    /** Lists the parent folder, then the shown folder's own subfolders. */
    private void fill(ArrayAdapter<String> adapter) {
        folders.clear();
        adapter.clear();
        // listFiles returns null when the folder can't be read, which leaves the list empty.
        File[] children = folder.listFiles(File::isDirectory);
        if (children != null) Collections.addAll(folders, children);
        // Sorted by path before labels are added, so both lists line up.
        Collections.sort(folders);
        for (File f : folders) adapter.add(f.getName());
        // The parent is inserted after sorting so it stays first; at the file system root there is
        // no parent and no ".." row.
        if (folder.getParentFile() != null) {
            folders.add(0, folder.getParentFile());
            adapter.insert("..", 0);
        }
        // getDialog is null during the first fill, so the builder's plain title is shown; later
        // fills add the folder name, e.g. "Pick: DCIM".
        if (getDialog() != null) getDialog().setTitle(title + ": " + folder.getName());
    }

    private void choose(File chosen) {
        if (listener != null) listener.onFolderSelected(chosen.getAbsolutePath());
        // The listener is called before the dialog closes.
        dismiss();
    }
}
