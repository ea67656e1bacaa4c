/*
 * Click handler fixed to tattoo kind 0, the skeleton pictures bundled with the app.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class SkeletonTattooClickListener extends TattooKindClickListener {
    public SkeletonTattooClickListener(AdjustLegActivity activity) {
        super(activity, 0);
    }
}
