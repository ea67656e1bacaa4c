package com.camera.function.main.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.filter.helper.FilterType;

import app.camera.filter.names.FilterNames;

import cool.s20.camera.R;

/**
 * The filter list: every FilterType by name, the selected one in the accent colour.
 */
public class CoolFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int selectedIndex;
    // Applies the tapped row's filter (the row's tag is its position).
    public View.OnClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return textHolder(parent);
    }

    // A row of one TextView.
    public static RecyclerView.ViewHolder textHolder(ViewGroup parent) {
        TextView name = new TextView(parent.getContext());
        name.setPadding(24, 24, 24, 24);
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = (TextView) holder.itemView;
        name.setText(FilterNames.getFilterName(FilterType.values()[position]));
        name.setTextColor(position == selectedIndex ? name.getContext().getColor(R.color.cool_s20_accent_color) : 0xFFFFFFFF);
        name.setTag(position);
        name.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return FilterType.values().length;
    }
}
