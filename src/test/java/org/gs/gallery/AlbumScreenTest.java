/*
 * Robolectric tests that drive the album list (MainActivity) and the album grid (AllPhotoActivity)
 * over real files written to emulated external storage. Before each test, setUp clears the
 * AlbumStore singleton and writes four Camera files and one Old file, each with its own size and
 * modification time. open() launches MainActivity, clicks the first album row and builds
 * AllPhotoActivity from the intent that click started. The helpers click, press, tap, answer and
 * pick then drive menus, long presses, dialogs and the folder picker, and waitFor idles the main
 * looper until an asynchronous result appears. Assertions read AllPhotoActivity's static
 * mediaAdapter, mediaRecycler, swipeRefresh and refreshNeeded, so they see whichever album screen
 * was built last.
 */
package org.gs.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import org.gs.gallery.DeleteOperation.Services.DeleteService;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.gs.gallery.activities.PaletteActivity;
import org.gs.gallery.activities.SettingsActivity;
import org.robolectric.annotation.GraphicsMode;
import org.gs.gallery.activities.SingleMediaActivity;
import org.gs.gallery.util.PermissionKeys;
import org.horaapps.liz.ThemeHelper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import org.gs.gallery.editor.CropActivity;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The album screens as the app joins them: MainActivity lists the albums and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreenTest {
    /**
     * Kept so a test can pause and resume the album list after a change made on the album screen.
     */
    ActivityController<MainActivity> launcher;
    MainActivity main;
    ActivityController<AllPhotoActivity> screen;
    /**
     * The Camera directory, set in setUp from the parent of the first file written.
     */
    File camera;

    /**
     * Creates the folder under the external storage root if needed, fills the file with size zero
     * bytes and sets its modification time in milliseconds. The sizes and times passed in give
     * each sort mode a distinct expected order.
     */
    public static File write(String folder, String name, int size, long time) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(time);
        return file;
    }

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 10 ms each round, so a
     * condition gets about five seconds plus idle time. The final assert checks once more and
     * fails the test if the condition never held.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Maps the adapter's media to bare file names in display order, which is what the order
     * assertions compare.
     */
    static List<String> names() {
        List<String> names = new ArrayList<>();
        for (Media m : AllPhotoActivity.mediaAdapter.getMedia()) names.add(new File(m.getPath()).getName());
        return names;
    }

    /** The store is one per process; each test runs in a fresh app. */
    public static void newProcess() throws Exception {
        // Reflection sets the static field instance to null. Tests call this again partway
        // through, before a fresh activity, so that what they check afterwards has come through
        // this reset.
        java.lang.reflect.Field store = AlbumStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        newProcess();
        // Times and sizes: img2 (1,000,000, 10 bytes), clip.mp4 (2,000,000, 20), img10 (3,000,000,
        // 30), anim.gif (4,000,000, 40). Every sort mode therefore gives a different order.
        camera = write("Camera", "img10.jpg", 30, 3_000_000).getParentFile();
        write("Camera", "img2.jpg", 10, 1_000_000);
        write("Camera", "clip.mp4", 20, 2_000_000);
        write("Camera", "anim.gif", 40, 4_000_000);
        // A second album, older than Camera, so that Camera is expected as the first row.
        write("Old", "x.png", 1, 500_000);
    }

    void open() throws Exception {
        // setup() runs the full create, start and resume sequence.
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        main = launcher.get();
        LinearLayout albums = main.findViewById(R.id.albums);
        // Camera must be the first row and must count all four files before the test clicks into
        // it.
        assertEquals("Camera (4)", ((TextView) albums.getChildAt(0)).getText().toString());
        albums.getChildAt(0).performClick();
        // Pops the intent MainActivity started for the row, so that it opens the same album the
        // app asked for.
        Intent intent = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(AllPhotoActivity.class, intent).setup();
        // The grid fills asynchronously, so every test first waits for all four items.
        waitFor(() -> AllPhotoActivity.mediaAdapter.getItemCount() == 4);
    }

    void click(int id) {
        // Fires the item on the album screen's options menu, as if the user had chosen it.
        shadowOf(screen.get()).clickMenuItem(id);
    }

    String title() {
        // Reads MainActivity's toolbar, the one whose title the selection test expects to show the
        // count or the album name.
        return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** A long press on the grid's cell at this position. */
    void press(int position) throws Exception {
        // A cell can only be long-pressed once the RecyclerView has laid out more children than
        // this position.
        waitFor(() -> AllPhotoActivity.mediaRecycler.getChildCount() > position);
        AllPhotoActivity.mediaRecycler.getChildAt(position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAlbumNewestFirstInPrefsColumns() throws Exception {
        open();
        // Newest modification time first: anim.gif 4,000,000, img10 3,000,000, clip 2,000,000,
        // img2 1,000,000.
        assertEquals(List.of("anim.gif", "img10.jpg", "clip.mp4", "img2.jpg"), names());
        assertEquals(Prefs.getColumnsPortrait(), ((GridLayoutManager) AllPhotoActivity.mediaRecycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void sortModeAndOrderFollowAndAreStored() throws Exception {
        open();
        click(R.id.name_sort_mode);
        // Switching the mode keeps the descending order. By plain character order "img2" > "img10"
        // > "clip.mp4" > "anim.gif".
        assertEquals(List.of("img2.jpg", "img10.jpg", "clip.mp4", "anim.gif"), names());
        click(R.id.ascending_sort_order);
        assertEquals(List.of("anim.gif", "clip.mp4", "img10.jpg", "img2.jpg"), names());
        click(R.id.numeric_sort_mode);
        // Numeric mode compares digit runs by value, so img2 (2) now comes before img10 (10).
        assertEquals(List.of("anim.gif", "clip.mp4", "img2.jpg", "img10.jpg"), names());
        click(R.id.size_sort_mode);
        // Ascending size: 10, 20, 30 and 40 bytes.
        assertEquals(List.of("img2.jpg", "clip.mp4", "img10.jpg", "anim.gif"), names());
        AlbumSettings stored = AlbumStore.getInstance(main).getSettings(camera.getAbsolutePath());
        assertEquals(SortingMode.SIZE, stored.getSortingMode());
        assertEquals(SortingOrder.ASCENDING, stored.getSortingOrder());
        screen.destroy();
        // The store is not reset here, so the reopened grid must use the SIZE/ASCENDING settings
        // stored for the Camera path.
        open();
        assertEquals(List.of("img2.jpg", "clip.mp4", "img10.jpg", "anim.gif"), names());
    }

    @Test
    public void filtersReloadTheAlbum() throws Exception {
        open();
        click(R.id.image_media_filter);
        // Only the two .jpg files count as images, still newest first. The GIF is left to its own
        // filter.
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
        // Position 1 is img10. One long press starts selection with one of four items chosen.
        press(1);
        waitFor(() -> title().equals("1/4"));
        click(R.id.select_all);
        waitFor(() -> title().equals("4/4"));
        // A second select_all clears the selection, so selection mode ends and the title returns
        // to the album name.
        click(R.id.select_all);
        waitFor(() -> title().equals("Camera"));
        assertFalse(AllPhotoActivity.mediaAdapter.isSelecting());
    }

    /** A red PNG picture of this size in place of the Camera file, with its time kept. */
    File picture(String name, int width, int height) throws Exception {
        // Overwrites an existing Camera file with decodable PNG bytes under its old name.
        // Restoring the previous modification time keeps the grid order unchanged.
        File file = new File(camera, name);
        long time = file.lastModified();
        Bitmap red = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(time);
        return file;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setAsCoverShowsInTheAlbumRowAfterARestart() throws Exception {
        // Native graphics mode lets this real PNG decode, so the cover pixel can be read back.
        picture("img2.jpg", 40, 40);
        open();
        // Position 3 is the oldest file, img2.jpg, which now holds a 40×40 red picture.
        press(3);
        click(R.id.set_as_cover);
        assertFalse(AllPhotoActivity.mediaAdapter.isSelecting());
        // Resetting the store before the new MainActivity means the cover must come back through
        // the reset, not from the old in-memory instance.
        newProcess();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView row = (TextView) ((LinearLayout) again.findViewById(R.id.albums)).getChildAt(0);
        waitFor(() -> row.getCompoundDrawablesRelative()[0] != null);
        // Reads the pixel at (20, 20), the centre of the 40×40 picture, from the row's start
        // drawable.
        assertEquals(Color.RED, ((BitmapDrawable) row.getCompoundDrawablesRelative()[0]).getBitmap().getPixel(20, 20));
    }

    @Test
    public void toolbarLiesAboveTheGrid() throws Exception {
        open();
        View toolbar = screen.get().findViewById(R.id.toolbar);
        // A zero-height toolbar would pass the position check trivially, so its height is asserted
        // as well.
        assertTrue(toolbar.getHeight() > 0 && toolbar.getBottom() <= AllPhotoActivity.swipeRefresh.getTop());
    }

    @Test
    public void sharesTheSelectedUris() throws Exception {
        open();
        click(R.id.select_all);
        click(R.id.sharePhotos);
        Intent chooser = shadowOf(screen.get()).getNextStartedActivity();
        // The started activity is a chooser. The actual send intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(4, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void deletesAfterConfirmationThatNamesTheFolder() throws Exception {
        open();
        // Positions 0 and 1 are anim.gif and img10.jpg, so two of the four files are selected.
        press(0);
        press(1);
        click(R.id.delete);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation lists affected folders in a RecyclerView. Its row shows the folder name
        // and selected/total, here 2/4.
        RecyclerView folders = find(confirm.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> folders.getChildCount() == 1);
        assertEquals("Camera", ((TextView) folders.getChildAt(0).findViewById(R.id.folder_name)).getText().toString());
        assertEquals("2/4", ((TextView) folders.getChildAt(0).findViewById(R.id.file_count)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> names().equals(List.of("clip.mp4", "img2.jpg")));
        assertFalse(new File(camera, "anim.gif").exists());
        // Deleting flags that the album list is out of date. Pausing and resuming MainActivity
        // must then recount Camera to 2.
        waitFor(() -> AllPhotoActivity.refreshNeeded);
        launcher.pause().resume();
        assertEquals("Camera (2)", ((TextView) ((LinearLayout) main.findViewById(R.id.albums)).getChildAt(0)).getText().toString());
    }

    /** Clicks OK on the latest support dialog, after typing into its text field. */
    static void answer(String text) {
        // A support-library dialog, unlike the platform AlertDialog the delete confirmation is
        // read as.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = find(dialog.getWindow().getDecorView(), EditText.class);
        field.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, pre-order search that returns the view itself if it matches, otherwise the
        // first matching descendant, or null when none does.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void securedDeleteAsksThePassword() throws Exception {
        open();
        // Turns on a password for deleting. The test then answers the prompt with a wrong password
        // and the right one.
        Prefs.save(3, 4, true, "secret");
        press(0);
        click(R.id.delete);
        answer("guess");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A wrong password shows a toast and leaves the file in place.
        assertTrue(new File(camera, "anim.gif").exists());
        click(R.id.delete);
        answer("secret");
        assertFalse(new File(camera, "anim.gif").exists());
        assertEquals(3, AllPhotoActivity.mediaAdapter.getItemCount());
    }

    @Test
    public void renamesOnDiskButNotToAnEmptyName() throws Exception {
        open();
        // Position 3 is img2.jpg. The expected new file is sunset.jpg, so the extension is kept
        // and only the base name typed in changes.
        press(3);
        click(R.id.rename);
        answer("");
        // An empty name is refused with a toast rather than renaming the file.
        assertEquals("Nothing changed", ShadowToast.getTextOfLatestToast());
        click(R.id.rename);
        answer("sunset");
        assertTrue(new File(camera, "sunset.jpg").exists());
        assertFalse(new File(camera, "img2.jpg").exists());
    }

    /** Goes into the named folder of the open folder picker, then chooses it. */
    void pick(String folder) {
        // Idling first lets the picker dialog fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        FolderPicker picker = (FolderPicker) screen.get().getSupportFragmentManager().findFragmentByTag("folder_picker");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // Clicking the list item equal to the folder name steps into that folder. The positive
        // button then chooses it.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).equals(folder)) list.performItemClick(null, i, i);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copiesAndMovesThroughTheFolderPicker() throws Exception {
        // Target is created before the app opens so that the picker lists it.
        File target = new File(Environment.getExternalStorageDirectory(), "Target");
        target.mkdirs();
        open();
        press(3);
        click(R.id.action_copy);
        pick("Target");
        assertEquals("Successfully Copy", ShadowToast.getTextOfLatestToast());
        // A copy leaves the source in Camera.
        assertTrue(new File(target, "img2.jpg").exists() && new File(camera, "img2.jpg").exists());
        // Target holds img2.jpg already: img10.jpg after it is copied, and the failure still shows.
        press(3);
        press(1);
        click(R.id.action_copy);
        pick("Target");
        assertEquals("Could not copy the file", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(target, "img10.jpg").exists());
        // The selection from the failed copy is still active, so this move acts on it. The test
        // checks only that img2.jpg reached Old and left Camera.
        click(R.id.action_move);
        pick("Old");
        assertEquals("Successfully move your file", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(camera.getParentFile(), "Old/img2.jpg").exists());
        assertFalse(new File(camera, "img2.jpg").exists());
        press(3);
        // Position 0 is the newest file, anim.gif. Moving into Target reports the copy-failure
        // text, yet anim.gif still arrives there.
        press(0);
        click(R.id.action_move);
        pick("Target");
        assertEquals("Could not copy the file", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(target, "anim.gif").exists());
    }

    @Test
    public void settingsColumnsTakeEffectOnResume() throws Exception {
        open();
        click(R.id.settings);
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        // Pausing the grid first and resuming it after the settings screen closes reproduces the
        // real lifecycle, so the new column count is applied on resume.
        screen.pause();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        ((EditText) settings.get().findViewById(R.id.columns_portrait)).setText("5");
        settings.pause().stop().destroy();
        screen.resume();
        assertEquals(5, ((GridLayoutManager) AllPhotoActivity.mediaRecycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void themeColoursTheGrid() throws Exception {
        open();
        // Compares against a freshly built ThemeHelper's background colour, so the grid must use
        // the theme value rather than a fixed one.
        assertEquals(new ThemeHelper().getBackgroundColor(), ((ColorDrawable) AllPhotoActivity.mediaRecycler.getBackground()).getColor());
    }

    @Test
    public void bannerShowsUnlessAdsAreRemoved() throws Exception {
        open();
        RelativeLayout banner = screen.get().findViewById(R.id.adView);
        // The banner loads asynchronously: the adView must receive one container that holds one
        // child.
        waitFor(() -> banner.getChildCount() == 1 && ((ViewGroup) banner.getChildAt(0)).getChildCount() == 1);
        // commit() writes synchronously, so the reopened screen sees the flag.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(PermissionKeys.REMOVE_ADS, true).commit();
        screen.destroy();
        open();
        RelativeLayout none = screen.get().findViewById(R.id.adView);
        shadowOf(Looper.getMainLooper()).idle();
        // With ads removed, nothing is added even after the looper is idled.
        assertEquals(0, none.getChildCount());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        open();
        // The new file is the newest, at 5,000,000, so after a reload it must come first.
        write("Camera", "new.jpg", 5, 5_000_000);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling it
        // directly stands in for the pull gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(AllPhotoActivity.swipeRefresh)).onRefresh();
        waitFor(() -> names().size() == 5 && names().get(0).equals("new.jpg"));
    }

    /** Taps the grid's cell at this position and opens the viewer that the tap asks for. */
    SingleMediaActivity tap(int position) throws Exception {
        waitFor(() -> AllPhotoActivity.mediaRecycler.getChildCount() > position);
        AllPhotoActivity.mediaRecycler.getChildAt(position).performClick();
        // The viewer intent is started from MainActivity's shadow. peek waits for it without
        // consuming it, and the next line takes it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SingleMediaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tapOpensThePhotoAndAVideoHasNoCrop() throws Exception {
        open();
        SingleMediaActivity viewer = tap(1);
        // Position 1 is img10.jpg, and the viewer shows the file name as its title.
        assertEquals("img10.jpg", viewer.getTitle().toString());
        assertTrue(shadowOf(viewer).getOptionsMenu().findItem(R.id.crop) != null);
        // Position 2 is clip.mp4. A video gets no crop item in the viewer's menu.
        assertTrue(shadowOf(tap(2)).getOptionsMenu().findItem(R.id.crop) == null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropsAPhotoFromTheViewerToTheChosenRatio() throws Exception {
        // A 160×180 picture, whose ratio differs from 16:9, so the crop has an effect to show.
        picture("img10.jpg", 160, 180);
        open();
        SingleMediaActivity viewer = tap(1);
        shadowOf(viewer).clickMenuItem(R.id.crop);
        Intent request = shadowOf(viewer).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request).setup().get();
        waitFor(() -> ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null);
        RecyclerView ratios = crop.findViewById(R.id.recyclerViewCrop);
        // Six ratio cells are expected, the last labelled 16:9.
        waitFor(() -> ratios.getChildCount() == 6);
        assertEquals("16:9", ((TextView) ratios.getChildAt(5).findViewById(R.id.cropText)).getText().toString());
        ratios.getChildAt(5).performClick();
        shadowOf(crop).clickMenuItem(R.id.menu_done);
        waitFor(crop::isFinishing);
        // The result is handed back by hand, since Robolectric does not deliver it between
        // separately built activities.
        shadowOf(viewer).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.image)).getDrawable()).getBitmap();
        // 16/9 ≈ 1.778. The shown bitmap's width over height must match within 0.01.
        assertEquals(16 / 9.0, shown.getWidth() / (double) shown.getHeight(), 0.01);
    }

    @Test
    public void undeletableFileGoesToTheServiceWhoseBroadcastUpdatesTheGrid() throws Exception {
        open();
        press(0);
        press(1);
        // Selects anim.gif, img10.jpg and clip.mp4, the three newest files.
        press(2);
        File gif = new File(camera, "anim.gif"), img = new File(camera, "img10.jpg"), clip = new File(camera, "clip.mp4");
        // Each of the two files is replaced by a directory that holds a subdirectory. File.delete
        // fails on a non-empty directory, so these two cannot be removed directly.
        for (File file : List.of(gif, img)) assertTrue(file.delete() && new File(file, "inside").mkdirs());
        click(R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // clip.mp4 deletes directly. The other two go to a started service, which Robolectric
        // records instead of running.
        waitFor(() -> !clip.exists() && app.peekNextStartedService() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // One start, for just the two files that failed.
        Intent intent = app.getNextStartedService();
        assertNull(app.peekNextStartedService());
        assertEquals(List.of(gif.getAbsolutePath(), img.getAbsolutePath()), intent.getStringArrayListExtra("FILE_PATHS"));
        // Runs the recorded service by hand with flags 0 and start id 1. Its broadcasts must bring
        // the grid down to img2.jpg alone.
        Robolectric.buildService(DeleteService.class, intent).create().startCommand(0, 1);
        waitFor(() -> names().equals(List.of("img2.jpg")));
        List<Intent> sent = app.getBroadcastIntents();
        // The last two broadcasts are expected in order: one with started set, then one with
        // completed set.
        assertTrue(sent.get(sent.size() - 2).getBooleanExtra("started", false));
        assertTrue(sent.get(sent.size() - 1).getBooleanExtra("completed", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paletteShowsTheSwatches() throws Exception {
        // A uniform red picture, so the palette's first swatch has a single expected colour text.
        picture("img2.jpg", 40, 40);
        open();
        press(3);
        click(R.id.action_palette);
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        LinearLayout swatches = Robolectric.buildActivity(PaletteActivity.class, intent).setup().get().findViewById(R.id.swatches);
        assertEquals("#F80000", ((TextView) swatches.getChildAt(0)).getText().toString());
    }
}
