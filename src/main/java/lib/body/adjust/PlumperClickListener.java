/*
 * Opens the plumper tool, step 2, with its panel and the plumper marks.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class PlumperClickListener extends EditModeClickListener {
    public PlumperClickListener(AdjustLegActivity activity) {
        super(activity, 2, activity.plumpLayout, activity.plumpBreastView, R.string.body_plumper);
    }
}
