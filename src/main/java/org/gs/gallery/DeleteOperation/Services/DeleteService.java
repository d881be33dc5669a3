/*
 * Reads the path list from the start intent and sends a start broadcast. It then deletes the files
 * on a new thread, so onStartCommand returns at once. A file that plain deletion leaves in place
 * is retried as a document under the stored Storage Access Framework tree. Once every path has
 * been tried it sends a completion broadcast and stops for that start id.
 */
package org.gs.gallery.DeleteOperation.Services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.DocumentsContract;

import java.io.File;
import java.util.ArrayList;

import org.gs.gallery.DeleteOperation.PrefsHelper;

/**
 * Deletes the "FILE_PATHS" files in the background: plainly, or through the folder tree stored
 * under "URI" where that fails. Broadcasts "DeleteCompleted" with "started", then "completed".
 */
public class DeleteService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final ArrayList<String> paths = intent.getStringArrayListExtra("FILE_PATHS");
        sendBroadcast(new Intent("DeleteCompleted").putExtra("started", true));
        new Thread(() -> {
            for (String path : paths) {
                File file = new File(path);
                // exists() separates a real failure from a file that is already gone, which needs
                // no retry.
                if (!file.delete() && file.exists()) deleteInTree(file);
            }
            sendBroadcast(new Intent("DeleteCompleted").putExtra("completed", true));
            // Stops the service only if no later start command has arrived since this one.
            stopSelf(startId);
        }).start();
        // Not restarted if the process is killed, so an unfinished list is not run again.
        return START_NOT_STICKY;
    }

    private void deleteInTree(File file) {
        String tree = (String) PrefsHelper.get(this, String.class, "URI", null);
        if (tree == null) return;
        try {
            Uri treeUri = Uri.parse(tree);
            // Tree document ids have the form volume:path; only the volume is kept, e.g.
            // "vol:DCIM" gives "vol".
            String volume = DocumentsContract.getTreeDocumentId(treeUri).split(":")[0];
            // Path below the external storage root; with root /sd, /sd/DCIM/a.jpg becomes
            // DCIM/a.jpg, and the +1 drops the separator.
            String relative = file.getAbsolutePath().substring(Environment.getExternalStorageDirectory().getAbsolutePath().length() + 1);
            Uri document = DocumentsContract.buildDocumentUriUsingTree(treeUri, volume + ":" + relative);
            // Any failure here, such as a bad path or a lost tree grant, is swallowed and the file
            // stays.
            DocumentsContract.deleteDocument(getContentResolver(), document);
        } catch (Exception ignored) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
