/*
 * The constructor sets up the window once. setAnchorView, if called, moves it over a view. show
 * and dismiss pair the ring's start and stop with the dialog's own opening and closing.
 */
package app.editor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.base.common.loading.RotateLoading;

/**
 * Small modal dialog holding a spinning ring, which runs while the dialog is shown.
 */
public class LoadingDialog extends Dialog {
    private final RotateLoading loading;
    private final int size;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 56 dp to pixels, e.g. 112 px at density 2; the same size is reused to centre
        // the window in setAnchorView.
        size = Math.round(56 * context.getResources().getDisplayMetrics().density);
        loading = new RotateLoading(context, null);
        setContentView(loading, new ViewGroup.LayoutParams(size, size));
        // A fully transparent background, so only the ring shows and not the dialog's default
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    // Centres the dialog over the anchor view instead of the screen.
    public void setAnchorView(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        // Centres horizontally: an anchor at x 100 with width 300 and a size of 112 gives 100 +
        // (300 - 112) / 2 = 194.
        params.x = location[0] + (anchor.getWidth() - size) / 2;
        params.y = location[1] + (anchor.getHeight() - size) / 2;
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        loading.start();
    }

    @Override
    public void dismiss() {
        // The ring is stopped before the window goes away.
        loading.stop();
        super.dismiss();
    }
}
