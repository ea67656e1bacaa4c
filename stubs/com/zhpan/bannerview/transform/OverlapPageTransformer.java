package com.zhpan.bannerview.transform;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Stands for the banner library's overlap transformer: pages away from the middle shrink to
 * minScale, fade to minAlpha, turn by rotation degrees and move by gap px along the orientation.
 */
public class OverlapPageTransformer implements ViewPager2.PageTransformer {
    private final int orientation;
    private final float minScale, rotation, minAlpha, gap;

    public OverlapPageTransformer(int orientation, float minScale, float rotation, float minAlpha, float gap) {
        this.orientation = orientation;
        this.minScale = minScale;
        this.rotation = rotation;
        this.minAlpha = minAlpha;
        this.gap = gap;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float near = Math.max(0f, 1f - Math.abs(position));
        page.setScaleX(minScale + (1f - minScale) * near);
        page.setScaleY(minScale + (1f - minScale) * near);
        page.setAlpha(minAlpha + (1f - minAlpha) * near);
        page.setRotationY(-rotation * position);
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            page.setTranslationX(-gap * position);
        } else {
            page.setTranslationY(-gap * position);
        }
    }
}
