/*
 * Adapts the switch view of a ClipboardBorderFragment to BorderViewController. show and hide
 * switch that view between VISIBLE (0) and GONE (8). refresh calls the fragment's static
 * refreshSwitch, and does so only while the fragment is visible.
 */
package app.clipboard.handlers;

import com.bramerel.clipboard.ClipboardBorderFragment;

public class BorderSwitchController implements BorderViewController {
    public final ClipboardBorderFragment fragment;

    public BorderSwitchController(ClipboardBorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.clipboard.handlers.BorderViewController
    public void show() {
        this.fragment.switchView.setVisibility(0);
    }

    @Override // app.clipboard.handlers.BorderViewController
    public void hide() {
        this.fragment.switchView.setVisibility(8);
    }

    @Override // app.clipboard.handlers.BorderViewController
    public void refresh() {
        if (!this.fragment.isVisible()) {
            return;
        }
        ClipboardBorderFragment.refreshSwitch(this.fragment);
    }
}
