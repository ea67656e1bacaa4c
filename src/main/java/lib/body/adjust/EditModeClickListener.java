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
        AdjustLegActivity a = activity;
        if (a.originView.bitmap == null) {
            return;
        }
        a.editStep = step;
        a.topBarLayout.setVisibility(View.INVISIBLE);
        a.selectedKindLayout.setVisibility(View.GONE);
        a.compareView.setVisibility(View.GONE);
        a.doneOrCancelLayout.setVisibility(View.VISIBLE);
        a.selectedKindText.setText(title);
        panel.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
        a.originView.editor = null;
        if (step != 4) {
            a.lastButton.setVisibility(View.VISIBLE);
            a.nextButton.setVisibility(View.VISIBLE);
            a.compareButton.setVisibility(View.VISIBLE);
            a.updateNavButtons();
        }
    }
}
