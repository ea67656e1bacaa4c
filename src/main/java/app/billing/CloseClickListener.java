/*
 * Closes the held PrimeActivity when the bound view is clicked, and plays R.anim.activity_out as
 * its exit animation instead of the default transition.
 */
package app.billing;

import android.view.View;

import com.camera.function.main.billing.PrimeActivity;

import cool.s20.camera.R;

public class CloseClickListener implements View.OnClickListener{
    public final PrimeActivity activity;
    public CloseClickListener(PrimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
