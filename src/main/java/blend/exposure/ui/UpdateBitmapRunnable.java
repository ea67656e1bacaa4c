/*
 * Redraws the background fragment's current bitmap through its renderer over a rectangle of the
 * bitmap's own size, for example 0,0 to 1080,1920 for a 1080 × 1920 bitmap. When the bitmap is
 * null it does nothing.
 */
package blend.exposure.ui;

import android.graphics.RectF;

import com.example.blendexposure.BackgroundFragment;

public class UpdateBitmapRunnable implements Runnable{

    public final BackgroundFragment fragment;

    public UpdateBitmapRunnable(BackgroundFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        if (this.fragment.bitmap != null) {
            this.fragment.renderer.render(this.fragment.bitmap, new RectF(0f,0f, this.fragment.bitmap.getWidth(), this.fragment.bitmap.getHeight()));
        }
    }
}
