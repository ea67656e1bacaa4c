/*
 * Builds the sticker panel's tab row from a string array. Each tab is a FrameLayout holding its
 * title, with a download icon and a spinner stacked at the end. The selected index is saved in
 * default preferences and read back in the constructor, so the choice survives a restart. Tab 3 is
 * the only one whose clicks go to StickerFaceClickListener. startDownload shows a progress dialog
 * and starts the GetRequest for a pack, passing the holder and the dialog's views on to the
 * download callback.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.loading.RotateLoading;
import com.camera.function.main.ui.seekbar.NumberProgressBar;
import com.lzy.okgo.request.GetRequest;

import app.camera.listener.StickerDownloadCallback;
import app.camera.listener.StickerFaceClickListener;
import app.camera.listener.StickerTabClickListener;

import cool.s20.camera.R;

import java.io.File;

/**
 * The sticker panel's tabs: the effects on the device, online effects, online frames and the
 * "face" sticker pack, which is downloaded on its first tap. The selected tab is drawn in the
 * accent colour.
 */
public class CoolStickerTabAdapter extends RecyclerView.Adapter<CoolStickerTabAdapter.TabViewHolder> {
    // Packs are fetched as <name>.zip from here (the local download server in this build).
    public static final String PACK_URL = "https://downloads.example/camera/s20_camera/sticker_1/";
    public final Context context;
    public final String[] tabs;
    public boolean tabClicked;
    /**
     * Index into tabs that is drawn in the accent colour. It is restored from
     * "sticker_tab_click_index" and is 0 when nothing has been saved yet.
     */
    public int selectedPosition;
    public StickerTabClickListener listener;
    /**
     * The most recent progress dialog; each startDownload call replaces it.
     */
    public Dialog downloadDialog;

    public CoolStickerTabAdapter(Context context) {
        this.context = context;
        tabs = context.getResources().getStringArray(R.array.sticker_tabs);
        selectedPosition = PreferenceManager.getDefaultSharedPreferences(context).getInt("sticker_tab_click_index", 0);
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView downloadIcon;
        public final RotateLoading loadingView;

        TabViewHolder(FrameLayout view) {
            super(view);
            name = new TextView(context);
            name.setPadding(32, 24, 32, 24);
            downloadIcon = new ImageView(context);
            downloadIcon.setImageResource(R.drawable.ic_sticker_download);
            loadingView = new RotateLoading(context, null);
            loadingView.setVisibility(View.INVISIBLE);
            view.addView(name);
            // The icon and the spinner share the same 24-pixel box at the end edge and are drawn
            // on top of each other; the title sits under them.
            view.addView(downloadIcon, new FrameLayout.LayoutParams(24, 24, Gravity.END));
            view.addView(loadingView, new FrameLayout.LayoutParams(24, 24, Gravity.END));
        }
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(new FrameLayout(context));
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        holder.name.setText(tabs[position]);
        holder.name.setTextColor(position == selectedPosition ? context.getColor(R.color.cool_s20_accent_color) : 0xFFFFFFFF);
        // Position 3 is the downloadable pack. Its icon stays visible until the "face" preference
        // holds any value, and its clicks go to StickerFaceClickListener along with the holder.
        if (position == 3) {
            String state = PreferenceManager.getDefaultSharedPreferences(context).getString("face", null);
            holder.downloadIcon.setVisibility(state == null ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new StickerFaceClickListener(this, position, holder));
        } else {
            // The icon is hidden explicitly here because recycled holders may come from the tab at
            // position 3.
            holder.downloadIcon.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                selectedPosition = position;
                // The whole list is refreshed so that both the old and the new selected tab
                // repaint their colour.
                notifyDataSetChanged();
                listener.onItemClick(v, position, null);
                // apply() writes in the background; the constructor reads this key to restore the
                // selected tab.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sticker_tab_click_index", position).apply();
            });
        }
    }

    @Override
    public int getItemCount() {
        return tabs.length;
    }

    // Fetches pack key with a progress dialog; the callback unpacks it into the sticker folder.
    public static void startDownload(CoolStickerTabAdapter adapter, TabViewHolder holder, int position, String key) {
        // The dialog's content is built in code: a title line above a percentage bar tinted with
        // the accent colour.
        CoolMarqueeTextView text = new CoolMarqueeTextView(adapter.context, null);
        text.setText(R.string.downloading);
        NumberProgressBar progressBar = new NumberProgressBar(adapter.context, null);
        progressBar.setReachedBarColor(adapter.context.getColor(R.color.cool_s20_accent_color));
        LinearLayout box = new LinearLayout(adapter.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        box.addView(text);
        box.addView(progressBar, new LinearLayout.LayoutParams(-1, 60));
        adapter.downloadDialog = new Dialog(adapter.context);
        adapter.downloadDialog.setContentView(box);
        adapter.downloadDialog.show();
        // For key "face" the URL is PACK_URL + "face.zip". The request is tagged with the tab
        // position. The callback receives the files/camera folder in internal storage, the zip's
        // file name, the views to update and the start time.
        new GetRequest<>(PACK_URL + key + ".zip").tag(position).execute(new StickerDownloadCallback(adapter,
                adapter.context.getFilesDir() + File.separator + "camera", key + ".zip", holder, key, position, text, progressBar,
                System.currentTimeMillis()));
    }
}
