package org.gs.gallery.data;

import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * One media file, with the MIME type its extension gives.
 */
public class Media {
    private final String path;
    private final long size;
    private final long dateModified;
    private final String mimeType;

    public Media(File file) {
        path = file.getAbsolutePath();
        size = file.length();
        dateModified = file.lastModified();
        mimeType = mimeTypeOf(file.getName());
    }

    /** The MIME type of a picture, GIF or video file name, else null. */
    public static String mimeTypeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "webp":
            case "bmp":
            case "gif":
                return "image/" + ext;
            case "mp4":
            case "webm":
                return "video/" + ext;
            case "3gp":
                return "video/3gpp";
            case "mkv":
                return "video/x-matroska";
            default:
                return null;
        }
    }

    public String getPath() {
        return path;
    }

    public String getDisplayPath() {
        return path;
    }

    public Uri getUri() {
        return Uri.fromFile(new File(path));
    }

    public Long getDateModified() {
        return dateModified;
    }

    public long getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isGif() {
        return mimeType.equals("image/gif");
    }

    public boolean isImage() {
        return mimeType.startsWith("image/") && !isGif();
    }

    public boolean isVideo() {
        return mimeType.startsWith("video/");
    }
}
