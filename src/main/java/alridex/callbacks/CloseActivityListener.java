/*
 * Click handler that closes the given detail activity, using the activity_out resource as its exit
 * animation and no animation for the screen underneath.
 */
package alridex.callbacks;

import android.view.View;

import com.alriDex.BgWebDetailActivity;

import alridex.R;

public class CloseActivityListener implements View.OnClickListener {
    public final BgWebDetailActivity activity;

    public CloseActivityListener(BgWebDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // This must follow finish() so the transition applies to this closing.
        activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
