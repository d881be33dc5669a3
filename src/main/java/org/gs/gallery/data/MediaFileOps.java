package org.gs.gallery.data;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Renames, copies and moves media files on disk. Each returns false when the file operation fails,
 * and never replaces an existing file.
 */
public class MediaFileOps {

    /** Renames in place. The new name keeps the old extension. */
    public static boolean renameMedia(Context context, Media media, String newName) {
        File from = new File(media.getPath());
        String name = from.getName();
        int dot = name.lastIndexOf('.');
        File to = new File(from.getParentFile(), newName + (dot > 0 ? name.substring(dot) : ""));
        return !to.exists() && from.renameTo(to) && scan(context, from, to);
    }

    public static boolean copyMedia(Context context, Media media, String folder) {
        File from = new File(media.getPath());
        File to = new File(folder, from.getName());
        return !to.exists() && copy(from, to) && scan(context, to);
    }

    public static boolean moveMedia(Context context, Media media, String folder) {
        File from = new File(media.getPath());
        File to = new File(folder, from.getName());
        if (to.exists()) return false;
        boolean moved = from.renameTo(to) || (copy(from, to) && from.delete());
        return moved && scan(context, from, to);
    }

    private static boolean copy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (Exception e) {
            to.delete();
            return false;
        }
    }

    /** Tells the media database about the changed files. */
    private static boolean scan(Context context, File... files) {
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) paths[i] = files[i].getAbsolutePath();
        MediaScannerConnection.scanFile(context, paths, null, null);
        return true;
    }
}
