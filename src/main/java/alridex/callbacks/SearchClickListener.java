/*
 * The search button runs the same static search entry that the keyboard's search key uses, passing
 * its own screen.
 */
package alridex.callbacks;

import android.view.View;

import com.alriDex.BgWebActivity;

public class SearchClickListener implements View.OnClickListener {
    public final BgWebActivity activity;

    public SearchClickListener(BgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BgWebActivity.searchFromActivity(activity);
    }
}
