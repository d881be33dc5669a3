/*
 * Shows one album's media in a grid and handles sorting, filtering, selection, sharing, renaming,
 * copying, moving and deleting them. loadAlbum streams media from MediaProvider on an RxJava IO
 * thread and adds each item that passes the album's filter to the MediaAdapter on the main thread.
 * The adapter's selection stream drives the toolbar title, the menu groups and whether
 * pull-to-refresh is enabled. Deleting either asks for a password first or shows a confirmation
 * dialog that starts DeleteTask. Files DeleteTask cannot remove go to DeleteService, whose
 * "DeleteCompleted" broadcasts show and hide the shared progress dialog and drop those files from
 * the grid. Most state is static and shared with other classes, and loadAlbum calls into
 * mainActivity, so setMainActivity has to run before onCreate loads the album.
 */
package org.gs.gallery.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.gs.customlist.module.AdManager;
import org.gs.gallery.DeleteOperation.PermissionChecker;
import org.gs.gallery.DeleteOperation.PrefsHelper;
import org.gs.gallery.DeleteOperation.Services.DeleteService;
import org.gs.gallery.FolderPicker;
import org.gs.gallery.R;
import org.gs.gallery.activities.base.BaseActivity;
import org.gs.gallery.adapters.MediaAdapter;
import org.gs.gallery.data.Album;
import org.gs.gallery.data.AlbumStore;
import org.gs.gallery.data.Media;
import org.gs.gallery.data.MediaFileOps;
import org.gs.gallery.data.filter.FilterMode;
import org.gs.gallery.data.filter.MediaFilter;
import org.gs.gallery.data.provider.MediaProvider;
import org.gs.gallery.data.sort.SortingMode;
import org.gs.gallery.data.sort.SortingOrder;
import org.gs.gallery.delete.FolderAdapter;
import org.gs.gallery.delete.FolderItem;
import org.gs.gallery.util.CommonUtil;
import org.gs.gallery.util.DialogHelper;
import org.gs.gallery.util.DimensionUtil;
import org.gs.customlist.module.classess.NetworkChecker;
import org.gs.gallery.util.PermissionHelper;
import org.gs.gallery.util.PermissionKeys;
import org.gs.gallery.util.StorageUtil;
import org.gs.gallery.util.prefs.Prefs;
import org.gs.gallery.views.GridSpacingDecoration;
import org.horaapps.liz.ThemeHelper;
import org.horaapps.liz.Themed;

/**
 * Implements Themed so that refreshTheme can recolour the grid, the adapter and the refresh
 * spinner from a ThemeHelper palette.
 */
public class AllPhotoActivity extends BaseActivity implements Themed {

    /**
     * These views and helpers are static, so other classes can reach them without an instance and
     * they outlive the activity that set them. Each onCreate assigns them again.
     */
    public static SwipeRefreshLayout swipeRefresh;
    public static RecyclerView mediaRecycler;
    public static ProgressDialog progressDialog;
    public static AlbumCallback albumCallback;
    /**
     * Set true after any delete, copy or move changes files on disk, and reset to false in
     * onCreate.
     */
    public static boolean refreshNeeded = false;
    /**
     * Starts as the empty album. loadAlbum replaces it, and onCreate loads whichever album this
     * holds at that moment.
     */
    public static Album currentAlbum = Album.getEmptyAlbum();
    /**
     * onResume notifies albumCallback only while this is true. onCreate sets it to true.
     */
    public static boolean resumeReady = true;
    public static MediaAdapter mediaAdapter;
    public static MainActivity mainActivity;
    /**
     * Kept in a field so updateGridSpan can remove the old decoration before adding a new one.
     * Without that, the spacing of each layout would stack.
     */
    private GridSpacingDecoration gridDecoration;
    Toolbar toolbar;
    /**
     * Checks write permission on a file's parent folder before files are handed to DeleteService.
     */
    PermissionChecker deleteOperation;
    /**
     * The media DeleteService was last asked to delete. completionReceiver removes them from the
     * adapter when the service reports that it has finished.
     */
    ArrayList<Media> pendingDeletes = new ArrayList<>();
    /**
     * Registered in onResume for the "DeleteCompleted" action and unregistered in onDestroy. One
     * intent may carry both extras; "started" is handled before "completed".
     */
    private BroadcastReceiver completionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                // Shows the shared dialog that onCreate built, unless it is already on screen.
                if (intent.getBooleanExtra("started", false)) {
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                }

