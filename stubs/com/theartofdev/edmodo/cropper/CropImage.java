/* Small working replacement for the image cropper's helpers (com.theartofdev.edmodo.cropper). */
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class CropImage {
    /** A copy of the bitmap with everything outside the inscribed oval transparent. */
    public static Bitmap toOvalBitmap(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawOval(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        return out;
    }
}
