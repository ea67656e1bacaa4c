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
        AdjustLegActivity a = activity;
        if (a.originView.getNextListSize() > 0) {
            a.originView.next();
            a.points.add(a.redoPoints.remove(a.redoPoints.size() - 1));
            a.pointCursor++;
            LastClickListener.showStep(a);
        }
    }
}
