/*
 * Builds the list of tattoo pictures for one kind and shows each one as a thumbnail; a tap lays
 * the full picture over the photo. The constructor gathers picture paths once, from the assets for
 * kind 0 and from a download folder otherwise, and sorts them. Positions in that sorted list are
 * what load, the view holders and selectedIndex all refer to. The shapeLayout and compareButton
 * fields are not set here, and addTattoo uses both, so the owner must assign them before any tap.
 */
package com.bramerel.adjustbody;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.shapeview.ScaleRotateView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import blend.common.storage.file.FileUtils;
import lib.body.adjust.R;
import lib.body.adjust.TattooDownloader;

/**
 * The tattoo pictures of one kind: 0 skeleton (in the assets), 1 constellation, 2 gorgeous
 * (coloured), 3 abs (downloaded packs). A tap puts the picture on the shape layer as a new
 * selected ScaleRotateView.
 */
public class MusclePictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String SKELETON_ASSETS = "tattoo/skeleton";
    public FrameLayout shapeLayout;
    public ImageButton compareButton;
    public RecyclerView recyclerView;
    public int selectedIndex = -1;
    public final AdjustLegActivity activity;
    public final int kind;
    public final List<String> pictures = new ArrayList<>();

    public MusclePictureAdapter(AdjustLegActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
        if (kind == 0) {
            try {
                // Asset names come back bare, so each one is prefixed with the folder; that gives
                // open() in load a full asset path. An IOException leaves the list empty and the
                // adapter shows nothing.
                for (String name : activity.getAssets().list(SKELETON_ASSETS)) {
                    pictures.add(SKELETON_ASSETS + "/" + name);
                }
            } catch (IOException e) {
            }
        } else {
            // Kind 1 reads the constellation folder and kind 2 the coloured one; every other kind,
            // 3 included, falls through to the abs folder.
            String dir = kind == 1 ? TattooDownloader.getConstellationDir(activity)
                    : kind == 2 ? TattooDownloader.getColoredTattooDir(activity) : TattooDownloader.getAbsDir(activity);
            for (File file : FileUtils.listFiles(dir)) {
                pictures.add(file.getPath());
            }
        }
        // Sorting the path strings fixes the order, so a position names the same picture on every
        // pass.
        Collections.sort(pictures);
    }

    /**
     * Decodes afresh on every call, with no cache, from a file path or an opened asset stream
     * depending on kind. A failed decode gives null.
     */
    public Bitmap load(int position) {
        if (kind != 0) {
            return BitmapFactory.decodeFile(pictures.get(position));
        }
        try (InputStream in = activity.getAssets().open(pictures.get(position))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // The cell is 56 dp square; at density 2 that is 112 px, with 14 px of padding on each
        // side.
        int size = Math.round(56 * activity.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // The whole picture is decoded just to draw the thumbnail.
        imageView.setImageBitmap(load(position));
        // Only the selected position gets the accent background; 0 clears the background of any
        // reused cell.
        imageView.setBackgroundColor(position == selectedIndex ? activity.getResources().getColor(R.color.cool_s20_accent_color) : 0);
        // The position is read when the click happens, so it stays right if items have moved since
        // binding.
        imageView.setOnClickListener(v -> addTattoo(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    public void addTattoo(int position) {
        Bitmap bitmap = load(position);
        // A picture that fails to decode changes nothing: no selection and no new view.
        if (bitmap == null) {
            return;
        }
        selectedIndex = position;
        // A full refresh clears the old highlight and draws the new one.
        notifyDataSetChanged();
        ScaleRotateView shapeView = new ScaleRotateView(activity);
        shapeView.setMainDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        // The new view fills the layer, so it can be placed anywhere over the photo.
        shapeLayout.addView(shapeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shapeLayout.setVisibility(View.VISIBLE);
        compareButton.setVisibility(View.VISIBLE);
        // The new tattoo is chosen like a touched one, which selects it alone.
        shapeView.touched = true;
        // The broadcast goes out only after the view is added and marked touched, so anything that
        // handles it finds the new tattoo in place.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(AdjustLegActivity.ACTION_CHOOSE_SHAPE));
    }
}
