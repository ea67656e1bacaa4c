package lib.body.adjust;

import android.view.View;

import com.bramerel.adjustbody.AdjustLegActivity;

public class TattooClickListener extends EditModeClickListener {
    public TattooClickListener(AdjustLegActivity activity) {
        super(activity, 4, activity.muscleLayout, activity.shapeLayout, R.string.body_tattoo);
    }

    // The skeleton pictures, which come with the app, are listed first.
    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.tattooSkeletonLayout.performClick();
    }
}
