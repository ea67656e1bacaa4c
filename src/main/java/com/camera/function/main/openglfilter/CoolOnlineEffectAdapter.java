/*
 * Fills a RecyclerView with downloadable effect thumbnails and keeps each effect's download state
 * in the default SharedPreferences. A position indexes the parallel arrays thumbResIds and
 * effectNames. An effect's folder name is its effect name with the "sticker_" prefix removed, and
 * that name is the preference key, the subfolder checked under cacheDir and the text searched for
 * in urlList. Each bind reconciles the stored state with the folder on disk, draws a spinner,
 * nothing or a download icon, and hands taps to EffectItemClickListener. showDownloadDialog starts
 * a request tagged with the position and shows a progress dialog kept in the shared dialog field,
 * and resetDownloadStates cancels by that same tag and dismisses that dialog.
 */
package com.camera.function.main.openglfilter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolMarqueeTextView;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;

import cool.s20.camera.R;

import app.effect.online.CloseClickListener;
import app.effect.online.DismissListener;
import app.effect.online.DownloadCallback;
import app.effect.online.EffectItemClickListener;
import app.effect.resource.EffectPaths;
import blend.network.http.download.DownloadManager;
import app.feedback.DensityUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds one row per entry of thumbResIds, and all per-effect data is looked up by adapter
 * position. Download state is kept in preferences rather than in fields, so it outlives rebinding
 * and any holder.
 */
public class CoolOnlineEffectAdapter extends RecyclerView.Adapter {
    /**
     * Position drawn with the selected background. -1 equals no position, so nothing is
     * highlighted, and clearSelection sets it back to -1 and redraws.
     */
    public int selectedPosition = -1;
    /**
     * Used to inflate rows and to reach preferences. onBindViewHolder uses the application context
     * if this is null.
     */
    public Context context;


    /**
     * The dialog most recently built by showDownloadDialog, replaced on each call.
     * resetDownloadStates dismisses it if it is still showing.
     */
    public Dialog dialog;
    public OnEffectChangeListener listener;
    /**
     * Filled from downloadUrls in the constructor and searched by substring in showDownloadDialog,
     * so its order decides which URL a name matches first.
     */
    public ArrayList<String> urlList = new ArrayList();
    /**
     * Directory in which a subfolder named after an effect's folder name marks that effect as
     * downloaded during onBindViewHolder.
     */
    public File cacheDir;


