package app.clipboard.handlers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bramerel.clipboard.ClipboardActivity;

/**
 * Opens or closes one of the four panels over the bottom bar (0 crop, 1 background, 2 border,
 * 3 frame): opening closes the open one first (through its own button) and shows this panel's
 * fragment; closing the background panel also removes its fragment.
 */
public class ClipboardPanelListener implements View.OnClickListener {
    public final ClipboardActivity activity;
    public final int panel;

    public ClipboardPanelListener(ClipboardActivity activity, int panel) {
        this.activity = activity;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ClipboardActivity a = activity;
        View[] buttons = {a.scaleButton, a.bgButton, a.borderButton, a.frameButton};
        FrameLayout[] containers = {a.scaleContainer, a.bgContainer, a.borderContainer, a.frameContainer};
        boolean open = containers[panel].getVisibility() != View.VISIBLE;
        if (open) {
            for (int i = 0; i < buttons.length; i++) {
                if (i != panel && containers[i].getVisibility() == View.VISIBLE) {
                    buttons[i].performClick();
                }
            }
            Fragment fragment = new Fragment[]{a.scaleFragment, a.bgFragment, a.borderFragment, a.frameFragment}[panel];
            if (!fragment.isAdded()) {
                a.getSupportFragmentManager().beginTransaction().replace(containers[panel].getId(), fragment).commitNowAllowingStateLoss();
            }
            containers[panel].setVisibility(View.VISIBLE);
        } else if (panel == 1) {
            a.removeBgFragment();
        } else {
            containers[panel].setVisibility(View.GONE);
        }
        if (panel == 0) {
            a.scaleActive = open;
        } else if (panel == 1) {
            a.bgActive = open;
        } else if (panel == 2) {
            a.borderActive = open;
        } else {
            a.frameActive = open;
        }
        TextView label = new TextView[]{a.scaleLabel, a.bgText, a.borderLabel, a.frameLabel}[panel];
        label.setTextColor(a.getResources().getColor(open ? R.color.accent_color : R.color.white_text_color));
        // The border controls follow the current sticker.
        if (open && panel == 2) {
            a.borderFragment.update();
        }
    }
}
