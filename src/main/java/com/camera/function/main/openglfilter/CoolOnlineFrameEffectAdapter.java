/*
 * Shows 36 downloadable frame and scene effects in a RecyclerView and keeps each item's download
 * state in the default SharedPreferences, keyed by the item's name. Two index-aligned arrays
 * describe the rows: a thumbnail drawable, and a name used both as the preference key and as the
 * folder name. Archive URLs live in a separate list that is searched by name rather than by
 * position. On each bind, the item's folder under cacheDir decides the stored state, and that
 * state chooses between a spinner, a download icon or nothing. showDownloadDialog starts a request
 * and shows a progress dialog, which resetDownloadStates can later dismiss while clearing
 * unfinished downloads.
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

import app.effect.online.FrameItemClickListener;
import app.effect.online.EffectDownloadCallback;
import app.effect.online.CancelDownloadListener;
import app.effect.online.SleepTimerDismissListener;
import app.effect.resource.EffectPaths;
import blend.network.http.download.DownloadManager;
import app.feedback.DensityUtils;

import java.io.File;
import java.util.ArrayList;

public class CoolOnlineFrameEffectAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflation and preference access; onBindViewHolder replaces a null value with the
     * application context before using it.
     */
    public Context context;

    /**
     * Parent folder in which a downloaded item is expected as a subfolder named after its
     * frameNames entry.
     */
    public File cacheDir;

    /**
     * Adapter position drawn with the selected background; -1 means no item is selected, which is
     * the value clearSelection restores.
     */
    public int selectedPosition = -1;
    /**
     * The interface declares no methods, so this field only holds the reference passed to
     * setOnEffectChangeListener.
     */
    public OnEffectChangeListener effectChangeListener;
    /**
     * Filled from downloadUrls in the constructor; showDownloadDialog scans it for the entry whose
     * text contains the item key.
     */
    public ArrayList<String> urlList = new ArrayList<>();

    /**
     * One thumbnail for each of the 36 positions. Its length sets getItemCount, and index i
     * belongs to the same item as frameNames[i].
     */
    public int[] thumbIds = {R.drawable.frame_10, R.drawable.frame_11, R.drawable.scenes_3, R.drawable.scenes_4, R.drawable.scenes_5, R.drawable.frame_1,
            R.drawable.frame_2, R.drawable.frame_3, R.drawable.scenes_1, R.drawable.scenes_2,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.scenes_6, R.drawable.scenes_9,
            R.drawable.scenes_10, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
            R.drawable.frame_9, R.drawable.scenes_7, R.drawable.scenes_8, R.drawable.frame_14,
            R.drawable.frame_15, R.drawable.scenes_11, R.drawable.scenes_12, R.drawable.frame_12,
            R.drawable.frame_13, R.drawable.scenes_13, R.drawable.scenes_14, R.drawable.scenes_17,
            R.drawable.scenes_18, R.drawable.scenes_19, R.drawable.scenes_15, R.drawable.scenes_16,
            R.drawable.scenes_20, R.drawable.scenes_21};

    /**
     * Name for each position, used as the SharedPreferences key holding null, "downloading" or
     * "downloaded", and as the folder name under cacheDir.
     */
    public String[] frameNames = {"frame_10", "frame_11", "scenes_3", "scenes_4", "scenes_5", "frame_1",
            "frame_2", "frame_3", "scenes_1", "scenes_2",
            "frame_4", "frame_5", "scenes_6", "scenes_9",
            "scenes_10", "frame_6", "frame_7", "frame_8",
            "frame_9", "scenes_7", "scenes_8", "frame_14",
            "frame_15", "scenes_11", "scenes_12", "frame_12",
            "frame_13", "scenes_13", "scenes_14", "scenes_17",
            "scenes_18", "scenes_19", "scenes_15", "scenes_16",
            "scenes_20", "scenes_21",
    };

    /**
     * Ordered by name, not by display order, so a position does not index this array; lookups
     * match on the key instead.
     */
    public String[] downloadUrls = {"https://cdn.example/camera/s20_camera/sticker_2/frame_1.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_2.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_3.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_4.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_5.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_6.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_7.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_8.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_9.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_10.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_11.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_12.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_13.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_14.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/frame_15.zip",


            "https://cdn.example/camera/s20_camera/sticker_2/scenes_1.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_2.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_3.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_4.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_5.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_6.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_7.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_8.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_9.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_10.zip",

            "https://cdn.example/camera/s20_camera/sticker_2/scenes_11.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_12.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_13.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_14.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_15.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_16.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_17.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_18.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_19.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_20.zip",
            "https://cdn.example/camera/s20_camera/sticker_2/scenes_21.zip",
    };

    /**
     * Most recent download dialog, kept so resetDownloadStates can dismiss it.
     */
    public Dialog downloadDialog;

    public CoolOnlineFrameEffectAdapter(Context context) {
        this.context = context;
        cacheDir = new File(EffectPaths.getOnlineEffectDir());

        for (int i = 0; i < downloadUrls.length; i++) {
            urlList.add(downloadUrls[i]);
        }
    }

    /**
     * Walks every position. For an item whose state is missing or "downloading", it clears the key
     * and calls cancel with the position index, the same number showDownloadDialog uses as the
     * request tag. Items marked "downloaded" are left alone. Afterwards it closes a showing dialog
     * and rebinds all rows, so each bind recomputes the state from disk.
     */
    public void resetDownloadStates() {
        int len = thumbIds.length;
        for (int i = 0; i < len; ++i) {
            String key = frameNames[i];
            String state = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
            if (state == null) {
                // Writing null through putString removes the key, so an absent key stays absent;
                // the cancel call still runs for that item.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, null).apply();
                DownloadManager.instance.cancel(i);
            } else if (state.equals("downloading")) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, null).apply();
                DownloadManager.instance.cancel(i);
            }
        }

        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }

        this.notifyDataSetChanged();
    }

    /**
     * Inflates with attachToRoot false, so the parent supplies the layout params but RecyclerView
     * attaches the view itself. Each child view is looked up once here and cached on the holder.
     */
    public EffectViewHolder inflateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.online_effect_item_layout, parent, false);
        EffectViewHolder viewHolder = new EffectViewHolder(view);
        viewHolder.thumbImage = view.findViewById(R.id.effect_thumb_image);

        viewHolder.rootLayout = view.findViewById(R.id.effect_root);
        viewHolder.imagePanel = view.findViewById(R.id.effect_img_panel);
        viewHolder.downloadIcon = view.findViewById(R.id.download_icon);
        viewHolder.loadingView = view.findViewById(R.id.progress_bar);
        viewHolder.progressText = view.findViewById(R.id.download_progress);
        viewHolder.redPoint = view.findViewById(R.id.red_point);
        viewHolder.primeVideoIcon = view.findViewById(R.id.prime_video);
        return viewHolder;
    }

    /**
     * Rebinds every row so the previously selected one loses its highlight.
     */
    public void clearSelection() {
        selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Every position reports the default type, so onCreateViewHolder can ignore viewType and all
     * rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder viewHolder = (EffectViewHolder) holder;

        // Bind may run after context was cleared; the application context keeps the preference
        // calls below working.
        if (context == null) {
            context = CoolCameraApplication.appContext;
        }

        // Any exception while setting the thumbnail is dropped; the thumbnail keeps its previous
        // background and the bind goes on.
        try {
            viewHolder.thumbImage.setBackgroundResource(thumbIds[position]);
        } catch (Exception e) {

        }

        // The else branch must reset the background to 0, because a recycled holder may still
        // carry the highlight from another position.
        if (position == selectedPosition) {
            viewHolder.imagePanel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            viewHolder.imagePanel.setBackgroundResource(0);
        }

        // The folder on disk decides the stored state on each bind. A folder named after the item
        // under cacheDir means "downloaded"; otherwise the state is cleared, unless the item is
        // still downloading.
        String key = frameNames[position];
        // For position 0 the key is "frame_10", so the folder checked is cacheDir/frame_10.
        File downloadDir = new File(cacheDir + File.separator + key);
        if (downloadDir.exists() && downloadDir.isDirectory()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, "downloaded").apply();
        } else if (!"downloading".equals(PreferenceManager.getDefaultSharedPreferences(context).getString(key, null))) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, null).apply();
        }

        // The state is read again after the update above, so the views reflect what was just
        // stored.
        String state = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        // The red point is hidden in all three branches; only the spinner and the download icon
        // vary.
        if (state != null && state.equals("downloading")) {
            viewHolder.loadingView.setVisibility(View.VISIBLE);
            viewHolder.loadingView.start();
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.redPoint.setVisibility(View.GONE);
        } else if (state != null && state.equals("downloaded")) {
            viewHolder.loadingView.setVisibility(View.GONE);
            viewHolder.loadingView.stop();
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.redPoint.setVisibility(View.GONE);
        } else {
            // With no stored state, the download icon is shown and the spinner is stopped.
            viewHolder.loadingView.setVisibility(View.GONE);
            viewHolder.loadingView.stop();
            viewHolder.downloadIcon.setVisibility(View.VISIBLE);
            viewHolder.redPoint.setVisibility(View.GONE);
        }

        // A new listener is built on every bind, so it always carries the holder's current
        // position and views.
        viewHolder.rootLayout.setOnClickListener(new FrameItemClickListener(this, position, viewHolder));
    }

    @Override
    public int getItemCount() {
        // Row count follows the thumbnails, which matches the 36 names used by bind.
        return thumbIds.length;
    }

    public void setOnEffectChangeListener(OnEffectChangeListener changeListener) {
        effectChangeListener = changeListener;
    }

    public interface OnEffectChangeListener {
    }

    /**
     * Holds the child views found once in inflateViewHolder. progressText and primeVideoIcon are
     * looked up but not touched in this adapter.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout rootLayout;
        public FrameLayout imagePanel;
        public ImageView downloadIcon;
        public RotateLoading loadingView;
        public TextView progressText;
        public View redPoint;
        public ImageView primeVideoIcon;
        public EffectViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds the dialog for one item, starts the GET for its archive, then wires the close button
     * and the dismissal. The callback receives the target folder (filesDir/camera), the file name
     * key.zip, the row holder, the dialog's text and progress bar, and the start time. With these
     * it can update both the dialog and the row while the download runs.
     */
    public static void showDownloadDialog(CoolOnlineFrameEffectAdapter adapter, EffectViewHolder holder, int position, String key) {
        // Start time handed to the callback with the other download details.
        final long time_start = System.currentTimeMillis();
        //show download dialog
        View view = View.inflate(adapter.context, R.layout.dialog_download, null);

        ImageView logo = view.findViewById(R.id.logo);
        ImageView close = view.findViewById(R.id.close);
        final CoolMarqueeTextView content = view.findViewById(R.id.content);
        NumberProgressBar progressBar = view.findViewById(R.id.number_bar);
        progressBar.setProgressTextColor(adapter.context.getResources().getColor(R.color.cool_s20_accent_color));
        progressBar.setReachedBarColor(adapter.context.getResources().getColor(R.color.cool_s20_accent_color));

        // The dialog logo shows the same thumbnail as the tapped row.
        logo.setImageResource(adapter.thumbIds[position]);

        // Stored on the adapter before showing, so resetDownloadStates and the dismiss listener
        // can reach it.
        adapter.downloadDialog = new Dialog(adapter.context);
        adapter.downloadDialog.setContentView(view);
        // A transparent window background leaves only the inflated layout visible.
        adapter.downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // getIdentifier returns 0 when the name is not found; the null check covers a missing
        // divider.
        final int dividerID = adapter.context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = adapter.downloadDialog.findViewById(dividerID);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        // URL whose archive name contains the key; falls back to the first entry
        int idx = 0;

        // For key "frame_10" the loop stops at index 9 (frame_10.zip). For key "scenes_1" it stops
        // at index 15, before scenes_10 at index 24.
        for (int i = 0; i < adapter.urlList.size(); ++i) {
            if (adapter.urlList.get(i).contains(key)) {
                idx = i;
                break;
            }
        }

        String url = adapter.urlList.get(idx);

        // The request is tagged with the adapter position, the number resetDownloadStates passes
        // to DownloadManager.instance.cancel.
        GetRequest request = (GetRequest) new GetRequest<>(url)
                .tag(position);

        request.execute(new EffectDownloadCallback(adapter,
                adapter.context.getFilesDir().getAbsolutePath() + File.separator + "camera",
                key + ".zip",
                holder, key, position, content, progressBar, time_start));

        // The close button cancels this position's download through the listener, which receives
        // the adapter, position, holder and key.
        close.setOnClickListener(new CancelDownloadListener(adapter, position, holder, key));

        // The dismiss listener gets the adapter, so it runs whenever the dialog closes, whatever
        // the reason.
        adapter.downloadDialog.setOnDismissListener(new SleepTimerDismissListener(adapter));

        try {
            // Size and gravity are set after show(), copying the shown window's attributes and
            // writing them back.
            adapter.downloadDialog.show();

            WindowManager.LayoutParams layoutParams = adapter.downloadDialog.getWindow().getAttributes();
            // Width is fixed at 305 dp converted by DensityUtils.dpToPx and rounded, while height
            // wraps the content.
            float windowWidth = DensityUtils.dpToPx(305f);
            layoutParams.width = Math.round(windowWidth);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            // Back presses and outside touches cannot close the dialog, so the close button or a
            // reset is the only way out.
            adapter.downloadDialog.setCancelable(false);
            adapter.downloadDialog.setCanceledOnTouchOutside(false);
            adapter.downloadDialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            // The window is gone: the download stops as the close button stops it.
            close.performClick();
        }
    }

}
