package app.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Wraps an android.widget.Toast. Callers that style the toast reach the platform one through the
 * public field.
 */
public class ToastUtils {
    public final Toast toast;

    public ToastUtils(Toast toast) {
        this.toast = toast;
    }

    public static ToastUtils makeText(Context context, CharSequence text, int duration) {
        return new ToastUtils(Toast.makeText(context, text, duration));
    }

    public static ToastUtils makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    // Same as makeText(Context, CharSequence, int), under the names some screens use.
    public static ToastUtils makeToast(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static ToastUtils create(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public void setView(View view) {
        toast.setView(view);
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
