/*
 * Runnable that asks the activity's back spiral view and then its front spiral view to refresh.
 */
package app.spiral;

import com.spiral.SpiralActivity;

public class RefreshViewsTask implements Runnable {

    public final SpiralActivity.SegmentTask owner;

    public RefreshViewsTask(SpiralActivity.SegmentTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.backSpiralView.refreshView();
        owner.activity.frontSpiralView.refreshView();
    }
}
