package org.gs.gallery.data.provider;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Observable;

import org.gs.gallery.data.Album;
import org.gs.gallery.data.AlbumStore;
import org.gs.gallery.data.Media;

/**
 * Albums are the folders on external storage that hold pictures, GIFs or videos; their media are
 * the files the extension marks as such.
 */
public class MediaProvider {

    public static ArrayList<Album> getAlbums(Context context) {
        ArrayList<Album> albums = new ArrayList<>();
        addAlbums(context, Environment.getExternalStorageDirectory(), albums);
        return albums;
    }

    private static void addAlbums(Context context, File folder, ArrayList<Album> albums) {
        File[] files = folder.listFiles();
        if (files == null) return;
        ArrayList<Media> media = mediaIn(files);
        if (!media.isEmpty()) {
            long newest = 0;
            for (Media m : media) newest = Math.max(newest, m.getDateModified());
            String path = folder.getAbsolutePath();
            albums.add(new Album(path, media.size(), newest, AlbumStore.getInstance(context).getSettings(path)));
        }
        for (File file : files)
            if (file.isDirectory() && !file.getName().startsWith(".")) addAlbums(context, file, albums);
    }

    private static ArrayList<Media> mediaIn(File[] files) {
        ArrayList<Media> media = new ArrayList<>();
        if (files != null)
            for (File file : files)
                if (file.isFile() && Media.mimeTypeOf(file.getName()) != null) media.add(new Media(file));
        return media;
    }

    public static Observable<Media> getMedia(Context context, Album album) {
        return Observable.defer(() -> Observable.fromIterable(mediaIn(new File(album.getPath()).listFiles())));
    }
}
