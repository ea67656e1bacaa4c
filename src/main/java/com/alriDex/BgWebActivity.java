/*
 * Lets the user browse and search Pixabay photos in a four-column staggered grid. The grid first
 * shows category tiles, can switch to popular keywords, and after a search shows result
 * thumbnails. A category tap, a popular-keyword tap, a typed search or a search_name extra each
 * builds a query URL and starts a fresh SearchTask, cancelling the one running. The task hands the
 * request to SearchResultCallback and polls the shared volatile receiveFinish flag. Back on the
 * main thread, it swaps in the image adapter if imageUrlList holds entries. Tapping a result opens
 * BgWebDetailActivity with its URL, and Back or a local close_activity broadcast finishes this
 * screen with the exit animation.
 */
package com.alriDex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import lib.common.core.utils.helper.AppUtils;

import com.base.common.UI.MarqueeTextView;
import com.base.common.loading.RotateLoading;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.request.GetRequest;

import app.camera.listener.CameraUtils;
import app.galdarix.ImageUtils;
import app.toast.ToastUtils;
import app.tools.KeyboardUtils;
import alridex.web.image.cache.WebImageCache;

import alridex.callbacks.BgWebCloseListener;
import alridex.callbacks.CategoryTabListener;
import alridex.callbacks.ClearSearchListener;
import alridex.callbacks.EditTextFocusRunnable;
import alridex.callbacks.PopularTabListener;
import alridex.callbacks.SearchClickListener;
import alridex.callbacks.SearchEditorActionListener;
import alridex.callbacks.SearchResultCallback;
import alridex.callbacks.SearchTextWatcher;
import alridex.res.R;

import java.util.ArrayList;

public class BgWebActivity extends AppCompatActivity {
    public ImageView btn_clear;
    public ImageView btn_close;
    public TextView btn_search;
    public TextView btn_tab_category;
    public TextView btn_tab_popular;
    public EditText et_edit_text;
    /**
     * Result entries read by BgSearchImageAdapter and checked in onPostExecute; this class only
     * reads and never adds to it, so whatever is present when the wait ends decides whether
     * results are shown.
     */
    public ArrayList<BgWebBean> imageUrlList = new ArrayList<>();
    public boolean isLoadingImage;
    /**
     * Set to true once a non-empty result grid replaces the category tiles; nothing in this class
     * sets it back to false.
     */
    public boolean isShowingImage;
    public RecyclerView list_view;
    public RotateLoading loading_view;
    /**
     * Shared Glide defaults for every result thumbnail, configured once in onCreate before any
     * image adapter can bind.
     */
    public RequestOptions options = new RequestOptions();
    /**
     * Volatile because onPreExecute writes it on the main thread while doInBackground polls it on
     * a worker thread; without it the loop might never see a change.
     */
    public volatile boolean receiveFinish = false;
    /**
     * The single search in flight; every starter cancels and replaces it, since an AsyncTask
     * instance can only be executed once.
     */
    public SearchTask searchTask;

    /**
     * One text row per popularSearchKeywords entry; tapping a row puts that keyword in the search
     * field and runs it as a query.
     */
    public class BgSearchPopularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return BgWebActivity.this.popularSearchKeywords.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            // Any binding failure is swallowed, leaving that row unbound rather than crashing the
            // list.
            try {
                ((PopularHolder) viewHolder).iv_text.setText(BgWebActivity.this.popularSearchKeywords[position]);
                ((PopularHolder) viewHolder).iv_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BgWebActivity.this.et_edit_text.setText(BgWebActivity.this.popularSearchKeywords[position]);
                        // Without a network only a toast appears, though the field already shows
                        // the tapped keyword.
                        if (ImageUtils.isNetworkAvailable(BgWebActivity.this)) {
                            KeyboardUtils.hideSoftInput(BgWebActivity.this);
                            // The keyword is appended as it stands, and per_page=200 asks for up
                            // to 200 hits in one response.
                            String url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&q=" + BgWebActivity.this.popularSearchKeywords[position] + "&image_type=photo&per_page=200";
                            // The old task is cancelled with interruption before being replaced,
                            // so only the newest query reaches onPostExecute; a cancelled
                            // AsyncTask gets onCancelled instead.
                            if (BgWebActivity.this.searchTask != null) {
                                BgWebActivity.this.searchTask.cancel(true);
                                BgWebActivity.this.searchTask = null;
                            }
                            BgWebActivity.this.searchTask = new SearchTask();
                            BgWebActivity.this.searchTask.execute(url);
                            return;
                        }
                        ToastUtils.makeText(BgWebActivity.this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception unused) {
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new PopularHolder(LayoutInflater.from(BgWebActivity.this).inflate(R.layout.bgweb_popular_adapter_item, viewGroup, false));
        }
    }

