/*
 * Shows the sticker catalogue and lets the user pick one sticker to return to the editor.
 * StickerConfigLoader runs first; loadStickers then turns the config file into stickerList, which
 * both grid adapters read. The catalogue adapter shows stickerList in order, and the search
 * adapter maps each position of searchStickerIds to a sticker in that same list. Binding an item
 * whose picture is not in the cache starts its download, and finishing a download refreshes both
 * grids so bound items decode the file. A click returns the cached file path, or asks for prime
 * first.
 */
package com.edit.imageeditlibrary.editimage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edit.imageeditlibrary.R;
import com.edit.imageeditlibrary.editimage.model.StickerBean;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import app.editimage.listeners.StickerCloseListener;
import app.editimage.listeners.StickerConfigLoader;
import app.editimage.listeners.StickerFocusRunnable;
import app.editimage.listeners.StickerScrollListener;
import app.editimage.listeners.StickerSearchClearListener;
import app.editimage.listeners.StickerSearchEditorListener;
import app.editimage.listeners.StickerSearchTextWatcher;
import app.editimage.listeners.StickerSpanSizeLookup;
import app.tools.FileIOUtils;
import blend.network.http.callback.AbstractCallback;
import blend.network.http.model.Response;
import lib.common.core.utils.helper.AppUtils;

/**
 * The sticker store: the catalogue (StickerConfigLoader) in a 5-column grid under a "Free" and a
 * "Prime" title, and a search over the search config. Each picture is downloaded to the cache when
 * first shown. A picked sticker goes back to the editor as the result's "sticker_path"; a prime
 * sticker asks unpaid users for the prime screen instead.
 */
