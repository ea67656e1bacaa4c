package app.spiral;

import android.preference.PreferenceManager;

import com.lzy.okgo.request.GetRequest;
import com.spiral.SpiralStoreActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import app.tools.FileIOUtils;
import app.util.helper.CommonHelpers;
import blend.common.storage.file.FileUtils;

import d.v.a.d.d_2;
import d.v.a.h.a;

/**
 * A cached config younger than 15 days is applied as is. Otherwise it is fetched from configUrl,
 * its thumbnails are reshuffled, and it is saved and applied.
 */
public class LoadSpiralConfigTask implements Runnable {

    public final SpiralStoreActivity activity;

    public LoadSpiralConfigTask(SpiralStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (FileUtils.fileExists(activity.configPath)) {
            long readTimestamp = PreferenceManager.getDefaultSharedPreferences(activity).getLong("read_spiral_config_time", 0);
            long currentTimestamp = System.currentTimeMillis();
            // Seconds since the last fetch. A missing timestamp reads as 0 and always forces a
            // fetch; the limit is 15*24*60*60 = 1,296,000 seconds.
            long diffTime = (currentTimestamp - readTimestamp)/1000;
            if (diffTime < 15*24*60*60) {
                SpiralStoreActivity.applyConfig(activity);
                return;
            }
        }
        new GetRequest<String>(activity.configUrl).execute(new d_2() {
            @Override
            public void b(a<String> response) {
                String responseString = response.a;
                if (responseString != null) {
                    try {
                        String configString = responseString.toString();
                        if (configString != null) {
                            ArrayList thumbs = new ArrayList();
                            JSONObject jObj = new JSONObject(configString);

                            // Each entry is an object keyed by its 1-based position, so index 0
                            // holds key "1". A missing key throws, which skips applyConfig and
                            // keeps the saved config and its time as they were.
                            JSONArray thumbArray = jObj.getJSONArray("sp_thumb");
                            for (int i = 0; i < thumbArray.length(); i++) {
                                JSONObject thumbObj = thumbArray.getJSONObject(i);
                                String thumb = thumbObj.getString(String.valueOf(i+1));
                                thumbs.add(thumb);
                            }
                            jObj.remove("sp_thumb");
                            // After shuffling, the thumbnails are renumbered 1..n so the key
                            // format survives.
                            Collections.shuffle(thumbs);
                            JSONArray newThumbArray = new JSONArray();
                            for (int i = 0; i < thumbs.size(); i++) {
                                JSONObject newThumbObj = new JSONObject();
                                newThumbObj.put(String.valueOf(i+1), thumbs.get(i));
                                newThumbArray.put(i, newThumbObj);
                            }
                            jObj.put("sp_thumb", newThumbArray);

                            // The shuffle happens only after a fetch, never when the cached file
                            // is reused. Only a parsed config is saved and counts as a fetch; after
                            // a null or unparsable response the next run fetches again.
                            FileIOUtils.writeString(activity.configPath, jObj.toString());
                            CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "read_spiral_config_time");
                            SpiralStoreActivity.applyConfig(activity);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
