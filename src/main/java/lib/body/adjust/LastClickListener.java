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
        if (activity.originView.getLastListSize() > 1) {
            activity.originView.last();
            activity.redoPoints.add(activity.points.remove(activity.points.size() - 1));
            activity.pointCursor--;
            showStep(activity);
        }
    }

    // The step's leg lines come back, and the sliders start again from its picture.
    public static void showStep(AdjustLegActivity activity) {
        activity.operateLineView.setLines(activity.points.get(activity.pointCursor));
        SliderResetController.resetSliders(activity);
        activity.updateNavButtons();
    }
}
