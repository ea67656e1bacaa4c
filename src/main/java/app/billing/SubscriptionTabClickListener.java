/*
 * Marks the yearly subscription as selected on the PrimeActivity, mirroring
 * OneTimeTabClickListener: the subscription panel gets the selected background and the text
 * colours swap back.
 */
package app.billing;

import android.graphics.Color;
import android.view.View;

import com.camera.function.main.billing.PrimeActivity;

import cool.s20.camera.R;

public class SubscriptionTabClickListener implements View.OnClickListener {
    public final PrimeActivity activity;

    public SubscriptionTabClickListener(PrimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.payLayout.setBackgroundResource(R.drawable.ic_prime_unsel_bg);
        activity.subLayout.setBackgroundResource(R.drawable.ic_prime_sel_bg);
        activity.vipText.setTextColor(0xFF333333);
        activity.priceText.setTextColor(Color.WHITE);
        // With isActive true, PurchaseClickListener buys the yearly subscription. freeText is
        // shown only while this option is selected.
        activity.isActive = true;
        activity.freeText.setVisibility(View.VISIBLE);
    }
}
