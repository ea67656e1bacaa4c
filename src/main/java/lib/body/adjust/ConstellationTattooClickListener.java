/*
 * Click handler fixed to tattoo kind 1, the kind the constellation pack downloads.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class ConstellationTattooClickListener extends TattooKindClickListener {
    public ConstellationTattooClickListener(AdjustLegActivity activity) {
        super(activity, 1);
    }
}
