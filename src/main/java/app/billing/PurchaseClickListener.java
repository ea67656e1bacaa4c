/*
 * Starts a purchase from the PrimeActivity buy button, or shows a toast if the user already owns
 * prime. The product bought depends on activity.isActive, which the two tab listeners toggle: true
 * means the yearly subscription and false means the one-time item.
 */
package app.billing;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.camera.function.main.billing.PrimeActivity;

import cool.s20.camera.R;

public class PurchaseClickListener implements View.OnClickListener {
    public final PrimeActivity activity;

    public PurchaseClickListener(PrimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        if (activity.purchased) {
            String message = activity.getResources().getString(R.string.prime_user_toast);
            app.toast.ToastUtils.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            // The loading view is shown before the purchase flow starts, whether or not a
            // connection is already open.
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.loadingView.start();
            if (activity.isActive) {
                BillingManager.PurchaseFlow flow = activity.billingManager.new PurchaseFlow("pro_sub_yearly_s20", null, "subs");
                // With an open connection the flow runs at once; otherwise the flow is passed to
                // startConnection instead.
                if (activity.billingManager.connected) {
                    flow.run();
                } else {
                    activity.billingManager.startConnection(flow);
                }
                // Records which option was chosen: false here, and true in the one-time branch.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_select_one_time_pay", false).apply();
            } else {
                BillingManager.PurchaseFlow flow = activity.billingManager.new PurchaseFlow("pro_one_time_s20", null, "inapp");
                if (activity.billingManager.connected) {
                    flow.run();
                } else {
                    activity.billingManager.startConnection(flow);
                }
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_select_one_time_pay", true).apply();
            }
        }
    }
}
