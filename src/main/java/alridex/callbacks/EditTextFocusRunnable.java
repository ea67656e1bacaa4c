package alridex.callbacks;

import com.alriDex.BgWebActivity;

/**
 * Lets the search box take focus again once the screen is up.
 */
public class EditTextFocusRunnable implements Runnable {
    public final BgWebActivity activity;

    public EditTextFocusRunnable(BgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.et_edit_text.setFocusable(true);
        activity.et_edit_text.setFocusableInTouchMode(true);
    }
}
