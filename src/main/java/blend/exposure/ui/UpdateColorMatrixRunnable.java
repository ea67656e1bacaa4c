/*
 * Redraws the color matrix fragment's bitmap through its renderer, using a rectangle from 0,0 to
 * the bitmap's width and height. If no bitmap is set, nothing is rendered.
 */
package blend.exposure.ui;

import android.graphics.RectF;

import com.example.blendexposure.ColorMatrixFragment;

public class UpdateColorMatrixRunnable implements Runnable{

    public final ColorMatrixFragment fragment;

    public UpdateColorMatrixRunnable(ColorMatrixFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (this.fragment.bitmap != null) {
            this.fragment.renderer.render(this.fragment.bitmap, new RectF(0f,0f, this.fragment.bitmap.getWidth(), this.fragment.bitmap.getHeight()));
        }
    }
}
