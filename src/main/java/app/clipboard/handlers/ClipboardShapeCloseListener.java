/*
 * Closes the shape screen: finishes ClipboardShapeActivity and plays the scale-out animation as
 * the exit transition, with no enter animation.
 */
package app.clipboard.handlers;

import android.view.View;

import com.bramerel.clipboard.ClipboardShapeActivity;

public class ClipboardShapeCloseListener implements View.OnClickListener {
    public final ClipboardShapeActivity activity;

    public ClipboardShapeCloseListener(ClipboardShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(0, R.anim.clipboard_scale_out);
    }
}
