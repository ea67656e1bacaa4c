/*
 * Mark views reach resetSeekBar through AreaView.SeekBarController. The static resetSliders is
 * also what undo and redo call.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.adjustbody.AreaView;

// A moved mark: the sliders go back to 0 and start from the current picture.
public class SliderResetController implements AreaView.SeekBarController {
    public final AdjustLegActivity activity;

    public SliderResetController(AdjustLegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resetSeekBar() {
        resetSliders(activity);
    }

    public static void resetSliders(AdjustLegActivity activity) {
        activity.originView.editor = null;
        // All three resets run, for slim, plumper, and both leg and waist, whichever tool is open.
        AdjustLegActivity.resetSlimBody(activity);
        AdjustLegActivity.resetPlumper(activity);
        AdjustLegActivity.resetLegAndWaist(activity);
    }
}
