package lib.body.adjust;

import android.view.KeyEvent;
import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

// As the back key: leaves a tool without its work, or the screen with the photo for the caller.
public class BackClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public BackClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
