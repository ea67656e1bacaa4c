package alridex.callbacks;

import com.alriDex.BgWebActivity;
import com.alriDex.BgWebBean;

import org.json.JSONArray;
import org.json.JSONObject;

import blend.network.http.callback.StringCallback;
import blend.network.http.model.Response;

/**
 * Fills the image list from the Pixabay answer ({"hits":[{"webformatURL":...}]}); an error or an
 * unreadable answer leaves it empty. Either way it ends the search task's wait; the answer to a
 * cancelled search is dropped, so it can't end the wait of the search that replaced it.
 */
public class SearchResultCallback extends StringCallback {
    public final BgWebActivity.SearchTask task;

    public SearchResultCallback(BgWebActivity.SearchTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (task.isCancelled()) {
            return;
        }
        task.activity.imageUrlList.clear();
        try {
            JSONArray hits = new JSONObject(response.body).getJSONArray("hits");
            for (int i = 0; i < hits.length(); i++) {
                task.activity.imageUrlList.add(new BgWebBean(hits.getJSONObject(i).getString("webformatURL")));
            }
        } catch (Exception e) {
            task.activity.imageUrlList.clear();
        }
        task.activity.receiveFinish = true;
    }

    @Override
    public void onError(Response<String> response) {
        if (task.isCancelled()) {
            return;
        }
        task.activity.imageUrlList.clear();
        task.activity.receiveFinish = true;
    }
}
