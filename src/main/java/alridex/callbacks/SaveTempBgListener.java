/*
 * Click handler that saves the detail screen's bitmap as a JPEG in app-specific external storage
 * and records its path under the web_bg_path preference. It then broadcasts close_activity locally
 * and closes this screen with the activity_out animation. The broadcast and the finish run even
 * when saving fails, because the exception is swallowed.
 */
package alridex.callbacks;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alriDex.BgWebDetailActivity;

import alridex.R;
import app.util.helper.CommonHelpers;

import java.io.File;
import java.io.FileOutputStream;

public class SaveTempBgListener implements View.OnClickListener {
    public final BgWebDetailActivity activity;

    public SaveTempBgListener(BgWebDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // getExternalFilesDir(null) returns null when external storage is unavailable. The
            // resulting exception is caught, and no path is stored.
            final String filepath = activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp_" +
                    System.currentTimeMillis() + ".jpg";
            File file = new File(filepath);
            FileOutputStream outputStream = new FileOutputStream(file);
            activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            // The path is stored only after the file is fully written, so a failed write leaves
            // any earlier value unchanged.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("web_bg_path", filepath).apply();
        } catch (Exception e) {
        }

        // This broadcast reaches only receivers registered with this app's LocalBroadcastManager.
        CommonHelpers.broadcastAction("close_activity",
                LocalBroadcastManager.getInstance(activity));
        activity.finish();
        activity.overridePendingTransition(0, R.anim.activity_out);
    }
}
