/*
 * Runnable that makes the editing activity's frameLayout visible. When frameLayout is still null
 * at run time, it does nothing.
 */
package app.editimage.listeners;

import android.view.View;

import com.edit.imageeditlibrary.editimage.EditImageActivity;

/**
 * 将 EditImageActivity 中的 FrameLayout 设为可见的 Runnable。
 */
public class ShowLayoutRunnable implements Runnable {
    private final EditImageActivity activity;

    public ShowLayoutRunnable(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.frameLayout != null) {
            activity.frameLayout.setVisibility(View.VISIBLE);
        }
    }
}
