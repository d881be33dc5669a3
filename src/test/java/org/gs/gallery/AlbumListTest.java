package org.gs.gallery;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.gs.gallery.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {

    static File write(String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void startListsAlbums() throws Exception {
        write("Camera", "a.jpg");
        write("Camera", "b.png");
        write("Pictures/Trip", "c.gif").setLastModified(System.currentTimeMillis() + 60000);
        write("Pictures/Trip", "notes.txt");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        LinearLayout albums = main.findViewById(R.id.albums);
        assertEquals(2, albums.getChildCount());
        assertEquals("Gallery", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Trip (1)", ((TextView) albums.getChildAt(0)).getText().toString());
    }
}