    /**
     * One thumbnail per position, and its length is the item count. Entry i shows the same effect
     * as effectNames[i], so both arrays have to keep the same order and length when effects are
     * added or moved.
     */
    public int[] thumbResIds = new int[]{R.drawable.sticker_50109_37,
            R.drawable.sticker_50109_38,
            R.drawable.sticker_50109_25,
            R.drawable.sticker_50109_26,
            R.drawable.sticker_50109_27,
            R.drawable.local_1,
            R.drawable.summer_13,
            R.drawable.summer_17,
            R.drawable.summer_18,
            R.drawable.local_3,
            R.drawable.summer_2,
            R.drawable.summer_5,
            R.drawable.local_5,
            R.drawable.local_13,
            R.drawable.local_14,
            R.drawable.local_15,
            R.drawable.sticker_50109_12,
            R.drawable.sticker_50109_13,
            R.drawable.summer_3,
            R.drawable.summer_4,
            R.drawable.sticker_50109_14,
            R.drawable.local_4,
            R.drawable.sticker_50109_15,
            R.drawable.sticker_50109_16,
            R.drawable.local_2,
            R.drawable.sticker_50109_17,
            R.drawable.sticker_50109_18,
            R.drawable.local_6,
            R.drawable.local_11,
            R.drawable.local_12,
            R.drawable.sticker_50109_19,
            R.drawable.sticker_50109_20,
            R.drawable.local_7,
            R.drawable.local_8,
            R.drawable.local_9,
            R.drawable.local_10,
            R.drawable.sticker_50109_36,
            R.drawable.sticker_50109_28,
            R.drawable.sticker_50109_29,
            R.drawable.sticker_50109_34,
            R.drawable.sticker_50109_35,
            R.drawable.new_4,
            R.drawable.new_5,
            R.drawable.new_6,
            R.drawable.sticker_50109_30,
            R.drawable.sticker_50109_31,
            R.drawable.sticker_50109_32,
            R.drawable.sticker_50109_33,
            R.drawable.new_7,
            R.drawable.sticker_50109_39,
            R.drawable.sticker_50109_40,
            R.drawable.glasses_11,
            R.drawable.glasses_12,
            R.drawable.glasses_13,
            R.drawable.glasses_14,
            R.drawable.new_1,
            R.drawable.new_2,
            R.drawable.new_3,
            R.drawable.glasses_6,
            R.drawable.glasses_7,
            R.drawable.glasses_8,
            R.drawable.new_8,
            R.drawable.new_9,
            R.drawable.new_10,
            R.drawable.new_11,
            R.drawable.new_12,
            R.drawable.glasses_1,
            R.drawable.glasses_9,
            R.drawable.glasses_10,
            R.drawable.glasses_15,
            R.drawable.summer_1,
            R.drawable.summer_14,
            R.drawable.glasses_2,
            R.drawable.glasses_3,
            R.drawable.glasses_4,
            R.drawable.glasses_5,
            R.drawable.summer_15,
            R.drawable.summer_16,
            R.drawable.sticker_50109_21,
            R.drawable.sticker_50109_22,
            R.drawable.summer_9,
            R.drawable.summer_10,
            R.drawable.summer_11,
            R.drawable.summer_12,
            R.drawable.sticker_50109_23,
            R.drawable.sticker_50109_24,
            R.drawable.summer_6,
            R.drawable.summer_7,
            R.drawable.summer_8,
            R.drawable.summer_19,
            R.drawable.summer_20
    };
    /**
     * One name per position, in the same order as thumbResIds. With the "sticker_" prefix removed
     * it becomes the folder name used as preference key, cache subfolder and URL search text.
     */
    public String[] effectNames = new String[]{
            "sticker_50109_37",
            "sticker_50109_38",
            "sticker_50109_25",
            "sticker_50109_26",
            "sticker_50109_27",
            "local_1",
            "summer_13",
            "summer_17",
            "summer_18",
            "local_3",
            "summer_2",
            "summer_5",
            "local_5",
            "local_13",
            "local_14",
            "local_15",
            "sticker_50109_12",
            "sticker_50109_13",
            "summer_3",
            "summer_4",
            "sticker_50109_14",
            "local_4",
            "sticker_50109_15",
            "sticker_50109_16",
            "local_2",
            "sticker_50109_17",
            "sticker_50109_18",
            "local_6",
            "local_11",
            "local_12",
            "sticker_50109_19",
            "sticker_50109_20",
            "local_7",
            "local_8",
            "local_9",
            "local_10",
            "sticker_50109_36",
            "sticker_50109_28",
            "sticker_50109_29",
            "sticker_50109_34",
            "sticker_50109_35",
            "new_4",
            "new_5",
            "new_6",
            "sticker_50109_30",
            "sticker_50109_31",
            "sticker_50109_32",
            "sticker_50109_33",
            "new_7",
            "sticker_50109_39",
            "sticker_50109_40",
            "glasses_11",
            "glasses_12",
            "glasses_13",
            "glasses_14",
            "new_1",
            "new_2",
            "new_3",
            "glasses_6",
            "glasses_7",
            "glasses_8",
            "new_8",
            "new_9",
            "new_10",
            "new_11",
            "new_12",
            "glasses_1",
            "glasses_9",
            "glasses_10",
            "glasses_15",
            "summer_1",
            "summer_14",
            "glasses_2",
            "glasses_3",
            "glasses_4",
            "glasses_5",
            "summer_15",
            "summer_16",
            "sticker_50109_21",
            "sticker_50109_22",
            "summer_9",
            "summer_10",
            "summer_11",
            "summer_12",
            "sticker_50109_23",
            "sticker_50109_24",
            "summer_6",
            "summer_7",
            "summer_8",
            "summer_19",
            "summer_20",
    };

