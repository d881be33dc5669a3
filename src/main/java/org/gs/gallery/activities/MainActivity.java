/*
 * The gallery's launcher screen. It sets up preferences and the interstitial ad manager, then
 * builds one text row for each album from MediaProvider, sorted by date, newest first. Tapping a
 * row passes the album, this activity and its callback to AllPhotoActivity through static fields,
 * then starts it. Photo taps come back through onSelectionUpdated. On resume the list is rebuilt
 * only when AllPhotoActivity.refreshNeeded is set.
 */
package org.gs.gallery.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.ArrayList;
import java.util.Collections;

import org.gs.customlist.module.AdManager;
import org.gs.gallery.R;
import org.gs.gallery.activities.base.BaseActivity;
import org.gs.gallery.data.Album;
import org.gs.gallery.data.Media;
import org.gs.gallery.data.provider.MediaProvider;
import org.gs.gallery.data.sort.AlbumSorter;
import org.gs.gallery.data.sort.SortingMode;
import org.gs.gallery.data.sort.SortingOrder;
import org.gs.gallery.util.DimensionUtil;
import org.gs.gallery.util.prefs.Prefs;

/**
 * The launcher: lists the albums, newest first with pinned ones ahead, and opens a tapped one in
 * AllPhotoActivity.
 */
public class MainActivity extends BaseActivity implements AllPhotoActivity.AlbumCallback {
    private Toolbar toolbar;
    private LinearLayout albumsView;
    private View placeholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Prefs.init(this);
        toolbar = findViewById(R.id.toolbar);
        albumsView = findViewById(R.id.albums);
        placeholder = findViewById(R.id.placeholder);
        // Passes the AdMob interstitial id first, then the Facebook one, both from string
        // resources.
        AdManager.getInstance().init(this, getString(R.string.admob_interstitial), getString(R.string.facebook_interstitial));
        refreshAlbumsView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before rebuilding, so one request causes only one rebuild.
        if (AllPhotoActivity.refreshNeeded) {
            AllPhotoActivity.refreshNeeded = false;
            refreshAlbumsView();
        }
    }

    public void refreshAlbumsView() {
        toolbar.setTitle(R.string.app_name);
        // Removes any navigation icon that setToolbar put there earlier.
        toolbar.setNavigationIcon(null);
        ArrayList<Album> albums = MediaProvider.getAlbums(this);
        Collections.sort(albums, AlbumSorter.comparatorFor(SortingMode.DATE, SortingOrder.DESCENDING));
        // Old rows are removed first, so repeat calls don't duplicate albums.
        albumsView.removeAllViews();
        for (Album album : albums) {
            // Inflated against the container for its layout params but not attached; it is added
            // after its text, click and cover are set.
            TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, albumsView, false);
            row.setText(album.getName() + " (" + album.getCount() + ")");
            row.setOnClickListener(v -> openAlbum(album));
            // Rows without a cover path get no icon.
            if (album.settings.getCoverPath() != null) showCover(row, album.settings.getCoverPath());
            albumsView.addView(row);
        }
        // The placeholder shows only when there are no albums.
        setPlaceholderVisible(albums.isEmpty());
    }

    /** Shows the album's cover as a thumbnail at the start of its row. */
    private void showCover(TextView row, String cover) {
        // A fixed target size makes Glide decode the cover at icon size instead of full size.
        int size = DimensionUtil.dpToPx(48, this);
        row.setCompoundDrawablePadding(DimensionUtil.dpToPx(16, this));
        Glide.with(this).load(cover).apply(RequestOptions.centerCropTransform()).into(new SimpleTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // setCompoundDrawablesRelative draws with the drawable's existing bounds, so they
                // must be set first.
                resource.setBounds(0, 0, size, size);
                row.setCompoundDrawablesRelative(resource, null, null, null);
            }
        });
    }

    /**
     * Static fields carry these objects because an intent cannot; they must be set before
     * startActivity.
     */
    private void openAlbum(Album album) {
        AllPhotoActivity.currentAlbum = album;
        AllPhotoActivity.mainActivity = this;
        AllPhotoActivity.albumCallback = this;
        startActivity(new Intent(this, AllPhotoActivity.class));
    }

    /**
     * Public, so code holding this activity can set the title, the navigation icon and its tap
     * action.
     */
    public void setToolbar(String title, IIcon icon, View.OnClickListener listener) {
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(getToolbarIcon(icon));
        toolbar.setNavigationOnClickListener(listener);
    }

    public void setPlaceholderVisible(boolean visible) {
        placeholder.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A tap on a photo of the open album shows it. */
    @Override
    public void onSelectionUpdated(Album album, ArrayList<Media> selectedMediaList, int count) {
        // count is used as an index: count 2 opens the third item, whose URI goes to
        // SingleMediaActivity as the intent data.
        startActivity(new Intent(this, SingleMediaActivity.class).setData(selectedMediaList.get(count).getUri()));
    }

    /**
     * Nothing happens when the album screen resumes.
     */
    @Override
    public void onAlbumResumed() {
    }
}
