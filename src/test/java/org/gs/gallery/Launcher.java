/*
 * Runs the app headlessly over a real folder of pictures and prints the album list. main stores
 * args[0] as the pictures system property and runs the nested Screen test through JUnitCore,
 * exiting 0 on success and 1 otherwise. The property carries the folder because JUnitCore builds
 * Screen itself. Screen copies every regular file under that folder into emulated external
 * storage, keeping relative paths. It then launches MainActivity with a launcher intent and prints
 * the toolbar title and each album row.
 */
package org.gs.gallery;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.gs.gallery.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric over a copy of a folder of pictures, and prints what the first
 * screen shows. Usage: mvn -q test-compile exec:exec -Dpictures=FOLDER
 */
public class Launcher {
    public static void main(String[] args) {
        System.setProperty("pictures", args[0]);
        System.exit(JUnitCore.runClasses(Screen.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void start() throws Exception {
            Path from = Paths.get(System.getProperty("pictures"));
            Path to = Environment.getExternalStorageDirectory().toPath();
            try (Stream<Path> files = Files.walk(from)) {
                // The cast turns the stream's iterator into an Iterable for the for-each loop.
                // try-with-resources closes the walk.
                for (Path p : (Iterable<Path>) files::iterator)
                    if (Files.isRegularFile(p)) {
                        // Resolving the relative path as a string rather than as a Path still
                        // works if the two paths come from different file systems.
                        Path target = to.resolve(from.relativize(p).toString());
                        Files.createDirectories(target.getParent());
                        // Files.copy without options throws if the target exists, so the copy runs
                        // once per fresh storage.
                        Files.copy(p, target);
                    }
            }
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            System.out.println(((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
            LinearLayout albums = main.findViewById(R.id.albums);
            for (int i = 0; i < albums.getChildCount(); i++)
                System.out.println("  " + ((TextView) albums.getChildAt(i)).getText());
        }
    }
}