    /**
     * Shows one thumbnail per imageUrlList entry, created in onPostExecute only when results
     * exist.
     */
    public class BgSearchImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return BgWebActivity.this.imageUrlList.size();
        }

        /**
         * The position is captured by the click listener, so a tap always opens the URL that was
         * bound to that position.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            try {
                // Loads with the shared options: a 200x200 override, the placeholder, disk caching
                // of all data but no memory cache; thumbnail(0.1f) first shows a copy at a tenth
                // of that size.
                RequestManager requestManager = Glide.with(BgWebActivity.this);
                requestManager.applyDefaultRequestOptions(BgWebActivity.this.options);
                RequestBuilder<Drawable> builder = requestManager.load(BgWebActivity.this.imageUrlList.get(position).url);
                builder.thumbnail(0.1f);
                builder.into(((ImageHolder) viewHolder).iv_image);
                ((ImageHolder) viewHolder).iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // BgWebDetailActivity reads the URL back from the web_image_url extra;
                            // if the launch throws, only the generic error toast is shown.
                            Intent intent = new Intent(BgWebActivity.this, BgWebDetailActivity.class);
                            intent.putExtra("web_image_url", BgWebActivity.this.imageUrlList.get(position).url);
                            BgWebActivity.this.startActivity(intent);
                            BgWebActivity.this.overridePendingTransition(R.anim.activity_in, 0);
                        } catch (Exception unused) {
                            ToastUtils.makeText(BgWebActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception unused) {
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new ImageHolder(LayoutInflater.from(BgWebActivity.this).inflate(R.layout.bgweb_adapter_images_item, viewGroup, false));
        }
    }

    /**
     * One tile per categoryStrList entry, drawn with the icon at the same index of
     * categoryDrawableList, so the two arrays must keep equal length and matching order.
     */
    public class BgSearchCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return BgWebActivity.this.categoryStrList.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            try {
                ((CategoryHolder) viewHolder).iv_image.setImageResource(BgWebActivity.this.categoryDrawableList[position]);
                ((CategoryHolder) viewHolder).iv_text.setText(CameraUtils.capitalize(BgWebActivity.this.categoryStrList[position]));
                ((CategoryHolder) viewHolder).iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The field receives the capitalized label, not the query text.
                        BgWebActivity.this.et_edit_text.setText(CameraUtils.capitalize(BgWebActivity.this.categoryStrList[position]));
                        if (ImageUtils.isNetworkAvailable(BgWebActivity.this)) {
                            KeyboardUtils.hideSoftInput(BgWebActivity.this);
                            String url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&q=" + BgWebActivity.this.categoryStrList[position] + "&image_type=photo&per_page=200";
                            if (BgWebActivity.this.searchTask != null) {
                                BgWebActivity.this.searchTask.cancel(true);
                                BgWebActivity.this.searchTask = null;
                            }
                            BgWebActivity.this.searchTask = new SearchTask();
                            BgWebActivity.this.searchTask.execute(url);
                            return;
                        }
                        ToastUtils.makeText(BgWebActivity.this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception unused) {
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new CategoryHolder(LayoutInflater.from(BgWebActivity.this).inflate(R.layout.bgweb_category_adapter_item, viewGroup, false));
        }
    }

    public class PopularHolder extends RecyclerView.ViewHolder {
        public MarqueeTextView iv_text;

        /**
         * Looks the text view up once per inflated row, so rebinding a recycled row skips
         * findViewById.
         */
        public PopularHolder(View view) {
            super(view);
            this.iv_text = (MarqueeTextView) view.findViewById(R.id.iv_text);
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image;

        public ImageHolder(View view) {
            super(view);
            this.iv_image = (ImageView) view.findViewById(R.id.iv_image);
        }
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image;
        public TextView iv_text;

        public CategoryHolder(View view) {
            super(view);
            this.iv_image = (ImageView) view.findViewById(R.id.iv_image);
            this.iv_text = (TextView) view.findViewById(R.id.iv_text);
        }
    }

    /**
     * Runs one query in order: onPreExecute resets receiveFinish and shows the spinner,
     * doInBackground starts the request and waits, and onPostExecute on the main thread hides the
     * spinner and shows results or falls back.
     */
    public class SearchTask extends AsyncTask<String, Integer, Void> {
        /**
         * Outer activity kept as a field for code that is handed this task rather than the
         * activity.
         */
        public BgWebActivity activity = BgWebActivity.this;
        @Override
        public Void doInBackground(String... urls) {
            // Only urls[0] is used; the callback is handed this task, and the wait below is what
            // keeps doInBackground from returning early.
            new GetRequest(urls[0]).execute(new SearchResultCallback(this));
            // Spins until receiveFinish is set or the task is cancelled
            int i = 0;
            while (i < Long.MAX_VALUE && !BgWebActivity.this.receiveFinish && !isCancelled()) {
                i += 2;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The spinner is stopped first, whatever the outcome.
                if (BgWebActivity.this.loading_view != null) {
                    BgWebActivity.this.loading_view.stop();
                    BgWebActivity.this.loading_view.setVisibility(View.GONE);
                }
            } catch (Exception unused) {
            }
            // Any entries, e.g. 200 hits, switch to the result grid; zero entries take the
            // fallback branch.
            if (BgWebActivity.this.imageUrlList.size() > 0) {
                try {
                    BgWebActivity.this.isShowingImage = true;
                    // A fresh layout manager and image adapter replace the category tiles, and
                    // both tabs are styled unselected since neither tab list is showing.
                    BgWebActivity.this.list_view.setLayoutManager(new BgWebStaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                    BgWebActivity.this.list_view.setAdapter(new BgSearchImageAdapter());
                    BgWebActivity.this.btn_tab_category.setBackgroundResource(R.drawable.bg_web_search_unselect);
                    BgWebActivity.this.btn_tab_category.setTextColor(BgWebActivity.this.getResources().getColor(R.color.white_text_color));
                    BgWebActivity.this.btn_tab_popular.setBackgroundResource(R.drawable.bg_web_search_unselect);
                    BgWebActivity.this.btn_tab_popular.setTextColor(BgWebActivity.this.getResources().getColor(R.color.white_text_color));
                } catch (Exception unused2) {
                }
            } else {
                // With no results the category tab is clicked programmatically, running
                // CategoryTabListener, and then a busy-server toast is shown.
                if (BgWebActivity.this.btn_tab_category != null) {
                    BgWebActivity.this.btn_tab_category.performClick();
                }
                ToastUtils.makeToast(BgWebActivity.this, "The server is busy, please try later", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Reset before doInBackground starts, so a true left over from the previous search
            // cannot end the next wait at once.
            BgWebActivity.this.receiveFinish = false;
            try {
                if (BgWebActivity.this.loading_view != null) {
                    BgWebActivity.this.loading_view.setVisibility(View.VISIBLE);
                    BgWebActivity.this.loading_view.start();
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.setStatusBarColor(this, getResources().getColor(R.color.top_and_bottom_bar_color));
        setContentView(R.layout.activity_bg_web);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_activity");
        // Field initializers such as broadcastReceiver below run before onCreate, so the receiver
        // is already non-null when registered.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.broadcastReceiver, intentFilter);
        // Glide's options methods update this shared object in place, so the chained result need
        // not be stored.
        this.options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().dontTransform().placeholder(R.drawable.bgweb_placeholder_image).override(200, 200);
        this.loading_view = (RotateLoading) findViewById(R.id.loading_image);
        this.btn_close = (ImageView) findViewById(R.id.btn_close);
        this.et_edit_text = (EditText) findViewById(R.id.btn_edittext);
        this.btn_clear = (ImageView) findViewById(R.id.btn_clear);
        this.btn_search = (TextView) findViewById(R.id.btn_search);
        this.btn_tab_category = (TextView) findViewById(R.id.btn_category);
        this.btn_tab_popular = (TextView) findViewById(R.id.btn_popular);
        this.list_view = (RecyclerView) findViewById(R.id.bg_image_list);
        // The screen opens on category tiles in the same four-column grid that results later
        // reuse.
        this.list_view.setLayoutManager(new BgWebStaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        this.list_view.setAdapter(new BgSearchCategoryAdapter());
        // The field stays unfocusable until EditTextFocusRunnable runs about 1000 ms later,
        // keeping focus off it for the first second.
        this.et_edit_text.setFocusable(false);
        this.et_edit_text.setFocusableInTouchMode(false);
        getWindow().getDecorView().postDelayed(new EditTextFocusRunnable(this), 1000L);
        this.btn_close.setOnClickListener(new BgWebCloseListener(this));
        this.et_edit_text.addTextChangedListener(new SearchTextWatcher(this));
        this.et_edit_text.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.btn_clear.setOnClickListener(new ClearSearchListener(this));
        this.btn_search.setOnClickListener(new SearchClickListener(this));
        this.btn_tab_category.setOnClickListener(new CategoryTabListener(this));
        this.btn_tab_popular.setOnClickListener(new PopularTabListener(this));
        // A non-empty search_name extra fills the field and searches at once; a missing or empty
        // one leaves the category tiles.
        Intent intent = getIntent();
        if (intent != null) {
            String searchName = intent.getStringExtra("search_name");
            if (!TextUtils.isEmpty(searchName)) {
                KeyboardUtils.hideSoftInput(this);
                this.et_edit_text.setText(searchName);
                performSearch();
            }
        }
        // Drops the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        // Hides the keyboard again 300 ms after creation, once queued layout work has run.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideSoftInput(BgWebActivity.this);
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        // Cancelling the search keeps its onPostExecute from touching a destroyed activity; then
        // the shared WebImageCache is cleared and the receiver from onCreate is unregistered.
        super.onDestroy();
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
            this.searchTask = null;
        }
        WebImageCache.instance.clear();
        if (this.broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.broadcastReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the exit animation and returns true, so the default Back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keyboard hiding on resume is best-effort; a failure is ignored.
        try {
            KeyboardUtils.hideSoftInput(this);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Lowercase query terms; their order sets tile order and must match categoryDrawableList index
     * by index.
     */
    public String[] categoryStrList = {"architecture", "cars", "celebrities", "cities", "firework", "girls", "luxury", "mountains", "movies", "nature", "oceans", "romantic", "style", "animals", "travel", "space"};
    public int[] categoryDrawableList = {R.drawable.ic_web_architecture, R.drawable.ic_web_cars, R.drawable.ic_web_celebrities, R.drawable.ic_web_cities, R.drawable.ic_web_firework, R.drawable.ic_web_girls, R.drawable.ic_web_luxury, R.drawable.ic_web_mountains, R.drawable.ic_web_movies, R.drawable.ic_web_nature, R.drawable.ic_web_oceans, R.drawable.ic_web_romantic, R.drawable.ic_web_style, R.drawable.ic_web_animals, R.drawable.ic_web_travel, R.drawable.ic_web_space};
    /**
     * Row order in the popular list follows this array.
     */
    public String[] popularSearchKeywords = {"Dubai", "Hotel", "Joker", "India", "Black", "New York", "Airport", "Car", "Mirror", "Bedroom", "Sunset", "Love", "Paris", "Thailand", "Miami", "Unicorn", "Singapore", "Disco", "City", "Restaurant", "Studio", "Girls", "Galaxy", "Liverpool"};
    /**
     * Finishes this screen on a close_activity broadcast sent through LocalBroadcastManager; other
     * actions and null intents are ignored.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            if (intent != null && (action = intent.getAction()) != null && action.equals("close_activity")) {
                BgWebActivity.this.finish();
                BgWebActivity.this.overridePendingTransition(0, R.anim.activity_out);
            }
        }
    };

    /**
     * Searches for the trimmed field text: no network gives a toast and empty text a prompt;
     * otherwise the text is URL-encoded, e.g. "new york" becomes q=new%20york, and a new
     * SearchTask replaces any running one.
     */
    public final void performSearch() {
        if (ImageUtils.isNetworkAvailable(this)) {
            KeyboardUtils.hideSoftInput(this);
            if (this.et_edit_text != null) {
                String searchText = this.et_edit_text.getText().toString().trim();
                if (!TextUtils.isEmpty(searchText)) {
                    String url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&q=" + Uri.encode(searchText) + "&image_type=photo&per_page=200";
                    if (this.searchTask != null) {
                        this.searchTask.cancel(true);
                        this.searchTask = null;
                    }
                    this.searchTask = new SearchTask();
                    this.searchTask.execute(url);
                } else {
                    ToastUtils.makeToast(this, "Please enter search content", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            ToastUtils.makeText(this, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static entry for code holding only an activity reference; it simply runs performSearch on
     * that activity.
     */
    public static void searchFromActivity(BgWebActivity activity) {
        activity.performSearch();
    }
}
