package com.alriDex;

import android.content.Context;
import android.util.AttributeSet;

import com.base.common.imagezoom.ImageViewTouch;

/**
 * Fore layer of a pack background, shown over the cut-out and fitted like the back layer below
 * it. With scaling off, touches pass through to the sticker.
 */
public class ForgroundImageView extends ImageViewTouch {
    public ForgroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
