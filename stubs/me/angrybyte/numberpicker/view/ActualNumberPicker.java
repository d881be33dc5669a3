/*
 * Small working replacement for the number picker view (me.angrybyte.numberpicker), which is not
 * served: a slider from 0 to 360 that tells its listener each change.
 */
package me.angrybyte.numberpicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import me.angrybyte.numberpicker.listener.OnValueChangeListener;

public class ActualNumberPicker extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private OnValueChangeListener listener;
    private int value;

    public ActualNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(360);
        setOnSeekBarChangeListener(this);
    }

    public void setListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int old = value;
        value = progress;
        if (listener != null) listener.onValueChanged(old, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
