package app.editimage.listeners;

import android.preference.PreferenceManager;

import com.edit.imageeditlibrary.editimage.EditImageActivity;

/**
 * 根据设置自动打开滤镜/边框/特效功能（filter/frame/effect）或贴纸商店（sticker）。
 */
public class OpenFeaturesRunnable implements Runnable {
    private final EditImageActivity.InitTask holder;

    public OpenFeaturesRunnable(EditImageActivity.InitTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Each preference is checked on its own, so several panels can be clicked, in the order
        // filter, frame, effect, sticker. A failing click is swallowed and does not stop the
        // later ones.
        if (PreferenceManager.getDefaultSharedPreferences(holder.owner)
                .getBoolean("edit_open_filter", false)) {
            try {
                holder.owner.mainMenu.filterButton.performClick();
            } catch (Exception ignored) {
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(holder.owner)
                .getBoolean("edit_open_frame", false)) {
            try {
                holder.owner.mainMenu.frameButton.performClick();
            } catch (Exception ignored) {
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(holder.owner)
                .getBoolean("edit_open_effect", false)) {
            try {
                holder.owner.mainMenu.effectButton.performClick();
            } catch (Exception ignored) {
            }
        }
        if (PreferenceManager.getDefaultSharedPreferences(holder.owner)
                .getBoolean("edit_open_sticker", false)) {
            try {
                holder.owner.mainMenu.stickerButton.performClick();
            } catch (Exception ignored) {
            }
        }
    }
}