public class StickerStoreActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText searchEditText;
    public RecyclerView stickerListView;
    public RecyclerView searchResultView;
    public View clearButton;
    /**
     * These search lists are read in step by position: the id finds the sticker and the name
     * captions it.
     */
    public ArrayList<String> searchStickerIds = new ArrayList<>();
    public ArrayList<String> searchStickerNames = new ArrayList<>();
    public ArrayList<String> searchConfigList = new ArrayList<>();
    /**
     * Holds the "Free" title, the free stickers, the "Prime" title and then the prime stickers, in
     * that order.
     */
    public ArrayList<StickerBean> stickerList = new ArrayList<>();
    public ArrayList<Boolean> searchVipFlags = new ArrayList<>();
    public StickerAdapter stickerAdapter = new StickerAdapter(false);
    public StickerAdapter searchAdapter = new StickerAdapter(true);
    public String stickerConfigUrl = "https://cdn.example/sticker_cfg.txt";
    public String stickerConfigPath;
    public String searchConfigPath;
    /**
     * Holds the URLs whose download has started. set.add returns false on a repeat, so a URL is
     * fetched at most once unless an error removes it.
     */
    public final HashSet<String> downloading = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);
        // Both configs are read from the app's internal files folder.
        stickerConfigPath = getFilesDir() + File.separator + "sticker_cfg.txt";
        searchConfigPath = getFilesDir() + File.separator + "sticker_search_cfg.txt";
        searchEditText = findViewById(R.id.sticker_search);
        clearButton = findViewById(R.id.sticker_search_clear);
        stickerListView = findViewById(R.id.sticker_list);
        searchResultView = findViewById(R.id.sticker_search_result);
        findViewById(R.id.sticker_close).setOnClickListener(new StickerCloseListener(this));
        clearButton.setOnClickListener(new StickerSearchClearListener(this));
        searchEditText.addTextChangedListener(new StickerSearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new StickerSearchEditorListener(this));
        searchEditText.postDelayed(new StickerFocusRunnable(this), 500);
        // Only the catalogue grid gets the span lookup. The search grid puts every hit in one cell
        // of its 5 columns.
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        manager.setSpanSizeLookup(new StickerSpanSizeLookup(this));
        stickerListView.setLayoutManager(manager);
        stickerListView.setAdapter(stickerAdapter);
        searchResultView.setLayoutManager(new GridLayoutManager(this, 5));
        searchResultView.setAdapter(searchAdapter);
        stickerListView.addOnScrollListener(new StickerScrollListener(this));
        searchResultView.addOnScrollListener(new StickerScrollListener(this));
        new StickerConfigLoader(this).run();
    }

    // Each URL of the config's "sticker" list is one sticker; those under /vip/ are prime.
    public static void loadStickers(StickerStoreActivity activity) {
        try {
            // Entry i of the "sticker" array holds its URL under the key i+1. For example,
            // [{"1":"…/a.png"},{"2":"…/vip/b.png"}] gives Free title, a, Prime title, b.
            JSONArray array = new JSONObject(FileIOUtils.readString(activity.stickerConfigPath)).getJSONArray("sticker");
            ArrayList<StickerBean> prime = new ArrayList<>();
            // A parse error after this clear leaves stickerList with only the free part built so
            // far. The catch swallows the error, and the grid is still refreshed.
            activity.stickerList.clear();
            // Title entries are type 0 and their name is the title text. Sticker entries are type
            // 1 and their name is the URL.
            activity.stickerList.add(new StickerBean(0, activity.getString(R.string.sticker_store_free), 0));
            prime.add(new StickerBean(0, activity.getString(R.string.sticker_store_prime), 1));
            for (int i = 0; i < array.length(); i++) {
                String url = array.getJSONObject(i).getString(String.valueOf(i + 1));
                int vip = url.contains("/vip/") ? 1 : 0;
                (vip == 1 ? prime : activity.stickerList).add(new StickerBean(1, url, vip));
            }
            // Prime stickers are gathered separately so they always follow the free ones.
            activity.stickerList.addAll(prime);
        } catch (Exception ignored) {
        }
        activity.stickerAdapter.notifyDataSetChanged();
    }

    public String pictureFile(StickerBean bean) {
        // The file is named by the URL's last path segment. For example, "…/vip/b.png" goes to
        // cache/stickers/b.png, so two URLs that end alike share one file.
        return getCacheDir() + File.separator + "stickers" + File.separator + bean.name.substring(bean.name.lastIndexOf('/') + 1);
    }

    public void download(final StickerBean bean) {
        if (downloading.add(bean.name)) {
            File file = new File(pictureFile(bean));
            // The callback is given the cache folder and the file name that pictureFile gives, so
            // the file lands where onBindViewHolder and onClick look for it.
            new GetRequest<File>(bean.name).execute(new AbstractCallback(file.getParent(), file.getName()) {
                @Override
                public void onSuccess(Response<File> response) {
                    // Both grids are refreshed because either one may be showing this sticker, and
                    // binding again finds the file and decodes it.
                    stickerAdapter.notifyDataSetChanged();
                    searchAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Response<File> response) {
                    // Clearing the mark lets the next bind of this sticker try the download again.
                    downloading.remove(bean.name);
                }
            });
        }
    }

    // A picked sticker, once its picture is here.
    @Override
    public void onClick(View v) {
        // The tag is the bean set in onBindViewHolder. Titles and unmatched search hits get no
        // listener, so bean is not null here.
        StickerBean bean = (StickerBean) v.getTag();
        // A prime sticker is free to users who have either preference set to true.
        if (bean.vip == 1 && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
            AppUtils.showPrimeDialog(this, 0);
        } else if (new File(pictureFile(bean)).exists()) {
            setResult(RESULT_OK, new Intent().putExtra("sticker_path", pictureFile(bean)));
            finish();
        }
    }

    /**
     * The catalogue (titles type 0, stickers type 1), or the search hits: for each id the first
     * sticker whose URL holds it, captioned with its name.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final boolean search;

        public StickerAdapter(boolean search) {
            this.search = search;
        }

        /**
         * The catalogue maps position straight to stickerList. A search does a linear scan for the
         * first sticker whose URL contains the id as a substring, skipping titles, and returns
         * null when none matches.
         */
        public StickerBean getItem(int position) {
            if (!search) {
                return stickerList.get(position);
            }
            for (StickerBean bean : stickerList) {
                if (bean.type == 1 && bean.name.contains(searchStickerIds.get(position))) {
                    return bean;
                }
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return search ? searchStickerIds.size() : stickerList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Search hits are always item type 1, so titles never appear in the search grid.
            return search ? 1 : stickerList.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(viewType == 0 ? R.layout.sticker_store_title : R.layout.sticker_store_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StickerBean bean = getItem(position);
            if (getItemViewType(position) == 0) {
                ((TextView) holder.itemView).setText(bean.name);
                return;
            }
            ((TextView) holder.itemView.findViewById(R.id.sticker_item_label)).setText(search ? searchStickerNames.get(position) : null);
            holder.itemView.findViewById(R.id.sticker_item_vip).setVisibility(bean != null && bean.vip == 1 ? View.VISIBLE : View.GONE);
            // Checked before decoding: decoding a missing picture may leave an empty file there.
            boolean here = bean != null && new File(pictureFile(bean)).exists();
            ((ImageView) holder.itemView.findViewById(R.id.sticker_item_image)).setImageBitmap(here ? BitmapFactory.decodeFile(pictureFile(bean)) : null);
            holder.itemView.setTag(bean);
            // A search id with no matching sticker shows an empty, unclickable cell.
            holder.itemView.setOnClickListener(bean == null ? null : StickerStoreActivity.this);
            // No download starts without a bean. Once a file exists, binding decodes it instead of
            // downloading.
            if (bean != null && !here) {
                download(bean);
            }
        }
    }
}
