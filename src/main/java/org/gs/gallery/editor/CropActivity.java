/*
 * Lets the user crop one image file named by an intent extra, and returns the cropped bitmap
 * through CropConstants.croppedBitmap instead of the intent. onCreate loads the file through Glide
 * into the bitmap field and the crop view, then fills a horizontal strip of aspect-ratio choices.
 * A failed load goes through onSetImageUriComplete, which shows a dialog that closes the activity.
 * Flip replaces the bitmap with a mirrored copy, while rotate and the angle picker only change the
 * crop view's rotation. Done starts an async crop, and onCropImageComplete stores the result, sets
 * RESULT_OK and finishes.
 */
package org.gs.gallery.editor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;

import me.angrybyte.numberpicker.listener.OnValueChangeListener;
import me.angrybyte.numberpicker.view.ActualNumberPicker;

import org.gs.gallery.R;
import org.gs.gallery.editor.crop.CropConstants;
import org.gs.gallery.editor.crop.CropRatio;
import org.gs.gallery.editor.crop.CropRatios;

public class CropActivity extends AppCompatActivity implements CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnCropImageCompleteListener, OnValueChangeListener {


    private CropImageView cropImageView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayout rotateButton, flipButton;
    private RatioAdapter adapter;
    /**
     * Used wherever a Context or Activity is needed, including inside the inner listener and
     * adapter classes.
     */
    private Activity activity = this;
    private ArrayList<CropRatio> ratios = new ArrayList<CropRatio>();
    private File sourceFile;
    /**
     * Index of the highlighted ratio, kept as a string. "0" marks the first, free-form entry at
     * start, and an empty value leaves every entry drawn inactive.
     */
    private String selectedRatio = "0";
    private ActualNumberPicker numberPicker;
    /**
     * The bitmap currently shown in the crop view: first the Glide result, then each flipped copy,
     * and finally the crop result.
     */
    private Bitmap bitmap;

    // Mirrors the bitmap horizontally
    private Bitmap flipBitmap(Bitmap src) {
        Matrix matrix = new Matrix();
        // An x scale of -1 mirrors the image. createBitmap applies the matrix and shifts the
        // result back into positive bounds, so a 900x600 source gives a 900x600 mirrored copy.
        matrix.preScale(-1.0f, 1.0f);
        bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
        return bitmap;
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This works only after setSupportActionBar above has made the toolbar the action bar;
        // before that call, getSupportActionBar has nothing to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.selector_btn_back);
        getSupportActionBar().setHomeButtonEnabled(true);

        TextView textView = toolbar.findViewById(R.id.txtToolbarTitle);
        textView.setText("Crop Image");
    }

    private void setupViews() {
        recyclerView = findViewById(R.id.recyclerViewCrop);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        cropImageView = findViewById(R.id.cropImageView);

        // The view starts as a free-form rectangle crop with no auto-zoom. Picking a ratio later
        // turns the fixed aspect ratio on.
        cropImageView.setScaleType(CropImageView.ScaleType.CENTER_INSIDE);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setAutoZoomEnabled(false);
        cropImageView.setShowCropOverlay(true);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        // This activity receives both the image-load callback and the crop-result callback.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);

        flipButton = findViewById(R.id.flipImage);
        rotateButton = findViewById(R.id.rotateImage);
        numberPicker = findViewById(R.id.angleImage);
        // Picker changes go to onValueChanged, which sets the rotation angle.
        numberPicker.setListener(this);
    }

    private void setupListeners() {
        // Must run after setupViews, which looks up these buttons.
        flipButton.setOnClickListener(new FlipListener());
        rotateButton.setOnClickListener(new RotateListener());
    }

    private void loadRatios() {
        // Empties the current list before a new default list replaces it. The adapter and this
        // activity then share that same new list.
        ratios.clear();
        ratios = CropRatios.defaults();
        adapter = new RatioAdapter(activity, ratios);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onValueChanged(int oldValue, int newValue) {
        // setRotatedDegrees sets the total rotation to the picker's value. It replaces, rather
        // than adds to, earlier 90-degree turns from the rotate button.
        cropImageView.setRotatedDegrees(newValue);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Only an error shows the dialog. It cannot be cancelled, so the Ok button, which finishes
        // the activity, is the only way out.
        if (error != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(getResources().getString(R.string.sdcard_error));
            builder.setPositiveButton("Ok", new FinishListener());
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Closes the activity without calling setResult, so the caller receives RESULT_CANCELED.
     */
    class FinishListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    class FlipListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Nothing to flip before the image has loaded, or when it failed to load.
            if (bitmap == null) return;
            bitmap = flipBitmap(bitmap);
            cropImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // On success the crop is stored and the activity closes. On failure a toast is shown and
        // the activity stays open, so the user can try again.
        if (result.getError() == null) {

            if (cropImageView.getCropShape() == CropImageView.CropShape.OVAL) {
                bitmap = CropImage.toOvalBitmap(result.getBitmap());
            } else {
                bitmap = result.getBitmap();
            }

            // The static field carries the bitmap back, because the result intent holds only
            // RESULT_OK. onCreate clears the field first, so a crop from an earlier run is not
            // read after an abandoned one.
            CropConstants.croppedBitmap = bitmap;

            setResult(RESULT_OK);
            finish();
            System.gc();
        } else {
            Toast.makeText(this, "Image crop failed.", Toast.LENGTH_LONG).show();
        }
    }

    class RotateListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each click adds 90 degrees to the crop view's current rotation.
            cropImageView.rotateImage(90);
        }
    }

