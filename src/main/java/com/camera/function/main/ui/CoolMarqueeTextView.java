/*
 * Adds nothing to MarqueeTextView. Its two-argument constructor lets it be inflated from XML, or
 * built from code with null attributes.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.base.common.UI.MarqueeTextView;

public class CoolMarqueeTextView extends MarqueeTextView {
    public CoolMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
