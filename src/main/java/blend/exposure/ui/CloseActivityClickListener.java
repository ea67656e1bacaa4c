/*
 * Closes the background store screen on click; passing 0, 0 to overridePendingTransition after
 * finish plays no exit or enter animation.
 */
package blend.exposure.ui;

import android.view.View;

import com.example.blendexposure.BackgroundStoreActivity;

public class CloseActivityClickListener implements View.OnClickListener {
    public final BackgroundStoreActivity activity;

    public CloseActivityClickListener(BackgroundStoreActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0,0);
    }
}
