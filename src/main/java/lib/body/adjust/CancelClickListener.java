package lib.body.adjust;

import android.view.KeyEvent;
import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

// Leaves the tool without its work, as the back key does in a tool.
public class CancelClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public CancelClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.editStep >= 1) {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }
}
