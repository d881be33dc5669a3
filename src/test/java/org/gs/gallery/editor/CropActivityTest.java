/*
 * Runs CropActivity under Robolectric. Each test writes a source file to a temporary folder,
 * starts the activity with that path as the source extra, and reads back what the crop view shows.
 * One test checks the pixels and sizes after flips and turns. The other feeds an empty file and
 * expects an error dialog that finishes the activity.
 */
package org.gs.gallery.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.gs.gallery.AlbumScreenTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import org.gs.gallery.R;
import org.gs.gallery.editor.crop.CropConstants;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Native graphics run the real Android bitmap code, so the pixels written, encoded and read back
 * here are real ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();


    /** A 200x100 picture, red on its left half and blue on its right. */
    File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 100; y++) bitmap.setPixel(x, y, x < 100 ? Color.RED : Color.BLUE);
        File file = folder.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pure red and blue come back exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    CropActivity start(File file) {
        Intent intent = new Intent().putExtra(CropConstants.extraSourcePath, file.getAbsolutePath());
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    Bitmap shown(CropActivity activity) throws Exception {
        CropImageView view = activity.findViewById(R.id.cropImageView);
        // The image can arrive after setup, so this polls until the view holds a drawable; the
        // cast expects a BitmapDrawable.
        waitFor(() -> view.getDrawable() != null);
        return ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void flipAndRotateChangeTheImage() throws Exception {
        CropActivity activity = start(picture());
        assertEquals(Color.RED, shown(activity).getPixel(0, 0));
        activity.findViewById(R.id.flipImage).performClick();
        // A mirror flip moves the blue right half to the left, so pixel (0,0) turns from red to
        // blue.
        assertEquals(Color.BLUE, shown(activity).getPixel(0, 0));
        int width = shown(activity).getWidth(), height = shown(activity).getHeight();
        activity.findViewById(R.id.rotateImage).performClick();
        // A quarter turn swaps the sides: an unscaled 200x100 picture would show 100 wide.
        assertEquals(height, shown(activity).getWidth());
        ((SeekBar) activity.findViewById(R.id.angleImage)).setProgress(180);
        // The slider angle is expected to replace the earlier turn rather than add to it: 180
        // restores the first width and turns the flipped image so red sits at (0,0).
        Bitmap turned = shown(activity);
        assertEquals(width, turned.getWidth());
        assertEquals(Color.RED, turned.getPixel(0, 0));
    }

    @Test
    public void unreadableFileShowsErrorThatFinishes() throws Exception {
        File file = folder.newFile("broken.jpg");
        CropActivity activity = start(file);
        // An empty file cannot be decoded, so this waits for the error dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        activity.findViewById(R.id.flipImage).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button, so finishing has taken effect before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
