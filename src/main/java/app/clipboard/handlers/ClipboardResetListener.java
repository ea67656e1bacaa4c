/*
 * Dismisses the color picker without applying a color. It hides the color view and its container
 * and clears all four panel-active flags, the same cleanup ClipboardColorPickClickListener does
 * after applying a color.
 */
package app.clipboard.handlers;

import android.view.View;

import com.bramerel.clipboard.ClipboardActivity;

public class ClipboardResetListener implements View.OnClickListener {
    public final ClipboardActivity activity;

    public ClipboardResetListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.colorView.setVisibility(8);
        this.activity.colorContainer.setVisibility(8);
        this.activity.scaleActive = false;
        this.activity.bgActive = false;
        this.activity.borderActive = false;
        this.activity.frameActive = false;
    }
}
