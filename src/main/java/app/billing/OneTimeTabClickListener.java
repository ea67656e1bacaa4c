/*
 * Marks the one-time purchase option as selected on the PrimeActivity: the pay panel gets the
 * selected background, the subscription panel gets the unselected one, and the two text colours
 * swap.
 */
package app.billing;

import android.graphics.Color;
import android.view.View;

import com.camera.function.main.billing.PrimeActivity;

import cool.s20.camera.R;

public class OneTimeTabClickListener implements View.OnClickListener {
    public final PrimeActivity activity;
    public OneTimeTabClickListener(PrimeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.payLayout.setBackgroundResource(R.drawable.ic_prime_sel_bg);
        activity.subLayout.setBackgroundResource(R.drawable.ic_prime_unsel_bg);
        activity.vipText.setTextColor(Color.WHITE);
        activity.priceText.setTextColor(0xFF333333);
        // With isActive false, PurchaseClickListener buys the one-time product.
        activity.isActive = false;
        activity.freeText.setVisibility(View.GONE);
    }
}
