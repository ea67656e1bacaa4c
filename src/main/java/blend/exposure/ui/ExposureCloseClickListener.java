/*
 * Closes the double exposure screen on click, playing activity_out for the screen that leaves and
 * no animation for the one shown behind it.
 */
package blend.exposure.ui;

import android.view.View;

import com.example.blendexposure.DoubleExposureActivity;

public class ExposureCloseClickListener implements View.OnClickListener {

    public final DoubleExposureActivity activity;

    public ExposureCloseClickListener(DoubleExposureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
