/*
 * Click handler fixed to tattoo kind 3, the kind the abs pack downloads.
 */
package lib.body.adjust;

import com.bramerel.adjustbody.AdjustLegActivity;

public class AbsTattooClickListener extends TattooKindClickListener {
    public AbsTattooClickListener(AdjustLegActivity activity) {
        super(activity, 3);
    }
}
