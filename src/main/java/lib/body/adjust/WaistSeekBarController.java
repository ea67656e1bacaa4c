/*
 * Adds nothing to SliderResetController; the constructor only passes the activity.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class WaistSeekBarController extends SliderResetController {
    public WaistSeekBarController(AdjustLegActivity activity) {
        super(activity);
    }
}
