/*
 * Makes sure the background store has its config before the list is built. If a cached config file
 * exists and was saved less than 15 days ago, populateList runs at once. Otherwise the config is
 * fetched from configUrl, its bg_thumb entries are reshuffled, and the result is written to
 * configPath, timestamped in preferences and then populated. In that case populateList is called
 * from the network callback, so it runs after the download and not within run.
 */
package blend.exposure.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.blendexposure.BackgroundStoreActivity;
import com.lzy.okgo.request.GetRequest;

import app.tools.FileIOUtils;
import app.util.helper.CommonHelpers;
import blend.common.storage.file.FileUtils;
import blend.network.http.callback.StringCallback;
import blend.network.http.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadBackgroundConfigRunnable implements Runnable{

    public final BackgroundStoreActivity activity;

    public LoadBackgroundConfigRunnable(BackgroundStoreActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void run() {
        // a cached config younger than 15 days is used without downloading it again
        if(FileUtils.fileExists(activity.configPath))
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // A missing timestamp reads as 0, so a cached file with no recorded time counts as
            // stale and is downloaded again.
            long pre = preferences.getLong("read_bg_config_time",0);
            long cur = System.currentTimeMillis();
            // The age is taken in whole seconds, and 1,296,000 s is 15 × 86,400 s. For example, a
            // file saved 14 days ago (1,209,600 s) is reused, while one saved 16 days ago is
            // fetched again.
            if ((cur-pre)/1000<1296000) {
                BackgroundStoreActivity.populateList(activity);
                return;
            }
        }

        // The callback fires after run has returned; only onSuccess is overridden here.
        new GetRequest<String>(activity.configUrl).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if(response.body != null) {
                    try {
                        String jsonStr = response.body;
                        if(jsonStr != null)
                        {
                            List<String> thumbs = new ArrayList();
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            JSONArray imgJsonArray = jsonObject.getJSONArray("bg_thumb");
                            // Each array element is an object keyed by its 1-based position, so
                            // element 0 holds key "1", element 1 holds key "2", and so on. A
                            // missing key throws, and then nothing is saved.
                            for (int i=0; i<imgJsonArray.length(); i++ ) {
                                JSONObject jsonObj = imgJsonArray.getJSONObject(i);
                                thumbs.add(jsonObj.getString(String.valueOf(i+1)));
                            }

                            // store the thumbnails back in a random order
                            jsonObject.remove("bg_thumb");
                            Collections.shuffle(thumbs);

                            JSONArray jsonArray = new JSONArray();
                            // Keys are rebuilt from the new order, so after the shuffle element i
                            // again holds key i+1. For example, a thumb that was under "3" and
                            // lands first is now stored as {"1": thumb}.
                            for (int i=0; i<thumbs.size(); i++) {
                                JSONObject currentJsonObject = new JSONObject();
                                currentJsonObject.put(String.valueOf(i + 1), thumbs.get(i));
                                jsonArray.put(i, currentJsonObject);
                            }
                            jsonObject.put("bg_thumb", jsonArray);

                            // Only a parsed config is saved, the shuffled version that
                            // populateList reads, and only then counts as a fresh read; after an
                            // empty body or a parse failure the next run downloads it again.
                            FileIOUtils.writeString(activity.configPath, jsonObject.toString());
                            CommonHelpers.putCurrentTime(PreferenceManager.getDefaultSharedPreferences(activity).edit(), "read_bg_config_time");
                            BackgroundStoreActivity.populateList(activity);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }
}
