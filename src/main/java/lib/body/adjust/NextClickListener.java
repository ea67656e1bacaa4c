/*
 * Redo for the shaping tools, the mirror of LastClickListener.
 */
package lib.body.adjust;

import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

// Redo: the last undone step again.
public class NextClickListener implements View.OnClickListener {
    public final AdjustLegActivity activity;

    public NextClickListener(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The picture history decides whether there is a step to redo. The lines undone last come
        // off the end of redoPoints, which keeps both histories and the cursor in step.
        if (activity.originView.getNextListSize() > 0) {
            activity.originView.next();
            activity.points.add(activity.redoPoints.remove(activity.redoPoints.size() - 1));
            activity.pointCursor++;
            LastClickListener.showStep(activity);
        }
    }
}
