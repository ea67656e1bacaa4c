/*
 * Shows each sticker path as a 120-pixel square thumbnail. A tap turns the file into an EffectInfo
 * and passes it to the main camera screen's effect listener.
 */
package com.camera.function.main.ui;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.listener.StickerAdapterListener;
import app.effect.resource.EffectInfo;

import java.io.File;
import java.util.List;

/**
 * The stickers of one pack (image files). A tap puts the sticker on the camera through the
 * screen's effect listener; the callback must be a StickerAdapterListener.
 */
public class CoolStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Callback {
    }

    /**
     * Full file paths, read by position. The adapter keeps the list it was given, so a caller that
     * changes the list must notify the adapter.
     */
    public final List<String> stickers;
    public Callback callback;

    public CoolStickerAdapter(List<String> stickers) {
        this.stickers = stickers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(120, 120));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String path = stickers.get(position);
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(path));
        holder.itemView.setOnClickListener(v -> {
            // The regex strips only the last extension: "hat.png" gives "hat", "hat.v2.png" gives
            // "hat.v2", and "hat" stays "hat".
            String name = new File(path).getName().replaceFirst("\\.[^.]*$", "");
            CoolCameraMainActivity activity = ((StickerAdapterListener) callback).activity;
            activity.effectAdapter.listener.onEffectClick(new EffectInfo(name, 2, path, path, "sticker"));
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
