/*
 * Handles a back press in the clipboard editor by closing the topmost open panel. Panels are
 * checked in a fixed order: the color picker, the border menu, then the scale, background, border
 * and frame containers, each closed by clicking its own cancel or close button. When nothing is
 * open it leaves the activity: with a scale-out transition if the editor was entered from edit,
 * with a plain exit if the rewarded flag is set, and otherwise through the exit dialog. It then
 * clears all four panel-active flags.
 */
package app.clipboard.handlers;

import android.preference.PreferenceManager;
import android.view.View;

import com.bramerel.clipboard.ClipboardActivity;

import app.galdarix.ImageUtils;

public class ClipboardBackListener implements View.OnClickListener {
    public final ClipboardActivity activity;

    public ClipboardBackListener(ClipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any failure is swallowed, and the flag resets at the end are then skipped.
        try {
            // Visibility 0 is VISIBLE. The first visible panel wins, so each press closes at most
            // one panel.
            if (this.activity.colorContainer.getVisibility() == 0) {
                this.activity.pickColorCancel.performClick();
            } else if (this.activity.borderMenuLayout.getVisibility() == 0) {
                this.activity.menuBack.performClick();
            } else if (this.activity.scaleContainer.getVisibility() == 0) {
                // If a close button is null, this press changes nothing but the flags reset below.
                if (this.activity.scaleFragment.closeButton != null) {
                    this.activity.scaleFragment.closeButton.performClick();
                }
            } else if (this.activity.bgContainer.getVisibility() == 0) {
                if (this.activity.bgFragment.closeButton != null) {
                    this.activity.bgFragment.closeButton.performClick();
                }
            } else if (this.activity.borderContainer.getVisibility() == 0) {
                if (this.activity.borderFragment.closeButton != null) {
                    this.activity.borderFragment.closeButton.performClick();
                }
            } else if (this.activity.frameContainer.getVisibility() == 0) {
                if (this.activity.frameFragment.closeButton != null) {
                    this.activity.frameFragment.closeButton.performClick();
                }
            } else if (ClipboardActivity.fromEdit) {
                // Records the return in default shared preferences before finishing. apply()
                // writes asynchronously.
                PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putBoolean("from_homepage_edit", true).apply();
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.clipboard_scale_out);
            } else if (ImageUtils.adsRewarded) {
                this.activity.finish();
                this.activity.overridePendingTransition(0, R.anim.clipboard_out);
            } else {
                this.activity.showExitDialog();
            }
            // These resets follow every branch, including those that only closed a panel.
            this.activity.scaleActive = false;
            this.activity.bgActive = false;
            this.activity.borderActive = false;
            this.activity.frameActive = false;
        } catch (Exception e) {
        }
    }
}
