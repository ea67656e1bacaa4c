/*
 * Shows the upgrade screen: a five-page image banner, a yearly price label, a detail line with a
 * link, and tappable areas whose click handlers live in separate listener classes. onCreate builds
 * the views and registers purchaseReceiver for three local broadcast actions that close the screen
 * or stop the loading spinner; onDestroy unregisters it and ends the BillingManager connection.
 * When billing reports ready, onBillingReady either queries product details or refreshes existing
 * purchases, running each task at once if connected or handing it to startConnection. Price
 * results overwrite priceText and cache the price under prime_year_price, which the next onCreate
 * shows first; purchase results set preference flags and write marker files.
 */
package com.camera.function.main.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.a.b.b.g.h_2;

import com.base.common.loading.RotateLoading;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import cool.s20.camera.R;

import app.billing.BillingManager;
import app.billing.CloseClickListener;
import app.billing.OneTimeTabClickListener;
import app.billing.PurchaseClickListener;
import app.billing.PurchaseRefreshTask;
import app.billing.QueryDetailsTask;
import app.billing.SubscriptionTabClickListener;
import app.camera.listener.CameraUtils;
import app.toast.ToastUtils;
import app.feedback.DensityUtils;
import blend.common.storage.file.FileUtils;

import app.billing.sku.k_2;
import app.billing.sku.n_2;
import app.billing.sku.o;
import app.billing.sku.p;
import app.billing.sku.t;
import app.billing.sku.SkuDetailsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrimeActivity extends AppCompatActivity implements BillingManager.Listener, SkuDetailsCallback, o {

    /**
     * Height divided by width in pixels; above 1.9 (for example 2160 / 1080 = 2.0) the taller
     * layout variant is inflated.
     */
    public float screenRatio;
    public BannerViewPager bannerView;
    public TextView priceText;
    public TextView vipText;
    public TextView freeText;
    public TextView detailText;
    public SpannableStringBuilder detailSpannable;
    public FrameLayout payLayout;
    public FrameLayout subLayout;
    public FrameLayout primeButton;
    /**
     * Drawable resource ids fed to the banner; PrimeBannerAdapter receives each one as its data
     * object and casts it back to Integer.
     */
    public ArrayList<Integer> bannerImages = new ArrayList<>();
    /**
     * Set to true in onPurchasesUpdated when either the one-time product or the yearly
     * subscription is found.
     */
    public boolean purchased;
    public boolean isActive = true;
    public RotateLoading loadingView;
    public FrameLayout closeButton;
    public BillingManager billingManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        h_2.o0(this);

        // Multiplying by 1f forces float division so the ratio keeps its fraction; integer
        // division would turn 2220 / 1080 into 2 and 1920 / 1080 into 1.
        screenRatio = getResources().getDisplayMetrics().heightPixels * 1f / (getResources().getDisplayMetrics().widthPixels * 1f);
        if (screenRatio > 1.9) {
            setContentView(R.layout.activity_prime_s8);
        } else {
            setContentView(R.layout.activity_prime);
        }


        // Registered before the BillingManager is created, so broadcasts sent from then on reach
        // purchaseReceiver; the matching unregister is in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_finish");
        intentFilter.addAction("receive_prime_failed");
        intentFilter.addAction("receive_prime_succee");
        LocalBroadcastManager.getInstance(this).registerReceiver(purchaseReceiver, intentFilter);

        getWindow().setBackgroundDrawable(null);

        // The activity is passed in both arguments; as Listener it receives onBillingReady and
        // onPurchasesUpdated.
        billingManager = new BillingManager(this, this);

        closeButton = findViewById(R.id.close);
        payLayout = findViewById(R.id.pay_layout);
        subLayout = findViewById(R.id.sub_layout);
        primeButton = findViewById(R.id.prime_btn);
        vipText = findViewById(R.id.vip_text);
        priceText = findViewById(R.id.price_text);
        freeText = findViewById(R.id.free_text);
        loadingView = findViewById(R.id.prime_loading);

        // A price cached by an earlier query is shown at once; without one a fixed fallback text
        // stays until onSkuDetailsResponse or updateSubscriptionPrice replaces it.
        String yearPrice = null;
        if (PreferenceManager.getDefaultSharedPreferences(this).getString("prime_year_price", null) != null) {
            yearPrice = PreferenceManager.getDefaultSharedPreferences(this).getString("prime_year_price", null);
            priceText.setText(yearPrice + "/year");
        } else {
            priceText.setText("$12/year");
        }

        detailText = findViewById(R.id.prime_detail);

        // Clearing first keeps the list at exactly these five ids.
        bannerImages.clear();
        bannerImages.add(R.drawable.ic_prime_banner_1);
        bannerImages.add(R.drawable.ic_prime_banner_2);
        bannerImages.add(R.drawable.ic_prime_banner_3);
        bannerImages.add(R.drawable.ic_prime_banner_4);
        bannerImages.add(R.drawable.ic_prime_banner_5);

        bannerView = findViewById(R.id.banner_view);
        // The banner is made full screen width and 1.01 times that tall, for example 1080 px wide
        // gives Math.round(1090.8) = 1091 px; the cast requires the banner's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        layoutParams.width = CameraUtils.getScreenWidth();
        layoutParams.height = Math.round(CameraUtils.getScreenWidth() * 1.01f);
        bannerView.setLayoutParams(layoutParams);
        getLifecycle().addObserver(bannerView);
        bannerView.n = new PrimeBannerAdapter();
        bannerView.c();
        bannerView.e(bannerImages);
        bannerView.l.a().b = 5000;
        bannerView.l.a().q.c = 2;
        bannerView.l.a().q.e = 0xFFFFFF;
        bannerView.l.a().q.f = 0xFFFFFF;
        // Twice 3 dp converted to pixels, assigned to the two fields below.
        int sliderWidth = DensityUtils.dpToPx(3.0F) * 2;
        bannerView.l.a().q.i = sliderWidth;
        bannerView.l.a().q.j = sliderWidth;
        bannerView.l.a().q.g = DensityUtils.dpToPx(10.0F);
        bannerView.k.setUserInputEnabled(true);

        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        if (h_2.D()) {
            closeParams.topMargin = DensityUtils.dpToPx(20.0F);
        } else {
            closeParams.topMargin = 0;
        }
        closeButton.setLayoutParams(closeParams);

        // Each listener receives this activity, so closing, tab switching and purchasing are
        // driven from those classes.
        closeButton.setOnClickListener(new CloseClickListener(this));
        payLayout.setOnClickListener(new OneTimeTabClickListener(this));
        subLayout.setOnClickListener(new SubscriptionTabClickListener(this));
        primeButton.setOnClickListener(new PurchaseClickListener(this));
    }

    /**
     * Handles the three actions registered in onCreate: receiver_finish closes the screen with the
     * exit animation, the failure action shows a toast and hides the spinner, and the success
     * action only hides the spinner.
     */
    public BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("receiver_finish")) {
                    PrimeActivity.this.finish();
                    PrimeActivity.this.overridePendingTransition(0, R.anim.activity_out);
                } else if (action.equals("receive_prime_failed")) {
                    // Toast errors are swallowed so the spinner below is still stopped.
                    try {
                        ToastUtils.makeText(PrimeActivity.this, "Billing is not available in your device", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                    // loadingView comes from findViewById, so it is null-checked before use.
                    if (loadingView != null) {
                        loadingView.stop();
                        loadingView.setVisibility(View.GONE);
                    }
                } else if (action.equals("receive_prime_succee")) {
                    if (loadingView != null) {
                        loadingView.stop();
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate so the receiver stops delivering to this
        // destroyed activity.
        if (purchaseReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(purchaseReceiver);
        }
        // Nulling the field also turns onBillingReady into a no-op if it fires after destruction.
        if (billingManager != null) {
            billingManager.endConnection();
            billingManager = null;
        }
        // Clearing spans drops the ClickableSpan that holds a reference to this activity.
        if (detailSpannable != null) {
            detailSpannable.clearSpans();
            detailSpannable = null;
        }
    }

    /**
     * Binds each banner page to one drawable id from bannerImages and returns the same item layout
     * for any view type.
     */
    public class PrimeBannerAdapter extends BaseBannerAdapter {

        @Override
        public void a(BaseViewHolder holder, Object data, int position, int pageSize) {
            loadBannerImage(holder, (Integer) data);
        }

        @Override
        public int c(int viewType) {
            return R.layout.banner_adapter_item;
        }

        public void loadBannerImage(BaseViewHolder holder, Integer data) {
            // Failures while binding, including OutOfMemoryError, are swallowed so they do not
            // propagate out of the banner.
            try {
                holder.a(R.id.banner_image, data);
            } catch (Exception | OutOfMemoryError e) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same exit animation as the receiver_finish broadcast,
        // and returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chooses between querying product details and refreshing purchases according to whether
     * billingClient.a("fff").a is 0; each task runs immediately when connected and is otherwise
     * passed to startConnection to run later.
     */
    @Override
    public void onBillingReady() {
        if (billingManager != null) {
            if (billingManager.billingClient.a("fff").a == 0) {
                List<String> inApp = new ArrayList<>();
                inApp.add("pro_one_time_s20");
                List<String> subs = new ArrayList<>();
                subs.add("pro_sub_yearly_s20");
                // A single task queries the one-time product and the yearly subscription together,
                // reporting back to this activity.
                QueryDetailsTask queryDetailsTask = new QueryDetailsTask(billingManager, inApp, this, subs);
                if (billingManager.connected) {
                    queryDetailsTask.run();
                } else {
                    billingManager.startConnection(queryDetailsTask);
                }
            } else {
                // Otherwise each product type is refreshed with its own PurchaseRefreshTask, one
                // for "inapp" and one for "subs", both reporting to this activity.
                List<String> inApp = new ArrayList<>();
                inApp.add("pro_one_time_s20");
                PurchaseRefreshTask refreshTask = new PurchaseRefreshTask(billingManager, inApp, "inapp", this);
                if (billingManager.connected) {
                    refreshTask.run();
                } else {
                    billingManager.startConnection(refreshTask);
                }

                List<String> subs = new ArrayList<>();
                subs.add("pro_sub_yearly_s20");
                PurchaseRefreshTask subsTask = new PurchaseRefreshTask(billingManager, subs, "subs", this);
                if (billingManager.connected) {
                    subsTask.run();
                } else {
                    billingManager.startConnection(subsTask);
                }
            }
        }
    }

    @Override
    public void onSkuDetailsResponse(@NonNull k_2 responseCode, @Nullable List<t> skuDetailsList) {
        // Only a zero response code with a non-empty list is processed; any other response leaves
        // the shown price unchanged.
        if (responseCode.a == 0) {
            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    t skuDetail = skuDetailsList.get(i);
                    if (skuDetail != null) {
                        if (TextUtils.equals("pro_one_time_s20", skuDetail.a())) {
                            String oneTimePrice = skuDetail.b.optString("price");
                        } else if (TextUtils.equals("pro_sub_yearly_s20", skuDetail.a())) {
                            // The yearly price updates the label, so "$9.99" is shown as
                            // "$9.99/year", and is cached for the next onCreate.
                            String yearPrice = skuDetail.b.optString("price");
                            if (priceText != null) {
                                priceText.setText(yearPrice + "/year");
                            }
                            PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).edit()
                                    .putString("prime_year_price", yearPrice).apply();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void e(@NonNull k_2 billingResult, @NonNull List<n_2> productDetailsList) {
        if (billingResult.a == 0) {
            // The label update touches views, so it is posted to the UI thread; results with a
            // non-zero code are dropped.
            runOnUiThread(() -> updateSubscriptionPrice(productDetailsList));
        }
    }

    /**
     * A null or empty list changes nothing, so is_prime_month is reset to false only when
     * purchases exist but none is the yearly subscription; the one-time product sets is_remove_ad
     * and writes pay.txt, while the subscription sets is_prime_month and writes sub.txt with the
     * current time in milliseconds.
     */
    @Override
    public void onPurchasesUpdated(List<p> purchases) {
        if (purchases != null && purchases.size() > 0) {
            boolean vip = false;
            for (int i = 0; i < purchases.size(); i++) {
                p purchase = purchases.get(i);
                // The subscription is checked first, so a purchase holding both ids counts only as
                // the subscription.
                if (purchase.a().contains("pro_sub_yearly_s20")) {
                    vip = true;
                } else if (purchase.a().contains("pro_one_time_s20")) {
                    purchased = true;
                    PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).edit().putBoolean("is_remove_ad", true).apply();
                    FileUtils.writeFile(
                            getFilesDir().getAbsolutePath() + File.separator + "pay.txt",
                            "one_time_pay"
                    );
                }
            }
            if (vip) {
                purchased = true;
                PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).edit().putBoolean("is_prime_month", true).apply();
                FileUtils.writeFile(
                        getFilesDir().getAbsolutePath() + File.separator + "sub.txt",
                        String.valueOf(System.currentTimeMillis())
                );
            } else {
                PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).edit().putBoolean("is_prime_month", false).apply();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            String clickableString = getResources().getString(R.string.prime_detail_link);
            String text = getResources().getString(R.string.prime_detail_text);
            detailSpannable = new SpannableStringBuilder(text);

            // The spans are rebuilt on every resume; the link range is where prime_detail_link
            // appears in prime_detail_text, e.g. a link at index 10 of length 5 gives start 10 and
            // end 15. If the link text is absent, start is -1, setSpan throws and the catch leaves
            // the text unset.
            int start = text.indexOf(clickableString);
            int end = start + clickableString.length();
            detailSpannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(PrimeActivity.this, PrimeDetailActivity.class);
                    startActivity(intent);
                    PrimeActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailSpannable.setSpan(new ForegroundColorSpan(0xFF9B9B9B), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailSpannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what lets the ClickableSpan react to taps.
            detailText.setMovementMethod(LinkMovementMethod.getInstance());
            detailText.setText(detailSpannable);

            // The spinner is hidden on every resume as well as by the purchase broadcasts.
            if (loadingView != null) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Scans subscription products for pricing phases whose billing period is P1Y (an ISO 8601
     * one-year period), showing and caching each one's formatted price; when several match, the
     * last one wins.
     */
    public void updateSubscriptionPrice(List<n_2> productDetailsList) {
        for (int i = 0; i < productDetailsList.size(); i++) {
            n_2 productDetails = productDetailsList.get(i);
            if (TextUtils.equals("inapp", productDetails.d_4)) {
                if (productDetails.a() != null) {
                    TextUtils.equals("pro_one_time_s20", productDetails.c);
                }
            } else if (TextUtils.equals("subs", productDetails.d_4)) {
                List<n_2.d_2> mSubscriptionOfferDetails = productDetails.h;
                if (mSubscriptionOfferDetails != null && mSubscriptionOfferDetails.size() > 0) {
                    for (n_2.d_2 details : mSubscriptionOfferDetails) {
                        List<n_2.b_2> pricingPhaseList = details.b.a;
                        if (pricingPhaseList != null && pricingPhaseList.size() > 0) {
                            for (final n_2.b_2 pricingPhase : pricingPhaseList) {
                                String billingPeriod = pricingPhase.b;
                                if (TextUtils.equals(billingPeriod, "P1Y")) {
                                    String formattedPrice = pricingPhase.a;
                                    if (priceText != null) {
                                        priceText.setText(formattedPrice + "/year");
                                    }
                                    PreferenceManager.getDefaultSharedPreferences(PrimeActivity.this).edit()
                                            .putString("prime_year_price", formattedPrice).apply();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
