/*
 * Horizontal scroll container with no behaviour beyond HorizontalScrollView; its nested Listener
 * interface declares no methods.
 */
package com.camera.function.main.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the mode tabs.
 */
public class IndicatorScroller extends HorizontalScrollView {
    public interface Listener {
    }

    public IndicatorScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
