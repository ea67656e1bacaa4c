/*
 * Adds nothing to SliderResetController, so a moved leg mark resets every slider alike.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class LegSeekBarController extends SliderResetController {
    public LegSeekBarController(AdjustLegActivity activity) {
        super(activity);
    }
}
