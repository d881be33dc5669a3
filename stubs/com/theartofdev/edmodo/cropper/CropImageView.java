/*
 * Small working replacement for the image cropper view (com.theartofdev.edmodo.cropper), which is
 * not served. It shows a bitmap turned by the rotation, and crops the whole image, or with a fixed
 * aspect ratio the largest centred window of that ratio; while the overlay is on, it draws that
 * window (or its oval) over the image.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum ScaleType {CENTER_INSIDE}

    public enum Guidelines {ON_TOUCH}

    public enum CropShape {RECTANGLE, OVAL}

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        /** The error, null on success. */
        public Exception getError() {
            return error;
        }
    }

    private Bitmap source;
    private int degrees;
    private boolean fixedAspectRatio;
    private int ratioWidth = 1, ratioHeight = 1;
    private CropShape cropShape = CropShape.RECTANGLE;
    private OnCropImageCompleteListener cropListener;
    private boolean showCropOverlay;
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayPaint.setStyle(Paint.Style.STROKE);
        overlayPaint.setColor(Color.WHITE);
        overlayPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Ignores the argument and always fits the image centred, unlike the library, which applies
     * the given type.
     */
    public void setScaleType(ScaleType scaleType) {
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        invalidate();
    }

    /**
     * Has no effect in this stub, unlike the library's auto zoom.
     */
    public void setAutoZoomEnabled(boolean enabled) {
    }

    public void setShowCropOverlay(boolean show) {
        showCropOverlay = show;
        invalidate();
    }

    /**
     * Guidelines are never drawn in this stub.
     */
    public void setGuidelines(Guidelines guidelines) {
    }

    public void setCropShape(CropShape shape) {
        cropShape = shape;
        invalidate();
    }

    public CropShape getCropShape() {
        return cropShape;
    }

    /**
     * The listener is dropped, so it never hears of a loaded image, unlike in the library.
     */
    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        super.setImageBitmap(rotated());
    }

    public void rotateImage(int degrees) {
        setRotatedDegrees(this.degrees + degrees);
    }

    public void setRotatedDegrees(int degrees) {
        this.degrees = (degrees % 360 + 360) % 360;
        super.setImageBitmap(rotated());
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        invalidate();
    }

    /**
     * Crops at once on the calling thread and only posts the result, where the library crops in a
     * background task; the window is always the centred one, never one the user moved.
     */
    public void getCroppedImageAsync() {
        Bitmap image = rotated();
        CropResult result = image == null
                ? new CropResult(null, new IllegalStateException("no image"))
                : new CropResult(crop(image), null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cropListener != null) cropListener.onCropImageComplete(this, result);
        });
    }

    private Bitmap rotated() {
        if (source == null || degrees == 0) return source;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** The size of the crop window in a width x height image: all of it, or the largest of the ratio. */
    private Point window(int width, int height) {
        if (fixedAspectRatio) {
            if ((long) width * ratioHeight > (long) height * ratioWidth)
                width = height * ratioWidth / ratioHeight;
            else
                height = width * ratioHeight / ratioWidth;
        }
        return new Point(width, height);
    }

    private Bitmap crop(Bitmap image) {
        Point size = window(image.getWidth(), image.getHeight());
        return Bitmap.createBitmap(image, (image.getWidth() - size.x) / 2, (image.getHeight() - size.y) / 2, size.x, size.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable image = getDrawable();
        if (!showCropOverlay || image == null) return;
        int width = image.getIntrinsicWidth(), height = image.getIntrinsicHeight();
        Point size = window(width, height);
        RectF frame = new RectF((width - size.x) / 2f, (height - size.y) / 2f, (width + size.x) / 2f, (height + size.y) / 2f);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        if (cropShape == CropShape.OVAL) canvas.drawOval(frame, overlayPaint);
        else canvas.drawRect(frame, overlayPaint);
    }
}
