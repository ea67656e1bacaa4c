/*
 * A caller creates it with newInstance, sets a listener, then pairs startListen with stopListen.
 * Between those calls, the content observer queries the newest image row on every change to
 * external images. showAd works on its own: it checks two purchase flags in the default
 * preferences and shows an interstitial for the placement if the ad manager returns one.
 */
package app.editor.common.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import alridex.base.common.utils.AdLoader;
import app.ads.AdManager;
import app.ads.AdUnit;

/**
 * Used where the screen is not marked secure: while listening, each new screenshot in the
 * gallery is handed (by its path) to the listener, which decides whether an ad is shown.
 */
public class AdHelper {
    public final Activity activity;
    public AdLoader.OnAdListener listener;
    /**
     * The Handler on the main looper makes onChange run on the UI thread, so the listener may
     * touch views.
     */
    public final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            String path = null;
            // Without a URI the whole external images table is queried; rows are sorted by date
            // added, newest first, so the first row is the latest image.
            try (Cursor cursor = activity.getContentResolver().query(uri == null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : uri,
                    new String[] {MediaStore.MediaColumns.DATA}, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception ignored) {
            }
            // Only paths containing "screenshot", in any letter case, reach the listener, and only
            // when one is set.
            if (path != null && path.toLowerCase().contains("screenshot") && listener != null) {
                listener.onShowAd(path);
            }
        }
    };

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    public static AdHelper newInstance(Activity activity) {
        return new AdHelper(activity);
    }

    public void setListener(AdLoader.OnAdListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // Passing true also reports changes to URIs below the images table.
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        activity.getContentResolver().unregisterContentObserver(observer);
    }

    /** Shows an interstitial, unless the user has paid. */
    public void showAd(Activity activity, String placement) {
        // Either flag set to true skips the ad; both default to false.
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_prime_month", false)) {
            AdManager manager = AdManager.getInstance(activity.getApplicationContext());
            AdUnit unit = manager.getAd(activity, placement, true);
            if (unit != null) {
                manager.showAd(unit, activity, null);
            }
        }
    }
}