    /**
     * Lists the crop ratios and highlights the entry whose index matches selectedRatio. Tapping an
     * entry updates that index and the crop view's aspect ratio.
     */
    public class RatioAdapter extends RecyclerView.Adapter {

        ArrayList<CropRatio> ratios;
        Context context;

        public RatioAdapter(Context context, ArrayList<CropRatio> ratios) {
            this.ratios = ratios;
            this.context = context;
        }

        public class RatioHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;
            LinearLayout border;

            public RatioHolder(View view) {
                super(view);
                this.icon = view.findViewById(R.id.cropImage);
                this.label = view.findViewById(R.id.cropText);
                this.border = view.findViewById(R.id.border);
            }
        }

        public RatioHolder inflateHolder(ViewGroup parent, int viewType) {
            return new RatioHolder(LayoutInflater.from(context).inflate(R.layout.adapter_crop, parent, false));
        }

        public void bindHolder(RatioHolder holder, int position) {

            if (selectedRatio.equals("")) {
                holder.icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), CropConstants.colorInactive));
                holder.label.setTextColor(ContextCompat.getColor(getApplicationContext(), CropConstants.colorInactive));
            } else {
                // For example, after tapping the third entry selectedRatio is "2", so only
                // position 2 is drawn active.
                if (position == Integer.parseInt(selectedRatio)) {
                    holder.icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), CropConstants.colorActive));
                    holder.label.setTextColor(ContextCompat.getColor(getApplicationContext(), CropConstants.colorActive));
                } else {
                    holder.icon.setColorFilter(ContextCompat.getColor(getApplicationContext(), CropConstants.colorInactive));
                    holder.label.setTextColor(ContextCompat.getColor(getApplicationContext(), CropConstants.colorInactive));
                }
            }

            holder.icon.setImageResource(ratios.get(position).getIcon());
            holder.label.setText(ratios.get(position).getLabel());

            // The listener captures the position it was bound with. notifyDataSetChanged rebinds
            // every row, so each captured position is refreshed after a change.
            holder.border.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedRatio = String.valueOf(position);
                    // Rebinds all rows so the previous selection turns inactive and the new one
                    // active.
                    notifyDataSetChanged();
                    // The first entry is the free-form crop
                    if (position == 0) {
                        cropImageView.setFixedAspectRatio(false);
                    } else {
                        cropImageView.setFixedAspectRatio(true);
                        // Locks the crop window to the entry's width:height, for example 16 and 9
                        // for a 16:9 entry.
                        cropImageView.setAspectRatio
                                (
                                        ratios.get(position).getWidth(),
                                        ratios.get(position).getHeight()
                                );
                    }
                }

            });
        }

        @Override
        public int getItemCount() {
            return ratios.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((RatioHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop);

        Window window = activity.getWindow();
        // The window draws its own status bar background instead of a translucent one.
        // setStatusBarColor exists only from Lollipop on, hence the version check.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
        }

        // The caller must put the source path under CropConstants.extraSourcePath.
        sourceFile = new File(getIntent().getExtras().getString(CropConstants.extraSourcePath));
        // Cleared before anything else, so an abandoned crop does not hand back a bitmap from an
        // earlier run.
        CropConstants.croppedBitmap = null;

        // Order matters: setupListeners uses buttons found in setupViews, and loadRatios below
        // needs the recycler view set up there.
        setupToolbar();
        setupViews();
        setupListeners();

        // A 900 by 900 target size makes Glide decode a downsampled bitmap instead of the
        // full-resolution file. Flip and crop then work on that smaller bitmap.
        Glide.with(activity)
                .asBitmap()
                .load(sourceFile)
                .into(new SimpleTarget<Bitmap>(900, 900) {
                    @Override
                    public void onResourceReady(
                            Bitmap resource,
                            Transition<? super Bitmap> transition
                    ) {
                        // Kept in the field so that flips start from the loaded image.
                        bitmap = resource;
                        cropImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Reuses the load-error path, so an unreadable file gets the same closing
                        // dialog.
                        onSetImageUriComplete(cropImageView, Uri.fromFile(sourceFile), new Exception("unreadable image"));
                    }
                });

        loadRatios();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow behaves like back and closes the activity without a result.
                onBackPressed();
                break;

            case R.id.menu_done:
                // The crop runs asynchronously, and its result arrives in onCropImageComplete.
                cropImageView.getCroppedImageAsync();
                break;

            default:
                // Other menu items are reported as unhandled.
                return false;
        }

        return true;
    }
}
