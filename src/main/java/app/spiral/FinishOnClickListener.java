/*
 * Click handler that finishes the store activity and then calls overridePendingTransition(0, 0),
 * so it closes without a transition animation.
 */
package app.spiral;

import android.view.View;

import com.spiral.SpiralStoreActivity;

public class FinishOnClickListener implements View.OnClickListener {

    public final SpiralStoreActivity activity;

    public FinishOnClickListener(SpiralStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