    /**
     * One archive per effect, ordered by file name rather than by position, so an effect's URL is
     * found by name and not by index. In each group a shorter name such as local_1 comes before
     * local_10 to local_15, which contain it. Since the search takes the first match, this order
     * keeps local_1 on its own archive.
     */
    public String[] downloadUrls = new String[]{"https://downloads.example/camera/s20_camera/sticker_1/local_1.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_2.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_3.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_4.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_5.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_6.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_7.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_8.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_9.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_10.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_11.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_12.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_13.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_14.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/local_15.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_12.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_13.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_14.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_15.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_16.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_17.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_18.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_19.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_20.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_21.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_22.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_23.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_24.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_25.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_26.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_27.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_28.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_29.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_30.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_31.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_32.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_33.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_34.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_35.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_36.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_37.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_38.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_39.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/50109_40.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_1.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_2.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_3.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_4.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_5.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_6.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_7.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_8.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_9.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_10.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_11.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/new_12.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_1.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_2.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_3.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_4.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_5.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_6.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_7.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_8.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_9.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_10.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_11.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_12.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_13.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_14.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/glasses_15.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_1.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_2.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_3.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_4.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_5.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_6.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_7.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_8.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_9.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_10.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_11.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_12.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_13.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_14.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_15.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_16.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_17.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_18.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_19.zip",
            "https://downloads.example/camera/s20_camera/sticker_1/summer_20.zip",
    };

    /**
     * Resolves the extracted-effects directory once and copies the URL array into urlList. No row
     * is bound yet, so preferences are not touched here.
     */
    public CoolOnlineEffectAdapter(Context context) {
        this.context = context;
        cacheDir = new File(EffectPaths.getOnlineEffectDir());

        for (int i = 0; i < downloadUrls.length; i++) {
            urlList.add(downloadUrls[i]);
        }

    }

    /**
     * Caches a row's views. The constructor leaves every field null, and createItemViewHolder
     * assigns them right after construction, so a holder made any other way has no views.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout rootLayout;
        public FrameLayout imagePanel;

        public ImageView downloadIcon;
        public RotateLoading progressLoading;
        public TextView progressText;
        public ImageView primeVideoIcon;
        public ImageView primeIcon;

        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnEffectChangeListener {
    }

    /**
     * Stores the listener in the public listener field, replacing any earlier one.
     */
    public void setOnEffectChangeListener(OnEffectChangeListener onEffectChangeListener) {
        this.listener = onEffectChangeListener;
    }

    /**
     * Clears the state of every effect that is not "downloaded": a missing key is removed again
     * and a "downloading" key is removed. In both cases the request tagged with that position is
     * cancelled. Then any open dialog is closed and every row is rebound, so spinners stop and
     * download icons return.
     */
    public void resetDownloadStates() {
        // Walks positions up to thumbResIds.length and reads effectNames at the same index, so
        // effectNames needs at least that many entries.
        int loop = thumbResIds.length;

        for (int i = 0; i < loop; i++) {
            String key = effectNames[i];
            // preference keys drop the "sticker_" prefix
            if (key.contains("sticker_")) {
                // The prefix is eight characters, so "sticker_50109_37" becomes "50109_37". A name
                // like "local_1" has no prefix and stays as it is.
                key = key.substring(8);
            }
            String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
            if (value == null) {
                // Writing null removes the key, as SharedPreferences.Editor documents. The cancel
                // uses index i, the same number showDownloadDialog tags its request with.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, null).apply();
                DownloadManager.instance.cancel(i);
            } else if (value.equals("downloading")) {
                // An interrupted download goes back to no state, so the next bind shows the
                // download icon unless its folder exists by then.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, null).apply();
                DownloadManager.instance.cancel(i);
            }
        }

        // The field holds only the last dialog built. The isShowing check skips one that is
        // already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Rebinds every row so the cleared states are drawn. Each bind also checks the disk again
        // and restores "downloaded" where a folder exists.
        notifyDataSetChanged();
    }

