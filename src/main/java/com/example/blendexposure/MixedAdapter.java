/*
 * Binds a list of names to inflated cells, each showing the bitmap at the same index of images and
 * the name, coloured by whether its position equals selectedPosition. Every bind attaches a fresh
 * click listener built from this adapter and the cell's position, and isSelected is the single
 * test used for the colour.
 */
package com.example.blendexposure;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import blend.exposure.ui.MixedAdapterItemClickListener;
import cool.s20.camera.R;

/**
 * A row of named cells (blend modes, colour filters, backgrounds, store packs), each with its
 * picture once known; the selected one is named in the accent colour.
 */
public class MixedAdapter extends RecyclerView.Adapter<MixedAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final List<String> names;
    public Bitmap[] images;
    /**
     * -1 matches no position, so no cell starts in the accent colour.
     */
    public int selectedPosition = -1;
    public OnItemClickListener listener;

    public MixedAdapter(List<String> names) {
        this.names = names;
        // Sized once from the names given; if the list grows later, the later positions have no
        // slot in this array.
        images = new Bitmap[names.size()];
    }

    public boolean isSelected(int position) {
        return position == selectedPosition;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mixed, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The bounds check covers that case, showing no picture instead of throwing.
        holder.image.setImageBitmap(position < images.length ? images[position] : null);
        holder.name.setText(names.get(position));
        holder.name.setTextColor(isSelected(position) ? 0xFFFF7A1A : 0xFFFFFFFF);
        // Rebuilt on every bind so that a recycled cell's listener carries its current position,
        // not the one it was first bound to.
        holder.itemView.setOnClickListener(new MixedAdapterItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.mixed_image);
            name = view.findViewById(R.id.mixed_name);
        }
    }
}
