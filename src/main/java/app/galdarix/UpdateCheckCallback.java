/*
 * Handles the reply to the daily config request. For a non-null body, it stamps data_request_time,
 * parses the body as JSON and saves three interval values as trimmed strings. When
 * transfer_s_pkgname equals this app's package and both package fields are non-empty, it posts
 * UpdateDialogRunnable to the UI thread.
 */
package app.galdarix;

import android.app.Activity;
import android.preference.PreferenceManager;

import app.util.helper.CommonHelpers;

import org.json.JSONObject;

public class UpdateCheckCallback extends d.v.a.d.d_2 {

    public final Activity activity;

    public UpdateCheckCallback(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void b(d.v.a.h.a<String> response) {
        String str = response.a;
        String s_pkgname, t_pkgname, transfer_msg;
        if (str != null) {
            // The stamp is written before parsing, so a body that fails to parse still delays the
            // next request by a day.
            CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "data_request_time");
            try {
                // Tildes and slashes become underscores before parsing, and this also changes them
                // inside string values.
                str = str.replace("~", "_").replace("/", "_");
                JSONObject data;
                data = new JSONObject(str);
                s_pkgname = data.getString("transfer_s_pkgname");
                t_pkgname = data.getString("transfer_t_pkgname");
                transfer_msg = data.getString("transfer_msg");
                // A missing key, or an ad_interval_sec value that is not an integer, throws into
                // the catch, so nothing after that point is saved or shown.
                Integer.valueOf(data.getString("ad_interval_sec")).intValue();
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("fb_show_interval_times", data.getString("fb_show_interval_times").toString().trim()).apply();
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("ad_interval_sec", data.getString("ad_interval_sec").toString().trim()).apply();
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("iab_pop_interval_hour", data.getString("iab_pop_interval_hour").toString().trim()).apply();
                if (!s_pkgname.equals("") && !t_pkgname.equals("")) {
                    if (s_pkgname.equals(activity.getPackageName())) {
                        activity.runOnUiThread(new UpdateDialogRunnable(this, transfer_msg, t_pkgname));
                    }
                }
            } catch (Exception ignored) {

            }
        }
    }
}
