package com.example.fontlibs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of square cells of the text panel: colours (hex without '#'; with none, cell 0 stands for
 * no colour), art styles or bubbles. The selected cell is drawn full size, the others smaller.
 * Each cell's click listener comes from the subclass.
 */
public abstract class FontTextCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final String[] colors;
    public final boolean none;
    public int selectedPosition;

    public FontTextCellAdapter(Context context, String[] colors, boolean none) {
        this.context = context;
        this.colors = colors;
        this.none = none;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = Math.round(36 * context.getResources().getDisplayMetrics().density);
        TextView cell = new TextView(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.WHITE);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        cell.setText(null);
        cell.setBackground(null);
        bind(cell, position);
        cell.setScaleX(position == selectedPosition ? 1f : 0.75f);
        cell.setScaleY(position == selectedPosition ? 1f : 0.75f);
        cell.setOnClickListener(clickListener(position));
    }

    void bind(TextView cell, int position) {
        if (none && position == 0) {
            cell.setText("\u2205");
        } else {
            cell.setBackgroundColor(Color.parseColor("#" + colors[position]));
        }
    }

    abstract View.OnClickListener clickListener(int position);
}
