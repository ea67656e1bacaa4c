/*
 * Sends a remote config request at most once a day and shows an interstitial ad unless the user's
 * preferences turn ads off. fetchRemoteConfig picks an encoded endpoint by package, decodes it and
 * sends a GET whose reply goes to UpdateCheckCallback, which writes the data_request_time stamp
 * this method reads back. showInterstitialAd attaches one listener to the ad and up to two linked
 * ads. On close, that listener reloads ads, broadcasts ad_close and stamps a time key for the
 * given type. Both static fields are process-wide; clickLaterCount is also changed by
 * LaterClickListener.
 */
package app.galdarix;

import android.app.Activity;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.AdListener;
import app.ads.AdManager;
import app.ads.AdUnit;
import lib.common.core.utils.helper.AppUtils;
import app.util.helper.CommonHelpers;

import com.lzy.okgo.request.GetRequest;

public class AdHelper {

    /**
     * Holds the endpoint chosen by the last fetchRemoteConfig call that passed the one-day check;
     * it stays null until such a call runs.
     */
    public static String encodedUrl;
    /**
     * LaterClickListener increments this and saves it as click_later_count; UpdateDialogRunnable
     * reads the saved preference, not this field.
     */
    public static int clickLaterCount;

    /**
     * Fetches only when more than 86400 seconds have passed since data_request_time; with no
     * stored stamp the default 0 makes the gap the whole epoch, so a first call fetches.
     */
    public static void fetchRemoteConfig(Activity activity) {
        // Integer division truncates before the comparison. Example: a stamp 90,000,000 ms old
        // gives 90,000 s, which is above 86,400, so it fetches; 86,400,999 ms gives 86,400, which
        // is not greater, so it returns without a request.
        if ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(activity).getLong("data_request_time", 0L)) / 1000L > 86400L) {
            String url;
            // Pick the encoded config endpoint for this app build
            if (AppUtils.isMusicAppPackage(activity.getPackageName())) {
                encodedUrl = "uw0MvDh4d1MyK+WBStKDjPV9zQcPWF+XphKyhb6Fo2RuqHcTrqnTqMy9N1SVDWe8Tx9sYIOaWscyBBeBZWWBaw==";
            } else if (AppUtils.isAudioSharePackage(activity.getPackageName())) {
                encodedUrl = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyUpbr77w/Cxv31lowYwyWsgap8qioxMBg";
            } else if (AppUtils.isVideoDownloaderPackage(activity.getPackageName())) {
                encodedUrl = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyhGj92Ugb1mXQ96LkQd2Rt7h1ETmftdNe";
            } else if (AppUtils.isSongDownloaderPackage(activity.getPackageName())) {
                encodedUrl = "uw0MvDh4d1Mo6LMjAtFvoXs+G6+7abpXyJ9XOjegGYZuqHcTrqnTqKxzTL0SQmy43gWIP265SDHQ96LkQd2Rt7h1ETmftdNe";
            } else if (AppUtils.isFileManagerPackage(activity.getPackageName())) {
                encodedUrl = "uw0MvDh4d1Mo6LMjAtFvoXs+G6+7abpXyJ9XOjegGYZuqHcTrqnTqKxzTL0SQmy4qOBCISZVnFInhIvJkTKKFeJDaBJf1NOM";
            } else if (AppUtils.isMusicPlayerPackage(activity.getPackageName())) {
                encodedUrl = "uw0MvDh4d1Mo6LMjAtFvoXs+G6+7abpXyJ9XOjegGYZuqHcTrqnTqKxzTL0SQmy4jxEY16xF274nhIvJkTKKFeJDaBJf1NOM";
            } else if (AppUtils.isAudioSaverPackage(activity.getPackageName())) {
                encodedUrl = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyjxEY16xF274nhIvJkTKKFeJDaBJf1NOM";
            } else {
                // Fallback for any package none of the checks above match; the checks run in
                // order, so the first match wins.
                encodedUrl = "uw0MvDh4d1MyK+WBStKDjPV9zQcPWF+XphKyhb6Fo2RuqHcTrqnTqBhR6F1HoAs2Z9yGQX+5G8ZgsE129cmy7w==";
            }
            // Decoding runs only after a branch has set encodedUrl, so the field and the requested
            // URL stay paired.
            url = AppUtils.decodeString(encodedUrl);
            // The callback keeps this activity for preferences and UI. It writes data_request_time
            // only for a reply with a body, so until one is handled, each call here repeats the
            // request.
            new GetRequest<>(url).execute(new UpdateCheckCallback(activity));
        }
    }


    /**
     * Does nothing when is_remove_ad or is_prime_month is true. Otherwise it asks AdManager for an
     * interstitial; if none is returned, it starts a load and shows nothing. type selects the
     * timestamp key written on close; an unknown type still reloads and broadcasts but writes no
     * stamp. Any Exception or Error inside is swallowed, so callers get no failure signal.
     */
    public static void showInterstitialAd(Activity activity, String type) {
        try {
            if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false) &&
                    !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
                final AdUnit interstitial = AdManager.getInstance(activity.getApplicationContext()).getAd(activity, "interstitial", true);
                if (interstitial != null) {
                    // One listener instance is shared by the ad and its linked ads, so whichever
                    // of them is shown drives the same close handling.
                    AdListener listener = new AdListener() {

                        @Override
                        public void onAdLoaded(AdUnit element) {
                        }

                        @Override
                        public void onAdShown(AdUnit element) {
                            if (type.equals("filter")) {
                                ImageUtils.onAdClosed();
                            } else if (type.equals("sticker")) {
                                ImageUtils.onAdClosed();
                            } else if (type.equals("preview")) {
                                ImageUtils.onAdClosed();
                            } else if (type.equals("delete")) {
                                ImageUtils.onAdClosed();
                            } else if (type.equals("edit")) {
                                ImageUtils.onAdClosed();
                            } else if (type.equals("save_back")) {
                                ImageUtils.onAdClosed();
                            } else if (type.equals("album")) {
                                ImageUtils.onAdClosed();
                            } else if (type.equals("album_back")) {
                                ImageUtils.onAdClosed();
                            } else if (type.equals("preview_back")) {
                                ImageUtils.onAdClosed();
                            } else if (type.equals("beauty")) {
                                ImageUtils.onAdClosed();
                            }
                        }

                        @Override
                        public void onAdClosed(AdUnit element) {
                            // Starts loading the next ad right after close so a later call can
                            // find one, then sends ad_close through LocalBroadcastManager to
                            // receivers in this app.
                            AdManager.getInstance(activity.getApplicationContext()).loadAd(activity);
                            CommonHelpers.broadcastAction("ad_close", LocalBroadcastManager.getInstance(activity));
                            // Each branch writes the current time under ad_request_<type>_time;
                            // for example, type filter writes ad_request_filter_time. All ten
                            // listed types follow this pattern.
                            if (type.equals("filter")) {
                                ImageUtils.onAdClosed();
                                CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "ad_request_filter_time");
                            } else if (type.equals("sticker")) {
                                ImageUtils.onAdClosed();
                                CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "ad_request_sticker_time");
                            } else if (type.equals("preview")) {
                                ImageUtils.onAdClosed();
                                CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "ad_request_preview_time");
                            } else if (type.equals("delete")) {
                                ImageUtils.onAdClosed();
                                CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "ad_request_delete_time");
                            } else if (type.equals("edit")) {
                                ImageUtils.onAdClosed();
                                CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "ad_request_edit_time");
                            } else if (type.equals("save_back")) {
                                ImageUtils.onAdClosed();
                                CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "ad_request_save_back_time");
                            } else if (type.equals("album")) {
                                ImageUtils.onAdClosed();
                                CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "ad_request_album_time");
                            } else if (type.equals("album_back")) {
                                ImageUtils.onAdClosed();
                                CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "ad_request_album_back_time");
                            } else if (type.equals("preview_back")) {
                                ImageUtils.onAdClosed();
                                CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "ad_request_preview_back_time");
                            } else if (type.equals("beauty")) {
                                ImageUtils.onAdClosed();
                                CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "ad_request_beauty_time");
                            }
                        }

                        @Override
                        public void onAdClicked(AdUnit element) {
                        }
                    };
                    // At most two levels of linkedAd get the listener; any ad linked beyond
                    // linked2 is left as it is.
                    AdUnit linked = interstitial.linkedAd;
                    if (linked != null) {
                        AdUnit linked2 = linked.linkedAd;
                        if (linked2 != null) {
                            linked2.setAdListener(listener);
                        }
                        linked.adListener = listener;
                    }
                    interstitial.adListener = listener;
                    // Listeners are attached before showAd so they are in place when the ad
                    // appears.
                    AdManager.getInstance(activity.getApplicationContext()).showAd(interstitial, activity, null);
                } else {
                    AdManager.getInstance(activity.getApplicationContext()).loadAd(activity);
                }
            }
        } catch (Exception | Error e) {

        }
    }
}
