/*
 * Hides the soft keyboard and reports whether it is showing, both working from an activity's
 * window.
 */
package app.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        // When nothing has focus, the decor view is used instead, so hideSoftInputFromWindow
        // always gets a window token.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isKeyboardShowing(Activity activity) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        // Root insets are null while the decor view is not attached; that case counts as not
        // showing.
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }
}
