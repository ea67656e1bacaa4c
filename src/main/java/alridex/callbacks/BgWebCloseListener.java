/*
 * Closes the web search screen from its close button, with no enter animation for the screen
 * beneath and activity_out for this one.
 */
package alridex.callbacks;

import android.view.View;

import com.alriDex.BgWebActivity;

import alridex.R;

public class BgWebCloseListener implements View.OnClickListener {
    public final BgWebActivity activity;

    public BgWebCloseListener(BgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
