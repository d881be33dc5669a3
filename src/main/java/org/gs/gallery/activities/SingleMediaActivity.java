/*
 * Shows the file from the intent's data URI with Glide. For images it offers a crop item that
 * starts CropActivity with the file's absolute path. After a successful crop it shows the static
 * CropConstants.croppedBitmap in place of the loaded image.
 */
package org.gs.gallery.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import org.gs.gallery.R;
import org.gs.gallery.activities.base.BaseActivity;
import org.gs.gallery.data.Media;
import org.gs.gallery.editor.CropActivity;
import org.gs.gallery.editor.crop.CropConstants;

/**
 * Shows the media file whose URI it is given. An image can be cropped: the crop is shown in its
 * place, and nothing is written to disk.
 */
public class SingleMediaActivity extends BaseActivity {
    /** Set to make the album screen close when it comes back. */
    public static boolean closeParent = false;
    /**
     * Request code that onActivityResult uses to recognise the crop result.
     */
    private static final int REQUEST_CROP = 1;
    private File file;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_media);
        // The URI's path is used as a file path; the File gives the title, the image check and the
        // crop source.
        file = new File(getIntent().getData().getPath());
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(file.getName());
        image = findViewById(R.id.image);
        Glide.with(this).load(getIntent().getData()).into(image);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only for images, so other media have no crop item.
        if (new Media(file).isImage()) getMenuInflater().inflate(R.menu.menu_single_media, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than crop go to the base class.
        if (item.getItemId() != R.id.crop) return super.onOptionsItemSelected(item);
        startActivityForResult(new Intent(this, CropActivity.class)
                .putExtra(CropConstants.extraSourcePath, file.getAbsolutePath()), REQUEST_CROP);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // Clearing the Glide request first stops a pending load from replacing the cropped
            // bitmap.
            Glide.with(this).clear(image);
            // Held only in memory; if the activity is recreated, onCreate loads the original file
            // again.
            image.setImageBitmap(CropConstants.croppedBitmap);
        }
    }
}
