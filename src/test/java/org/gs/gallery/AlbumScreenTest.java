package org.gs.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.support.v7.widget.GridLayoutManager;

import org.gs.gallery.activities.AllPhotoActivity;
import org.gs.gallery.data.AlbumSettings;
import org.gs.gallery.data.AlbumStore;
import org.gs.gallery.data.sort.SortingMode;
import org.gs.gallery.data.sort.SortingOrder;
import org.gs.gallery.util.prefs.Prefs;
import org.gs.gallery.activities.MainActivity;
import org.gs.gallery.data.Media;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The album screens as the app joins them: MainActivity lists the albums and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreenTest {
    MainActivity main;
    ActivityController<AllPhotoActivity> screen;
    File camera;

    static File write(String folder, String name, int size, long time) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(time);
        return file;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static List<String> names() {
        List<String> names = new ArrayList<>();
        for (Media m : AllPhotoActivity.mediaAdapter.getMedia()) names.add(new File(m.getPath()).getName());
        return names;
    }

    /** The store is one per process; each test runs in a fresh app. */
    static void newProcess() throws Exception {
        java.lang.reflect.Field store = AlbumStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        newProcess();
        camera = write("Camera", "img10.jpg", 30, 3_000_000).getParentFile();
        write("Camera", "img2.jpg", 10, 1_000_000);
        write("Camera", "clip.mp4", 20, 2_000_000);
        write("Camera", "anim.gif", 40, 4_000_000);
        write("Old", "x.png", 1, 500_000);
    }

    void open() throws Exception {
        main = Robolectric.setupActivity(MainActivity.class);
        LinearLayout albums = main.findViewById(R.id.albums);
        assertEquals("Camera (4)", ((TextView) albums.getChildAt(0)).getText().toString());
        albums.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(AllPhotoActivity.class, intent).setup();
        waitFor(() -> AllPhotoActivity.mediaAdapter.getItemCount() == 4);
    }

    void click(int id) {
        shadowOf(screen.get()).clickMenuItem(id);
    }

    String title() {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** A long press on the grid's cell at this position. */
    void press(int position) throws Exception {
        waitFor(() -> AllPhotoActivity.mediaRecycler.getChildCount() > position);
        AllPhotoActivity.mediaRecycler.getChildAt(position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAlbumNewestFirstInPrefsColumns() throws Exception {
        open();
        assertEquals(List.of("anim.gif", "img10.jpg", "clip.mp4", "img2.jpg"), names());
        assertEquals(Prefs.getColumnsPortrait(), ((GridLayoutManager) AllPhotoActivity.mediaRecycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void sortModeAndOrderFollowAndAreStored() throws Exception {
        open();
        click(R.id.name_sort_mode);
        assertEquals(List.of("img2.jpg", "img10.jpg", "clip.mp4", "anim.gif"), names());
        click(R.id.ascending_sort_order);
        assertEquals(List.of("anim.gif", "clip.mp4", "img10.jpg", "img2.jpg"), names());
        click(R.id.numeric_sort_mode);
        assertEquals(List.of("anim.gif", "clip.mp4", "img2.jpg", "img10.jpg"), names());
        click(R.id.size_sort_mode);
        assertEquals(List.of("img2.jpg", "clip.mp4", "img10.jpg", "anim.gif"), names());
        AlbumSettings stored = AlbumStore.getInstance(main).getSettings(camera.getAbsolutePath());
        assertEquals(SortingMode.SIZE, stored.getSortingMode());
        assertEquals(SortingOrder.ASCENDING, stored.getSortingOrder());
        screen.destroy();
        open();
        assertEquals(List.of("img2.jpg", "clip.mp4", "img10.jpg", "anim.gif"), names());
    }

    @Test
    public void filtersReloadTheAlbum() throws Exception {
        open();
        click(R.id.image_media_filter);
        waitFor(() -> names().equals(List.of("img10.jpg", "img2.jpg")));
        click(R.id.video_media_filter);
        waitFor(() -> names().equals(List.of("clip.mp4")));
        click(R.id.gifs_media_filter);
        waitFor(() -> names().equals(List.of("anim.gif")));
        click(R.id.all_media_filter);
        waitFor(() -> names().size() == 4);
    }

    @Test
    public void selectionShowsCountInTitle() throws Exception {
        open();
        press(1);
        waitFor(() -> title().equals("1/4"));
        click(R.id.select_all);
        waitFor(() -> title().equals("4/4"));
        click(R.id.select_all);
        waitFor(() -> title().equals("Camera"));
        assertFalse(AllPhotoActivity.mediaAdapter.isSelecting());
    }

    @Test
    public void setAsCoverIsStored() throws Exception {
        open();
        press(3);
        click(R.id.set_as_cover);
        assertEquals(new File(camera, "img2.jpg").getAbsolutePath(),
                main.getSharedPreferences("albums", 0).getString(camera.getAbsolutePath() + ":cover", null));
        assertFalse(AllPhotoActivity.mediaAdapter.isSelecting());
    }
}
