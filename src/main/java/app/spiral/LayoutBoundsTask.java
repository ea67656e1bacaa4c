/*
 * Fits the back and front spiral views to the area where the image is drawn. The rectangle comes
 * from the image view. When the image view reports none, a fallback spans the screen width and the
 * screen height less 234dp, and useDefaultRect records which rectangle was used. Each view then
 * gets that rectangle and its own spiral before applyBounds runs.
 */
package app.spiral;

import android.graphics.RectF;

import com.spiral.SpiralActivity;

import app.camera.listener.CameraUtils;
import app.feedback.DensityUtils;

public class LayoutBoundsTask implements Runnable {

    public final SpiralActivity.SegmentTask owner;

    public LayoutBoundsTask(SpiralActivity.SegmentTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.bitmapRect = owner.activity.imageView.getBitmapRect();
        if (owner.activity.bitmapRect == null) {
            owner.activity.useDefaultRect = true;
            owner.activity.bitmapRect = new RectF(0, 0, CameraUtils.getScreenWidth(), CameraUtils.getScreenHeight() - DensityUtils.dpToPx(234.0F));
        } else {
            owner.activity.useDefaultRect = false;
        }
        owner.activity.backSpiralView.setBitmapRect(owner.activity.bitmapRect);
        owner.activity.backSpiralView.setSpiral(owner.activity.backSpiral);
        owner.activity.backSpiralView.applyBounds();

        owner.activity.frontSpiralView.setBitmapRect(owner.activity.bitmapRect);
        owner.activity.frontSpiralView.setSpiral(owner.activity.frontSpiral);
        owner.activity.frontSpiralView.applyBounds();
    }
}
