/*
 * Feeds a RecyclerView of background swatches. Positions 0 to 2 show fixed drawables, and every
 * later position shows a solid color parsed from the hex string at that index of colors. A tap
 * records the position in selectedPosition, rebinds every row so the selection marker moves, and
 * then passes the position and its colors entry to the listener. clearSelection lets outside code
 * remove the marker.
 */
package com.alriDex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.layers.background.items.listener.BgSelectListener;
import app.resources.Drawables;
import app.resources.Layouts;
import app.resources.ViewIds;

public class BgTypeColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by adapter position. Entries from index 3 on must be bare six-digit hex, because
     * onBindViewHolder adds the '#' before parsing; the first three entries are never parsed.
     */
    public String[] colors;
    public BgSelectListener listener;
    /**
     * -1 means nothing is selected, and any value outside 0 to colors.length - 1 matches no row.
     */
    public int selectedPosition = -1;

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public BgTypeColorAdapter(Context context, BgSelectListener listener) {
        colors = new String[]{"", "", "", "ffffff", "000000", "7f7f7f", "cccccc",
                "a91718", "fceff9", "ffe1f1", "ff58a3", "ff9899", "ff6766", "c12534", "fe653c",
                "fe9900", "fdcd0b", "fdd45f", "fedfa6", "fceec9", "ffff01", "fbffc2", "c2d1b4", "aaff03", "c6c569", "9bab52",
                "24c752", "55cfb6", "689902", "688d6c", "9bc4ca",
                "b4d1d7", "84d6fe", "cde9ff", "e4f0ff", "dcd7eb", "b6bbd8", "adaad9",
                "85a0cb", "7f97d7", "414dce", "8e71ff", "c969f7", "8b2d9d",
                "3f0068", "473f34", "56361f",
                "69311a", "3b1e32", "461519", "223931", "18231d", "172a30",};
        this.listener = listener;

    }

    /**
     * Caches the three views from the bg_image_item layout so binding doesn't repeat findViewById.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public View selectView;
        public View lineView;

        public ImageHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(ViewIds.image);
            this.selectView = itemView.findViewById(ViewIds.image_select);
            this.lineView = itemView.findViewById(ViewIds.line_view);
        }

    }


    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
        ImageHolder itemHolder = (ImageHolder) vh;

        // Positions 0 to 2 get drawable backgrounds, so their colors entries never reach
        // Color.parseColor; the listener still receives those entries on a tap.
        if (position == 0) {
            itemHolder.image.setBackgroundResource(Drawables.ic_bg_type_web);

        } else if (position == 1) {
            itemHolder.image.setBackgroundResource(Drawables.ic_bg_gallery);

        } else if (position == 2) {
            itemHolder.image.setBackgroundResource(Drawables.ic_transparent);

        } else {

            // Example: colors[4] is "000000" and is parsed as "#000000". An entry that isn't valid
            // hex makes parseColor throw during binding.
            int color = Color.parseColor("#" + colors[position]);
            itemHolder.image.setBackgroundColor(color);
        }
        itemHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound. notifyDataSetChanged
                // rebinds every row, so the old marker hides and the new one shows before the
                // listener is called.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null)
                    listener.onBgItemSelected(position, colors[position]);
            }
        });
        // The selected row always hides the line view; an unselected row shows it only at position
        // 4.
        if (selectedPosition == position) {
            itemHolder.selectView.setVisibility(View.VISIBLE);
            itemHolder.lineView.setVisibility(View.GONE);
        } else {
            itemHolder.selectView.setVisibility(View.GONE);
            if (position == 4) {
                itemHolder.lineView.setVisibility(View.VISIBLE);
            } else itemHolder.lineView.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(Layouts.bg_image_item, viewGroup, false);
        return new ImageHolder(v);
    }
}
