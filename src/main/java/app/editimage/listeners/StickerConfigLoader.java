/*
 * Fills the sticker store's configuration from either the cached files or two network requests,
 * chosen by whether the sticker file exists and by the time of the last fetch. A fetched sticker
 * body is written to stickerConfigPath and read back. Its "sticker" entries are then shuffled and
 * renumbered, the result is written back, and loadStickers is called. A search body fills
 * searchConfigList from its "data" array. Network results arrive through StringCallback.onSuccess.
 * JSON errors end in empty catch blocks.
 */
package app.editimage.listeners;

import android.preference.PreferenceManager;

import com.edit.imageeditlibrary.editimage.StickerStoreActivity;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import app.tools.FileIOUtils;
import blend.common.storage.file.FileUtils;
import blend.network.http.callback.StringCallback;
import blend.network.http.model.Response;

/**
 * 本地贴纸配置存在且距上次拉取不足 15 天时，直接加载本地配置（本地搜索配置缺失时再拉取搜索配置，存在时读取它）；
 * 否则从远端拉取贴纸配置（打乱顺序后写回本地）和搜索配置。
 */
public class StickerConfigLoader implements Runnable {

    private final StickerStoreActivity activity;

    public StickerConfigLoader(StickerStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Refetch when the file is missing or at least 15 days have passed. Elapsed milliseconds
        // are divided by 1000 and compared with 15*24*60*60 = 1,296,000 seconds. For example, 14
        // days 23 hours is 1,292,400 seconds, which keeps the cache. With no stored time the
        // default 0 makes the elapsed time huge, so the first run always fetches.
        if (!FileUtils.fileExists(activity.stickerConfigPath) ||
                ((System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(activity).getLong("read_sticker_config_time", 0)) / 1000) >= 15 * 24 * 60 * 60) {
            GetRequest<String> request = new GetRequest<String>(activity.stickerConfigUrl);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The fetch time is stored on any successful response, before the body is
                    // checked, so even a null body restarts the 15-day window.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("read_sticker_config_time", System.currentTimeMillis()).apply();
                    String response_body = response.body;
                    if (null != response_body) {
                        try {
                            FileIOUtils.writeString(activity.stickerConfigPath, response_body);
                            // The body is parsed as read back from disk, not from the response
                            // string.
                            String body = FileIOUtils.readString(activity.stickerConfigPath);
                            if (null != body) {
                                ArrayList<String> list_url = new ArrayList<>();
                                JSONObject config = new JSONObject(body);
                                JSONArray jsonArray = config.getJSONArray("sticker");
                                int size = jsonArray.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Each element is an object whose only key is its 1-based
                                    // position, so element 0 is {"1": url}. A missing key throws,
                                    // and the reshuffle and loadStickers are then skipped.
                                    list_url.add(object.getString(String.valueOf(i + 1)));
                                }
                                config.remove("sticker");
                                // Shuffling the URLs and renumbering them 1..n keeps the same key
                                // scheme in a random order. For example, [{"1":a},{"2":b}] may
                                // become [{"1":b},{"2":a}].
                                Collections.shuffle(list_url);
                                JSONArray sticker = new JSONArray();
                                for (int j = 0; j < list_url.size(); j++) {
                                    JSONObject object = new JSONObject();
                                    object.put(String.valueOf(j + 1), list_url.get(j));
                                    sticker.put(j, object);
                                }
                                config.put("sticker", sticker);
                                // The shuffled config is written back before loadStickers is
                                // called.
                                FileIOUtils.writeString(activity.stickerConfigPath, config.toString());
                                StickerStoreActivity.loadStickers(activity);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
            // The search config is requested right after the sticker request, whether or not the
            // sticker request succeeds.
            GetRequest<String> searchRequest = new GetRequest<String>("https://cdn.example/sticker_search_cfg.txt");
            searchRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String response_body = response.body;
                    if (null != response_body) {
                        FileIOUtils.writeString(activity.searchConfigPath, response_body);
                        String body = FileIOUtils.readString(activity.searchConfigPath);
                        if (null != body) {
                            try {
                                // The list is cleared before parsing, so a malformed body can
                                // leave it empty or holding only the entries read before the
                                // error.
                                activity.searchConfigList.clear();
                                JSONObject config = new JSONObject(body);
                                JSONArray jsonArray = config.getJSONArray("data");
                                int size = jsonArray.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Uses the same 1-based key scheme as the sticker array:
                                    // element i holds its string under key i+1.
                                    String url = object.getString(String.valueOf(i + 1));
                                    activity.searchConfigList.add(url);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            });
        } else {
            // Fresh config loads from disk right away. The search config is fetched only when its
            // file is missing; otherwise it is read from that file.
            StickerStoreActivity.loadStickers(activity);
            if (!FileUtils.fileExists(activity.searchConfigPath)) {
                GetRequest<String> searchRequest = new GetRequest<String>("https://cdn.example/sticker_search_cfg.txt");
                searchRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String response_body = response.body;
                        if (null != response_body) {
                            FileIOUtils.writeString(activity.searchConfigPath, response_body);
                            String body = FileIOUtils.readString(activity.searchConfigPath);
                            if (null != body) {
                                try {
                                    activity.searchConfigList.clear();
                                    JSONObject config = new JSONObject(body);
                                    JSONArray jsonArray = config.getJSONArray("data");
                                    int size = jsonArray.length();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        String url = object.getString(String.valueOf(i + 1));
                                        activity.searchConfigList.add(url);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                });
            } else {
                try {
                    // Entries are appended to searchConfigList as it stands. A null read or
                    // malformed JSON ends in the empty catch.
                    JSONArray jsonArray = new JSONObject(FileIOUtils.readString(activity.searchConfigPath)).getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        activity.searchConfigList.add(jsonArray.getJSONObject(i).getString(String.valueOf(i + 1)));
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