                if (intent.getBooleanExtra("completed", false)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        if (mediaAdapter != null) {
                            refreshNeeded = true;

                            if (pendingDeletes != null && pendingDeletes.size() > 0 && mediaAdapter != null) {
                                // remove(0) drains the list while each item leaves the adapter.
                                // The list ends empty, so a later broadcast finds nothing left to
                                // remove.
                                while (!pendingDeletes.isEmpty()) {
                                    mediaAdapter.removeMedia(pendingDeletes.remove(0));
                                }
                            }

                            mediaAdapter.clearSelected();
                            // A full data-set change redraws the grid once, after all removals and
                            // the selection reset.
                            mediaAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    };
    public boolean stopOperation = false;

    /**
     * Loads the current album again. Swipe-to-refresh uses it, and so does each filter menu item,
     * because filtering happens while media is loaded.
     */
    private void reloadAlbum() {
        loadAlbum(currentAlbum);
    }

    /**
     * While selecting, the title reads selected count over total, for example "3/20", and the
     * check icon clears the selection. Otherwise the title is the album name and the back arrow
     * calls mainActivity.refreshAlbumsView. Any exception, such as one from a null mainActivity,
     * is swallowed.
     */
    private void updateToolbarTitle() {
        try {
            // Locale.ENGLISH keeps the digits Western whatever the device locale is.
            if (mediaAdapter != null && mediaAdapter.isSelecting())
                mainActivity.setToolbar(String.format(Locale.ENGLISH, "%d/%d", mediaAdapter.getSelectedCount(), mediaAdapter.getItemCount()), GoogleMaterial.Icon.gmd_check, v -> {
                    mediaAdapter.clearSelected();
                });
            else
                mainActivity.setToolbar(currentAlbum.getName(), GoogleMaterial.Icon.gmd_arrow_back, v -> {
                    mainActivity.refreshAlbumsView();
                });
        } catch (Exception ignored) {

        }
    }

    private AlbumStore getAlbumStore() {
        return AlbumStore.getInstance(getApplicationContext());
    }

    /**
     * The delete path used when storage security is on. After authentication it deletes the files
     * right away on the calling thread and does not confirm first. A file that doesn't exist or
     * can't be deleted stays in the grid and is not passed to DeleteService.
     */
    private void deleteSelectedFiles(final ArrayList<Media> items) {
        StorageUtil.authenticate(AllPhotoActivity.this, new StorageUtil.AuthCallback() {

            @Override
            public void onSuccess() {
                // An empty selection only shows a toast.
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        File file = new File(items.get(i).getDisplayPath());
                        // The item leaves the adapter only after the file itself was removed from
                        // disk.
                        if (file != null && file.exists() && file.delete()) {
                            mediaAdapter.removeMedia(items.get(i));
                            try {
                                if (items.get(i).isImage() || items.get(i).isGif()) {
                                    // Removes the MediaStore row whose _data column equals the
                                    // absolute path, so media queries stop returning the deleted
                                    // file.
                                    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "_data=?", new String[]{file.getAbsolutePath()});
                                    Uri uri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        uri = FileProvider.getUriForFile(getApplicationContext(),
                                                getPackageName() + ".provider",
                                                file);
                                    } else {
                                        uri = Uri.fromFile(file);
                                    }
                                    getContentResolver().notifyChange(uri, null);
                                } else if (items.get(i).isVideo()) {
                                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            "_data=?", new String[]{file.getAbsolutePath()});
                                    Uri uri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        uri = FileProvider.getUriForFile(getApplicationContext(),
                                                getPackageName() + ".provider",
                                                file);
                                    } else {
                                        uri = Uri.fromFile(file);
                                    }
                                    getContentResolver().notifyChange(uri, null);
                                }
                            } catch (Exception ignored) {
                            }

                        }
                    }
                    // Runs once after the loop, whether or not every file was deleted.
                    refreshNeeded = true;
                    mediaAdapter.clearSelected();
                    mediaAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "Select photo", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure() {
                Toast.makeText(getApplicationContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hands files that could not be deleted directly to DeleteService. Permission is judged only
     * from the parent folder of the first path. A checkPermission result of 2 sets stopOperation
     * and shows a toast. A result of 1 or 0 records state 1 and starts the service with every
     * path. Any other result starts nothing. An empty list does nothing.
     */
    private void startDeleteService(ArrayList<Media> items) {
        try {

            final ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                paths.add(items.get(i).getDisplayPath());
            }


            if (paths.size() > 0) {

                int needPermission;
                File f = new File(paths.get(0));

                // A stored state of 0 or 1 means the permission was already handled
                int backupPermission = PermissionHelper.getInt(this, PermissionKeys.DELETE_PERMISSION);
                // When the stored value is anything other than 0 or 1, checkPermission decides for
                // the folder of the first file, for example the folder holding both of two failed
                // files.
                if (backupPermission != 1 && backupPermission != 0)
                    needPermission = deleteOperation.checkPermission(f.getParentFile());
                else
                    needPermission = 1;

                if (needPermission == 2) {
                    stopOperation = true;
                    Toast.makeText(this, "Please give a permission for delete operation", Toast.LENGTH_SHORT).show();
                } else if (needPermission == 1 || needPermission == 0) {
                    // A copy of the caller's list. The completion broadcast empties it while
                    // removing its items from the adapter.
                    pendingDeletes = new ArrayList<>(items);
                    // Storing 1 makes later calls skip checkPermission and start the service
                    // directly.
                    PermissionHelper.putInt(this, PermissionKeys.DELETE_PERMISSION, 1);

                    Intent i = new Intent(this, DeleteService.class);
                    i.putExtra("FILE_PATHS", paths);
                    i.putExtra("ServiceType", "show");
                    startService(i);
                }
            }
        } catch (Exception e) {
            // Any failure in building the request or starting the service is only logged.
            Log.e("=>>>>", "" + e.getMessage());
        }
    }

    /**
     * Called from onResume. The grid is rebuilt only when the preferred column count differs from
     * the current one. For example, if the preferences give 3 columns in portrait and 4 in
     * landscape, coming back in landscape to a 3-column grid replaces both the decoration and the
     * layout manager with 4-column ones, spaced 3dp apart.
     */
    public void updateGridSpan() {
        int spanCount = getSpanCount();
        // The cast relies on onCreate having installed a GridLayoutManager.
        if (spanCount != ((GridLayoutManager) mediaRecycler.getLayoutManager()).getSpanCount()) {

            mediaRecycler.removeItemDecoration(gridDecoration);
            gridDecoration = new GridSpacingDecoration(spanCount, DimensionUtil.dpToPx(3, getApplicationContext()), true);
            mediaRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), spanCount));
            mediaRecycler.addItemDecoration(gridDecoration);
        }
    }

    /**
     * Shows a confirmation dialog listing one folder row: the album path, how many items will go
     * and how many the album shows. For example, 5 of 40 selected gives FolderItem(path, 5, 40).
     * "Yes" starts a DeleteTask on the list, and "No" only closes the dialog.
     */
    public void confirmDelete(final ArrayList<Media> items) {
        try {
            // The folder being deleted from, with how many of its items go.
            RecyclerView folders = new RecyclerView(this);
            folders.setLayoutManager(new LinearLayoutManager(this));
            FolderAdapter folderAdapter = new FolderAdapter();
            folderAdapter.setItems(Collections.singletonList(new FolderItem(currentAlbum.getPath(), items.size(), getItemCount())));
            folders.setAdapter(folderAdapter);
            new android.app.AlertDialog.Builder(this)
                    .setTitle("Delete")
                    .setMessage("Are you sure you want to delete?")
                    .setView(folders)
                    .setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty list shows a toast instead of starting a task.
                                    if (items.size() > 0) {
                                        DeleteTask task = new DeleteTask(items);
                                        task.execute();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Select photo", Toast.LENGTH_LONG).show();
                                    }
                                }
                            })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {

        }
    }

    /**
     * Stored in a static field, so it applies to every instance and stays set after this one is
     * destroyed.
     */
    public void setAlbumCallback(AlbumCallback albumCallback) {
        AllPhotoActivity.albumCallback = albumCallback;
    }

    public void setMainActivity(MainActivity mainActivity) {
        AllPhotoActivity.mainActivity = mainActivity;
    }

    /**
     * The album and the adapter's album are set before the subscription, so menu handlers and
     * callbacks already see the new album while items are still arriving. Items are filtered and
     * added one at a time on the main thread. An error stops the spinner and logs. Completion
     * stores the adapter's count in the album, shows the placeholder when that count is zero, and
     * stops the spinner.
     */
    public void loadAlbum(final Album album) {
        currentAlbum = album;
        mediaAdapter.setAlbum(album);
        MediaProvider.getMedia(mainActivity, album)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(m -> MediaFilter.getFilter(album.filterMode()).accept(m))
                .subscribe(m -> mediaAdapter.addMedia(m), e -> {
                    swipeRefresh.setRefreshing(false);
                    Log.wtf("asd", e);
                }, () -> {
                    // The count comes from the adapter, so it reflects only items that passed the
                    // filter.
                    album.setCount(getItemCount());
                    mainActivity.setPlaceholderVisible(getItemCount() == 0);
                    swipeRefresh.setRefreshing(false);
                });

    }

    @Override
    public void refreshTheme(ThemeHelper colorPalette) {
        mediaRecycler.setBackgroundColor(colorPalette.getBackgroundColor());
        mediaAdapter.refreshTheme(colorPalette);
        swipeRefresh.setColorSchemeColors(colorPalette.getAccentColor());
        swipeRefresh.setProgressBackgroundColorSchemeColor(colorPalette.getBackgroundColor());
    }

    /**
     * Colours the toolbar, status bar and navigation bar from the theme. The navigation icon acts
     * like the back button.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void updateUiElements() {
        super.updateUiElements();
        toolbar.setPopupTheme(getPopupToolbarStyle());
        toolbar.setBackgroundColor(getPrimaryColor());
        setStatusBarColor();
        setNavBarColor();
        toolbar.setNavigationIcon(getToolbarIcon(GoogleMaterial.Icon.gmd_arrow_back));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Shows a banner only when the REMOVE_ADS flag is false and the network is connected. The two
     * ad unit ids are read from string resources, and the banner goes into the adView layout. Any
     * failure leaves the screen without ads.
     */
    public void loadAds() {
        try {
            if (!PermissionHelper.getBoolean(getApplicationContext(), PermissionKeys.REMOVE_ADS)) {
                NetworkChecker checker = new NetworkChecker(getApplicationContext());
                if (checker.isConnected()) {
                    RelativeLayout rl = findViewById(R.id.adView);
                    AdManager.getInstance().showBanner(this.getResources().getString(R.string.banner_home_footer), this.getResources().getString(R.string.facebook_native_banner), rl);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Every orientation but portrait, undefined included, uses the landscape column count.
     */
    public int getSpanCount() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? Prefs.getColumnsPortrait() : Prefs.getColumnsLandscape();
    }

    public int getSelectedCount() {
        return mediaAdapter.getSelectedCount();
    }

    public int getItemCount() {
        return mediaAdapter.getItemCount();
    }

    /**
     * Both sorting getters read the current album's settings, not the adapter.
     */
    public SortingMode getSortingMode() {
        return currentAlbum.settings.getSortingMode();
    }

    public SortingOrder getSortingOrder() {
        return currentAlbum.settings.getSortingOrder();
    }

    /**
     * Handles the folder picked through the Storage Access Framework under request code 3. The
     * previously stored tree uri is read from the "URI" preference. On success the new tree uri
     * replaces it and a persistable grant is taken, so access survives restarts.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            Uri currentUri = null;
            String sdCardUri = (String) PrefsHelper.get(this, String.class, "URI", null);
            if (sdCardUri != null) {
                currentUri = Uri.parse(sdCardUri);
            }

            Uri treeUri = null;
            if (resultCode == RESULT_OK) {
                // Get Uri from Storage Access Framework.
                treeUri = data.getData();
                if (treeUri != null) {
                    PrefsHelper.put(this, "URI", treeUri.toString());
                }
            }

            if (resultCode != RESULT_OK) {
                if (treeUri != null) {
                    PrefsHelper.put(this, "URI", currentUri.toString());
                }
            } else {
                // Only the read and write grant flags are kept, because those are the only ones
                // takePersistableUriPermission accepts.
                final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            }
        }
    }

    /**
     * The order matters. The adapter is created before its streams are subscribed and before
     * loadAlbum, which fills it. The recycler gets its decoration and layout manager before the
     * adapter is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_rv_media);


        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
        } catch (Exception ignored) {

        }
        try {

            // The static, non-cancelable dialog that completionReceiver shows and dismisses around
            // DeleteService runs.
            progressDialog = new ProgressDialog(AllPhotoActivity.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Deleting photos...");
        } catch (Exception ignored) {

        }
        // The static flags survive earlier instances, so they are reset here.
        resumeReady = true;
        refreshNeeded = false;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Raises the toolbar above its siblings in the layout, so the media grid does not draw
        // over it.
        toolbar.bringToFront();
        final int spanCount = getSpanCount();


        mediaRecycler = findViewById(R.id.media);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        gridDecoration = new GridSpacingDecoration(spanCount, DimensionUtil.dpToPx(3, getApplicationContext()), true);
        mediaRecycler.addItemDecoration(gridDecoration);
        mediaRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), spanCount));
        mediaRecycler.setItemAnimator(new DefaultItemAnimator());
        deleteOperation = new PermissionChecker(this);
        mediaAdapter = new MediaAdapter(getApplicationContext());
        // Each integer the adapter emits on click is passed to albumCallback, together with the
        // current album and all of the adapter's media. Nothing is sent while no callback is set.
        mediaAdapter.getClickObservable().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (albumCallback != null)
                        albumCallback.onSelectionUpdated(currentAlbum, mediaAdapter.getMedia(), integer);
                });
        // On each selection change, pull-to-refresh is disabled while selecting, so a reload can't
        // run during a selection. invalidateOptionsMenu makes onPrepareOptionsMenu switch the menu
        // groups.
        mediaAdapter.getSelectionObservable().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(media -> {
                    swipeRefresh.setEnabled(!mediaAdapter.isSelecting());
                    updateToolbarTitle();
                    invalidateOptionsMenu();
                });
        swipeRefresh.setOnRefreshListener(this::reloadAlbum);
        mediaRecycler.setAdapter(mediaAdapter);
        // Loads whichever album the static currentAlbum holds.
        loadAlbum(currentAlbum);
        loadAds();
    }

    /**
     * Tints the toolbar icons through ThemeHelper so they match the theme.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.grid_media, menu);

        menu.findItem(R.id.select_all).setIcon(ThemeHelper.getToolbarIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_select_all));
        menu.findItem(R.id.delete).setIcon(ThemeHelper.getToolbarIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_delete));
        menu.findItem(R.id.sharePhotos).setIcon(ThemeHelper.getToolbarIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_share));
        menu.findItem(R.id.sort_action).setIcon(ThemeHelper.getToolbarIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_sort));
        menu.findItem(R.id.filter_menu).setIcon(ThemeHelper.getToolbarIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_filter_list));

        return true;
    }

    /**
     * unregisterReceiver throws when the receiver was never registered, for example when onResume
     * never ran. The catch absorbs that.
     */
    @Override
    protected void onDestroy() {
        try {
            if (completionReceiver != null) {
                unregisterReceiver(completionReceiver);
            }
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    /**
     * Sort-mode items update the adapter, save the mode in AlbumStore under the album's path,
     * update currentAlbum and check the radio item. Filter items only change the album's filter
     * and reload. Most cases return true. Copy and move fall through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.numeric_sort_mode:
                try {
                    mediaAdapter.changeSortingMode(SortingMode.NUMERIC);
                    AlbumStore.getInstance(getApplicationContext()).setSortingMode(currentAlbum.getPath(), SortingMode.NUMERIC.getValue());
                    currentAlbum.setSortingMode(SortingMode.NUMERIC);
                    item.setChecked(true);
                } catch (Exception e) {

                }
                return true;
            case R.id.size_sort_mode:
                try {
                    mediaAdapter.changeSortingMode(SortingMode.SIZE);
                    AlbumStore.getInstance(getApplicationContext()).setSortingMode(currentAlbum.getPath(), SortingMode.SIZE.getValue());
                    currentAlbum.setSortingMode(SortingMode.SIZE);
                    item.setChecked(true);
                } catch (Exception e) {

                }
                return true;
            case R.id.date_taken_sort_mode:
                try {
                    mediaAdapter.changeSortingMode(SortingMode.DATE);
                    AlbumStore.getInstance(getApplicationContext()).setSortingMode(currentAlbum.getPath(), SortingMode.DATE.getValue());
                    currentAlbum.setSortingMode(SortingMode.DATE);
                    item.setChecked(true);
                } catch (Exception e) {

                }
                return true;
            case R.id.ascending_sort_order:
                try {
                    // The checked state is flipped first and then turned into an order by
                    // fromValue. onPrepareOptionsMenu checks this item when the order is
                    // ASCENDING.
                    item.setChecked(!item.isChecked());
                    SortingOrder order = SortingOrder.fromValue(item.isChecked());
                    mediaAdapter.changeSortingOrder(order);
                    AlbumStore.getInstance(getApplicationContext()).setSortingOrder(currentAlbum.getPath(), order.getValue());
                    currentAlbum.setSortingOrder(order);
                } catch (Exception e) {

                }
                return true;
            case R.id.name_sort_mode:
                try {
                    mediaAdapter.changeSortingMode(SortingMode.NAME);
                    AlbumStore.getInstance(getApplicationContext()).setSortingMode(currentAlbum.getPath(), SortingMode.NAME.getValue());
                    currentAlbum.setSortingMode(SortingMode.NAME);
                    item.setChecked(true);
                } catch (Exception e) {

                }
                return true;
            case R.id.all_media_filter:
                try {
                    // The adapter does not filter by itself, so a reload is needed to apply the
                    // new filter.
                    currentAlbum.setFilterMode(FilterMode.ALL);
                    item.setChecked(true);
                    reloadAlbum();
                } catch (Exception e) {

                }
                return true;
            case R.id.image_media_filter:
                try {
                    currentAlbum.setFilterMode(FilterMode.IMAGES);
                    item.setChecked(true);
                    reloadAlbum();
                } catch (Exception e) {

                }
                return true;
            case R.id.video_media_filter:
                try {
                    currentAlbum.setFilterMode(FilterMode.VIDEO);
                    item.setChecked(true);
                    reloadAlbum();
                } catch (Exception e) {

                }
                return true;
            case R.id.gifs_media_filter:
                try {
                    currentAlbum.setFilterMode(FilterMode.GIF);
                    item.setChecked(true);
                    reloadAlbum();
                } catch (Exception e) {

                }
                return true;
            case R.id.select_all:
                try {
                    // Acts as a toggle. When every item is already selected, it clears the
                    // selection instead.
                    if (mediaAdapter.getSelectedCount() == mediaAdapter.getItemCount()) {
                        mediaAdapter.clearSelected();
                    } else {
                        mediaAdapter.selectAll();
                    }
                } catch (Exception e) {

                }
                return true;
            case R.id.set_as_cover:
                try {
                    // The first selected item's path becomes the cover, both on the in-memory
                    // album and in AlbumStore under the album's path.
                    String path = mediaAdapter.getFirstSelected().getPath();
                    currentAlbum.setCover(path);
                    getAlbumStore().setCover(currentAlbum.getPath(), path);
                    mediaAdapter.clearSelected();
                } catch (Exception e) {

                }
                return true;
            case R.id.settings:
                try {
                    startActivity(new Intent(this, SettingsActivity.class));
                } catch (Exception e) {

                }
                return true;
            case R.id.sharePhotos:
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sent_to_action));

                    ArrayList<Uri> uriList = new ArrayList<>();
                    for (Media m : mediaAdapter.getSelected())
                        uriList.add(m.getUri());

                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                    shareIntent.setType("*/*");
                    this.startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
                } catch (Exception e) {

                }
                return true;
            case R.id.delete:
                try {
                    // With security on, deletion asks for a password and skips the confirmation
                    // dialog. Otherwise only a non-empty selection opens it.
                    if (StorageUtil.isSecurityEnabled())
                        deleteSelectedFiles(mediaAdapter.getSelected());
                    else {
                        ArrayList<Media> items = mediaAdapter.getSelected();
                        if (items != null && items.size() > 0)
                            confirmDelete(items);
                    }

                } catch (Exception ignored) {
                }

                return true;
            case R.id.rename:
                try {
                    final EditText editText = new EditText(getApplicationContext());
                    // The field is pre-filled with the first selected item's file name.
                    editText.setText(CommonUtil.getFileName(mediaAdapter.getFirstSelected().getPath()));

                    AlertDialog dialog = DialogHelper.createTextInputDialog(this, editText, R.string.rename_photo_action);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_action).toUpperCase(), (dialog1, which) -> {
                        // An empty name only shows "nothing changed". A failed rename keeps the
                        // selection so it can be retried.
                        if (editText.length() != 0) {
                            if (MediaFileOps.renameMedia(getApplicationContext(), mediaAdapter.getFirstSelected(), editText.getText().toString())) {
                                mediaAdapter.clearSelected();
                            } else {
                                CommonUtil.showToast(getApplicationContext(), getString(R.string.rename_error));
                            }
                        } else {
                            CommonUtil.showToast(getApplicationContext(), getString(R.string.nothing_changed));
                        }
                    });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel).toUpperCase(),
                            (dialog12, which) -> dialog12.dismiss());
                    dialog.show();
                } catch (Exception e) {

                }
                return true;

            case R.id.action_palette:
                try {
                    // The palette screen gets the first selected item's uri as its data, and
                    // mainActivity is used as the intent's context.
                    Intent intent = new Intent(mainActivity, PaletteActivity.class);
                    intent.setData(mediaAdapter.getFirstSelected().getUri());
                    startActivity(intent);
                } catch (Exception e) {

                }
                return true;


            case android.R.id.home:
                try {
                    finish();
                } catch (Exception e) {

                }
                return true;
            case R.id.action_copy:
                try {
                    FolderPicker.with(getSupportFragmentManager()).title(getString(R.string.copy_to))
                            .exploreMode(true)
                            .forceSelection(true)
                            .setListener(new FolderPicker.Listener() {

                                @Override
                                public void onFolderSelected(String path) {
                                    // ok starts false when nothing is selected. &= still evaluates
                                    // every copyMedia call, so each item is attempted. For
                                    // example, with 3 selected and the second failing, the first
                                    // and third are still copied, the error toast shows and the
                                    // selection stays.
                                    boolean ok = mediaAdapter.getSelectedCount() > 0;
                                    for (Media m : mediaAdapter.getSelected())
                                        ok &= MediaFileOps.copyMedia(getApplicationContext(), m, path);
                                    if (!ok) {
                                        Toast.makeText(getApplicationContext(), R.string.copy_error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        refreshNeeded = true;
                                        mediaAdapter.clearSelected();
                                        Toast.makeText(getApplicationContext(), "Successfully Copy", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            })
                            .show();
                } catch (Exception e) {

                }
                // Leaves the switch, so the superclass result is returned.
                break;
            case R.id.action_move:
                try {
                    FolderPicker.with(getSupportFragmentManager()).title(getString(R.string.move_to))
                            .exploreMode(true)
                            .forceSelection(true)
                            .setListener(new FolderPicker.Listener() {
                                @Override
                                public void onFolderSelected(String path) {
                                    // Same accumulation as copy: every item is moved even after
                                    // one fails, and any failure shows the copy error text.
                                    boolean ok = mediaAdapter.getSelectedCount() > 0;
                                    for (Media m : mediaAdapter.getSelected())
                                        ok &= MediaFileOps.moveMedia(getApplicationContext(), m, path);


                                    if (!ok) {
                                        Toast.makeText(getApplicationContext(), R.string.copy_error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        refreshNeeded = true;
                                        mediaAdapter.clearSelected();
                                        Toast.makeText(getApplicationContext(), "Successfully move your file", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            })
                            .show();
                } catch (Exception e) {

                }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Example: 1 of 10 selected shows the edit and one-selected groups, hides the general group
     * and titles the toggle "select all". With 10 of 10 selected the toggle reads "clear
     * selected". Sort and filter are hidden while selecting. Otherwise their checked items mirror
     * the album's settings.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean inSelectionMode = mediaAdapter.isSelecting();
        boolean singleSelectMode = getSelectedCount() == 1;

        menu.setGroupVisible(R.id.general_album_items, !inSelectionMode);
        menu.setGroupVisible(R.id.edit_mode_items, inSelectionMode);
        menu.setGroupVisible(R.id.one_selected_items, singleSelectMode);

        try {
            menu.findItem(R.id.select_all)
                    .setTitle(getSelectedCount() == getItemCount() ? R.string.clear_selected : R.string.select_all);
        } catch (Exception ignored) {
        }
        try {

            if (inSelectionMode) {
                menu.findItem(R.id.filter_menu).setVisible(false);
                menu.findItem(R.id.sort_action).setVisible(false);
            } else {
                menu.findItem(R.id.filter_menu).setVisible(true);
                menu.findItem(R.id.sort_action).setVisible(true);

                menu.findItem(R.id.ascending_sort_order).setChecked(getSortingOrder() == SortingOrder.ASCENDING);

                switch (getSortingMode()) {
                    case NAME:
                        menu.findItem(R.id.name_sort_mode).setChecked(true);
                        break;
                    case SIZE:
                        menu.findItem(R.id.size_sort_mode).setChecked(true);
                        break;
                    case NUMERIC:
                        menu.findItem(R.id.numeric_sort_mode).setChecked(true);
                        break;
                    // DATE and any other sorting mode check the date-taken item.
                    default:
                        menu.findItem(R.id.date_taken_sort_mode).setChecked(true);
                        break;
                }
            }
        } catch (Exception e) {

        }


        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Notifies the callback only while resumeReady is true. When SingleMediaActivity.closeParent
     * is set, the flag is cleared, a refresh is marked and this activity finishes. The receiver is
     * still registered in that case, and onDestroy removes it. The title and grid span are
     * refreshed because the selection, orientation or column preferences may have changed while
     * the activity was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (albumCallback != null && resumeReady)
            albumCallback.onAlbumResumed();
        try {
            if (SingleMediaActivity.closeParent) {
                SingleMediaActivity.closeParent = false;
                refreshNeeded = true;
                finish();
            }
            registerReceiver(completionReceiver, new IntentFilter("DeleteCompleted"));
        } catch (Exception e) {

        }
        updateToolbarTitle();
        updateGridSpan();
    }

    /**
     * onPreExecute runs on the UI thread: it resets stopOperation and shows this task's own
     * dialog. doInBackground deletes files, posts each removal to the UI thread and collects the
     * failures. onPostExecute dismisses the dialog, sends the failures to DeleteService in one
     * call and clears the selection. Example: of 4 items, 3 are deleted and leave the grid as they
     * go, and the remaining 1 goes to startDeleteService.
     */
    public class DeleteTask extends AsyncTask<Void, Void, Void> {

        /**
         * The constructor stores the caller's list itself, not a copy, so this is normally the
         * adapter's selection list.
         */
        ArrayList<Media> items = new ArrayList<>();
        // The files that could not be deleted directly, for DeleteService.
        ArrayList<Media> failed = new ArrayList<>();
        /**
         * Shadows the static progressDialog inside the task, so the two dialogs never interfere
         * with each other.
         */
        ProgressDialog progressDialog;

        public DeleteTask(ArrayList<Media> items) {
            this.items = items;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            for (int i = 0; i < items.size(); i++) {
                File file = new File(items.get(i).getDisplayPath());
                // A file that is already missing is skipped. It is neither removed from the grid
                // nor added to failed.
                if (file != null && file.exists()) {
                    if (file.delete()) {
                        // The index is copied into a final local so the Runnable can read it
                        // later. The bounds check guards against the list having shrunk before the
                        // UI thread runs it.
                        final int position = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaAdapter != null && position < items.size())
                                    mediaAdapter.removeMedia(items.get(position));
                            }
                        });


                        try {
                            // Same MediaStore cleanup and change notification as in
                            // deleteSelectedFiles, but done off the UI thread.
                            if (items.get(i).isImage() || items.get(i).isGif()) {
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "_data=?", new String[]{file.getAbsolutePath()});
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(getApplicationContext(),
                                            getPackageName() + ".provider",
                                            file);
                                } else {
                                    uri = Uri.fromFile(file);
                                }
                                getContentResolver().notifyChange(uri, null);
                            } else if (items.get(i).isVideo()) {
                                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                        "_data=?", new String[]{file.getAbsolutePath()});
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(getApplicationContext(),
                                            getPackageName() + ".provider",
                                            file);
                                } else {
                                    uri = Uri.fromFile(file);
                                }
                                getContentResolver().notifyChange(uri, null);
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Direct deletion failed: the file goes to the delete service, once the
                        // loop is done.
                        failed.add(items.get(i));
                    }
                }
                // startDeleteService sets stopOperation on the UI thread, after this loop.
                if (stopOperation)
                    break;
            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            stopOperation = false;
            progressDialog = new ProgressDialog(AllPhotoActivity.this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // Dismisses the dialog only while the activity is not finishing, since a dialog
                // tied to a window that is going away can throw.
                if (progressDialog != null && !AllPhotoActivity.this.isFinishing()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
            }
            // One start for all the files that failed. It sets stopOperation when permission is
            // missing.
            if (!failed.isEmpty())
                startDeleteService(failed);
            // Runs even when some files went to the service. The completion broadcast later
            // removes those files.
            refreshNeeded = true;
            mediaAdapter.clearSelected();
            mediaAdapter.notifyDataSetChanged();
        }
    }


    /**
     * onSelectionUpdated receives the album, the adapter's full media list and the integer from
     * the adapter's click stream. onAlbumResumed fires from onResume while resumeReady is true.
     */
    public interface AlbumCallback {
        void onSelectionUpdated(Album album, ArrayList<Media> selectedMediaList, int count);

        void onAlbumResumed();
    }

}
