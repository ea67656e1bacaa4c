/*
 * Watches the web search box; only onTextChanged acts, and the other two callbacks are left empty.
 */
package alridex.callbacks;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alriDex.BgWebActivity;

/**
 * The clear button shows only while the search box holds text.
 */
public class SearchTextWatcher implements TextWatcher {
    public final BgWebActivity activity;

    public SearchTextWatcher(BgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so emptying the box with setText("") from ClearSearchListener also
        // hides the button; GONE frees the button's space in the layout.
        activity.btn_clear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