    /**
     * There is a single view type, so every row is created by createItemViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent);
    }

    /**
     * Inflates with the parent so layout params apply, but without attaching, since RecyclerView
     * attaches rows itself. Each child view is then stored in the holder so binding does not
     * search again.
     */
    public EffectViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);
        EffectViewHolder effectViewHolder = new EffectViewHolder(itemView);
        effectViewHolder.thumbImage = itemView.findViewById(R.id.effect_thumb_image);
        effectViewHolder.rootLayout = itemView.findViewById(R.id.effect_root);
        effectViewHolder.imagePanel = itemView.findViewById(R.id.effect_img_panel);
        effectViewHolder.downloadIcon = itemView.findViewById(R.id.download_icon);
        effectViewHolder.progressLoading = itemView.findViewById(R.id.progress_bar);
        effectViewHolder.progressText = itemView.findViewById(R.id.download_progress);
        effectViewHolder.primeVideoIcon = itemView.findViewById(R.id.prime_video);
        effectViewHolder.primeIcon = itemView.findViewById(R.id.prime_icon);

        return effectViewHolder;
    }

    /**
     * Draws one row: thumbnail, selection background, state from disk and preferences, then a new
     * click listener for this position. Holders are recycled, so every visual property is set in
     * every branch and nothing is left over from an earlier position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EffectViewHolder effectViewHolder = (EffectViewHolder) holder;

        // A null context would break the preference reads below, so the application context is
        // used instead.
        if (context == null)
            context = CoolCameraApplication.appContext;

        try {
            // Any exception here is ignored, and binding goes on to the state below.
            effectViewHolder.thumbImage.setBackgroundResource(thumbResIds[position]);
        } catch (Exception e) {
        }

        // A recycled holder may still carry the selected background from another position.
        // Resource 0 clears it for every other row.
        if (position == selectedPosition) {
            effectViewHolder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            effectViewHolder.imagePanel.setBackgroundResource(0);
        }

        // Derived the same way as in resetDownloadStates: "sticker_50109_25" becomes "50109_25",
        // which is both the preference key and the subfolder name.
        String folderName = effectNames[position];

        if (folderName.contains("sticker_")) {
            folderName = folderName.substring(8);
        }

        // Path of the effect's extracted folder under cacheDir. A plain file with that name does
        // not count, because the check below also requires isDirectory.
        File file = new File(cacheDir + File.separator + folderName);

        // The folder's presence overwrites the stored state on every bind. A present directory
        // means "downloaded"; otherwise the key is removed unless the effect is still
        // downloading. apply() updates the in-memory preferences at once, so the read below sees
        // this write.
        if (file.exists() && file.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(folderName, "downloaded").apply();
        } else if (!"downloading".equals(PreferenceManager.getDefaultSharedPreferences(context).getString(folderName, null))) {
            // For example, a stale "downloaded" key whose folder was deleted is removed here, so
            // the row offers the download icon again.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(folderName, null).apply();
        }

        // Read after the writes above, so it is "downloaded" whenever the folder exists,
        // "downloading" only while that flag is stored and no folder exists yet, and null
        // otherwise.
        final String value = PreferenceManager.getDefaultSharedPreferences(context).getString(folderName, null);

        // While a request runs, the spinner is shown and started and the download icon is hidden.
        if (value != null && value.equals("downloading")) {
            effectViewHolder.progressLoading.setVisibility(View.VISIBLE);
            effectViewHolder.progressLoading.start();
            effectViewHolder.downloadIcon.setVisibility(View.GONE);
        } else if (value != null && value.equals("downloaded")) {
            // Finished: spinner and icon are both hidden, and the spinner is stopped so it does
            // not keep animating once this holder is reused.
            effectViewHolder.progressLoading.setVisibility(View.GONE);
            effectViewHolder.progressLoading.stop();
            effectViewHolder.downloadIcon.setVisibility(View.GONE);
        } else {
            // Any other value, null or an unknown string, offers the download.
            effectViewHolder.progressLoading.setVisibility(View.GONE);
            effectViewHolder.progressLoading.stop();
            effectViewHolder.downloadIcon.setVisibility(View.VISIBLE);
        }

        // A new listener is created on every bind with this adapter, position and holder, so a
        // recycled row never acts on its earlier position.
        effectViewHolder.rootLayout.setOnClickListener(new EffectItemClickListener(this, position, effectViewHolder));
    }

    /**
     * Builds the progress dialog for one effect, stores it in adapter.dialog, starts the download
     * and shows the dialog. start is taken before any view work and is passed to DownloadCallback
     * together with the text view and progress bar. The archive is written as the folder name plus
     * ".zip" under a "camera" folder in the app's files directory.
     */
    public static void showDownloadDialog(CoolOnlineEffectAdapter adapter, EffectViewHolder holder, int position, String folderName) {
        long start = System.currentTimeMillis();
        View contentView = View.inflate(adapter.context, R.layout.dialog_download, null);
        ImageView logo = contentView.findViewById(R.id.logo);
        ImageView close = contentView.findViewById(R.id.close);
        CoolMarqueeTextView textView = contentView.findViewById(R.id.content);
        NumberProgressBar progressBar = contentView.findViewById(R.id.number_bar);
        // Both the percentage text and the filled part of the bar use the accent colour.
        progressBar.setProgressTextColor(adapter.context.getResources().getColor(R.color.cool_s20_accent_color));
        progressBar.setReachedBarColor(adapter.context.getResources().getColor(R.color.cool_s20_accent_color));
        // The dialog logo is the same thumbnail as the row at this position.
        logo.setImageResource(adapter.thumbResIds[position]);
        adapter.dialog = new Dialog(adapter.context);
        adapter.dialog.setContentView(contentView);
        // The transparent window background leaves only the inflated layout's own shape visible.
        adapter.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The title divider id is looked up by name at run time. getIdentifier returns 0 when no
        // such id exists, and the null check covers any case where no view is found.
        int dividerId = adapter.context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = adapter.dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        // first url containing the folder name, or the first url if none does
        int urlIndex = 0;
        // For folder "local_1" the scan stops at local_1.zip before it reaches local_10.zip. For
        // "50109_12" it stops at 50109_12.zip.
        for (int i = 0; i < adapter.urlList.size(); i++) {
            if (adapter.urlList.get(i).contains(folderName)) {
                urlIndex = i;
                break;
            }
        }

        // urlList is filled in the constructor, so index 0 exists even when no entry matches.
        String downloadUrl = adapter.urlList.get(urlIndex);
        GetRequest request = new GetRequest<>(downloadUrl);
        // The request is tagged with the adapter position, the same number resetDownloadStates
        // passes to cancel. The download starts before the dialog is shown, so a failed show
        // below cancels it.
        request.tag(position).execute(new DownloadCallback(adapter,
                adapter.context.getFilesDir().getAbsolutePath() + File.separator + "camera", folderName + ".zip", holder, folderName,
                position, textView, progressBar, start));
        // The close and dismiss listeners are attached after the request starts but before the
        // try, so the catch below can rely on the close listener.
        close.setOnClickListener(new CloseClickListener(adapter, position, holder, folderName));
        // The dismiss listener gets the adapter, whichever way the dialog ends.
        adapter.dialog.setOnDismissListener(new DismissListener(adapter));

        // Dialog.show throws when the context's window is gone. The download is then stopped as
        // the close button stops it.
        try {
            adapter.dialog.show();
            // Window size and gravity are applied after show(). The width is 305 dp converted to
            // pixels and rounded, and the height wraps the content.
            WindowManager.LayoutParams params = adapter.dialog.getWindow().getAttributes();
            params.width = Math.round(DensityUtils.dpToPx(305.0F));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER_VERTICAL;
            // Neither back nor a touch outside closes the dialog, so the close button and code
            // that calls dismiss are the only ways out.
            adapter.dialog.setCancelable(false);
            adapter.dialog.setCanceledOnTouchOutside(false);
            adapter.dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            // performClick runs the CloseClickListener set above with this position, holder and
            // folder name.
            close.performClick();
        }
    }

    /**
     * -1 equals no position, and rebinding every row removes the highlight from whichever row had
     * it.
     */
    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * The count comes from thumbResIds, so effectNames needs an entry at each position or binding
     * that position throws.
     */
    @Override
    public int getItemCount() {
        return thumbResIds.length;
    }

    /**
     * Delegates to the default, which returns 0 for every position and matches the single layout
     * built in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
