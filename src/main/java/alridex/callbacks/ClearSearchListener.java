package alridex.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.alriDex.BgWebActivity;

import app.tools.KeyboardUtils;

/**
 * With empty text the button only hides the keyboard; otherwise it clears the text and keeps
 * focus in the box.
 */
public class ClearSearchListener implements View.OnClickListener {
    public final BgWebActivity activity;

    public ClearSearchListener(BgWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.et_edit_text.getText().toString())) {
            KeyboardUtils.hideSoftInput(activity);
        } else {
            activity.et_edit_text.setText("");
            activity.et_edit_text.requestFocus();
        }
    }
}
