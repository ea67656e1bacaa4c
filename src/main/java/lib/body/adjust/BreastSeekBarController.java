/*
 * Adds nothing to SliderResetController, so a moved breast mark resets every slider.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class BreastSeekBarController extends SliderResetController {
    public BreastSeekBarController(AdjustLegActivity activity) {
        super(activity);
    }
}
