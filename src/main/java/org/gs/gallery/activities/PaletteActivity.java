/*
 * Decodes the image at the intent's data URI and adds one text row for each colour swatch that
 * Palette finds. Each row is labelled with its hex colour, painted in that colour, and uses the
 * swatch's body text colour. Any failure along the way closes the screen.
 */
package org.gs.gallery.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.graphics.Palette;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

import org.gs.gallery.R;
import org.gs.gallery.activities.base.BaseActivity;

/**
 * The colour swatches of the image whose URI it is given, one row each.
 */
public class PaletteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palette);
        LinearLayout swatches = findViewById(R.id.swatches);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            for (Palette.Swatch swatch : Palette.from(bitmap).generate().getSwatches()) {
                TextView row = new TextView(this);
                // Masking drops the alpha byte so six hex digits remain, e.g. 0xFF3366CC prints
                // #3366CC.
                row.setText(String.format("#%06X", swatch.getRgb() & 0xFFFFFF));
                row.setBackgroundColor(swatch.getRgb());
                row.setTextColor(swatch.getBodyTextColor());
                // Padding is in raw pixels, so it looks smaller on denser screens.
                row.setPadding(32, 32, 32, 32);
                swatches.addView(row);
            }
        } catch (Exception e) {
            // A missing URI, a stream that can't be opened or an image that can't be decoded all
            // end here.
            finish();
        }
    }
}
