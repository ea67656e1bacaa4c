/*
 * Opens the slim tool, step 1, with its panel and the brush marks.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class SlimBodyClickListener extends EditModeClickListener {
    public SlimBodyClickListener(AdjustLegActivity activity) {
        super(activity, 1, activity.slimWaistLayout, activity.slimWaistView, R.string.body_slim);
    }
}
