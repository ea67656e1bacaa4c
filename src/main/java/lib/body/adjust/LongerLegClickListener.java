package lib.body.adjust;

import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

public class LongerLegClickListener extends EditModeClickListener {
    public LongerLegClickListener(AdjustLegActivity activity) {
        super(activity, 3, activity.longLegLayout, activity.operateLineView, R.string.body_longer_legs);
    }

    // The leg lines come back to where the current step has them (a cancelled stretch moved them).
    @Override
    public void onClick(View v) {
        if (activity.pointCursor >= 0) {
            activity.operateLineView.setLines(activity.points.get(activity.pointCursor));
        }
        super.onClick(v);
    }
}
