/*
 * Click handler fixed to tattoo kind 2, the kind the gorgeous pack downloads.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class GorgeousTattooClickListener extends TattooKindClickListener {
    public GorgeousTattooClickListener(AdjustLegActivity activity) {
        super(activity, 2);
    }
}
