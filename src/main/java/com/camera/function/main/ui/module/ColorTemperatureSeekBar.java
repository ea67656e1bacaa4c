/*
 * Forwards every progress change to its own Listener. Changes made from code are forwarded too,
 * with fromUser set to false.
 */
package com.camera.function.main.ui.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Colour temperature slider, 0 (cold) to 100 (warm), 50 unchanged.
 */
public class ColorTemperatureSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public interface Listener {
        void onColorTemperatureChanged(ColorTemperatureSeekBar seekBar, int progress, boolean fromUser);
    }

    public Listener listener;

    public ColorTemperatureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar listens to itself. A later setOnSeekBarChangeListener call would replace this
        // and cut the Listener off.
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no listener set, changes are simply dropped.
        if (listener != null) {
            listener.onColorTemperatureChanged(this, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
