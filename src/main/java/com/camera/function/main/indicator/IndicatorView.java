package com.camera.function.main.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.camera.state.CameraFlags;

/**
 * The camera mode tabs (its TextView children: photo, video, the third mode). The selected one
 * is drawn in the accent colour.
 */
public class IndicatorView extends LinearLayout {
    public interface Listener {
        void onModeSelected();
    }

    public Listener listener;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void select(int mode) {
        CameraFlags.mode = CameraFlags.indicatorSelectIndex = mode;
        refresh();
        if (listener != null) {
            listener.onModeSelected();
        }
    }

    // Highlights the tab of CameraFlags.mode.
    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == CameraFlags.mode ? getContext().getColor(cool.s20.camera.R.color.cool_s20_accent_color) : 0xFFFFFFFF);
        }
    }
}
