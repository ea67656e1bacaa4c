package lib.body.adjust;

import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

// Undo: one step back in the tool's history.
public class LastClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public LastClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdjustLegActivity a = activity;
        if (a.originView.getLastListSize() > 1) {
            a.originView.last();
            a.redoPoints.add(a.points.remove(a.points.size() - 1));
            a.pointCursor--;
            showStep(a);
        }
    }

    // The step's leg lines come back, and the sliders start again from its picture.
    public static void showStep(AdjustLegActivity a) {
        a.operateLineView.setLines(a.points.get(a.pointCursor));
        SliderResetController.resetSliders(a);
        a.updateNavButtons();
    }
}
