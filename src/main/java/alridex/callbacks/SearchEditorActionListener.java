package alridex.callbacks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alriDex.BgWebActivity;

/**
 * The keyboard's search key searches for the text in the box; other actions are left alone.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final BgWebActivity activity;

    public SearchEditorActionListener(BgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            BgWebActivity.searchFromActivity(activity);
            return true;
        }
        return false;
    }
}
