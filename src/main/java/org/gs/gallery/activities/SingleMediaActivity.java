package org.gs.gallery.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.gs.gallery.activities.base.BaseActivity;

/**
 * Shows the media file whose URI it is given.
 */
public class SingleMediaActivity extends BaseActivity {
    /** Set to make the album screen close when it comes back. */
    public static boolean closeParent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        Glide.with(this).load(getIntent().getData()).into(image);
    }
}
