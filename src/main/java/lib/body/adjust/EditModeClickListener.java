package lib.body.adjust;

import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

/**
 * Opens a tool (editStep 1 slim, 2 plumper, 3 longer legs, 4 tattoo) over the photo: its panel
 * and marks, the done/cancel bar with the tool's name and, but for tattoos, the undo, redo and
 * compare buttons.
 */
public class EditModeClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;
    public final int step;
    public final View panel;
    public final View overlay;
    public final int title;

    public EditModeClickListener(AdjustLegActivity activity, int step, View panel, View overlay, int title) {
        this.activity = activity;
        this.step = step;
        this.panel = panel;
        this.overlay = overlay;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        if (activity.originView.bitmap == null) {
            return;
        }
        activity.editStep = step;
        activity.topBarLayout.setVisibility(View.INVISIBLE);
        activity.selectedKindLayout.setVisibility(View.GONE);
        activity.compareView.setVisibility(View.GONE);
        activity.doneOrCancelLayout.setVisibility(View.VISIBLE);
        activity.selectedKindText.setText(title);
        panel.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
        activity.originView.editor = null;
        if (step != 4) {
            activity.lastButton.setVisibility(View.VISIBLE);
            activity.nextButton.setVisibility(View.VISIBLE);
            activity.compareButton.setVisibility(View.VISIBLE);
            activity.updateNavButtons();
        }
    }
}
