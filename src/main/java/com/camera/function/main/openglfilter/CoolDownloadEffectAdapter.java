/*
 * Binds a list of EffectInfo to plain text rows built by CoolFilterAdapter.textHolder. Each row
 * shows the effect's name and forwards a tap to listener. A row turns accent-coloured when its
 * name equals the "selected_effect" string in the default shared preferences. The list is kept by
 * reference, so changes made to the passed list appear after a notify call such as resetSelection.
 */
package com.camera.function.main.openglfilter;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.ui.CoolFilterAdapter;

import app.effect.resource.EffectInfo;

import cool.s20.camera.R;

import java.util.List;

/**
 * The effects on the device (bundled and downloaded) by name. A tap goes to the listener; the
 * saved choice ("selected_effect") is drawn in the accent colour.
 */
public class CoolDownloadEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnEffectClickListener {
        void onEffectClick(EffectInfo effectInfo);
    }

    public final List<EffectInfo> effects;
    public OnEffectClickListener listener;

    public CoolDownloadEffectAdapter(List<EffectInfo> effects) {
        this.effects = effects;
    }

    // Redraws the rows from the saved choice.
    public void resetSelection() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CoolFilterAdapter.textHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectInfo effect = effects.get(position);
        TextView name = (TextView) holder.itemView;
        name.setText(effect.name);
        // The preference is read again on every bind, so after the saved choice changes a notify
        // recolours the rows; a missing key gives null, which equals no name.
        boolean saved = effect.name.equals(PreferenceManager.getDefaultSharedPreferences(name.getContext()).getString("selected_effect", null));
        name.setTextColor(saved ? name.getContext().getColor(R.color.cool_s20_accent_color) : 0xFFFFFFFF);
        // listener is read when the tap happens, not at bind time, so it must be set before the
        // first tap but may be replaced later.
        name.setOnClickListener(v -> listener.onEffectClick(effect));
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }
}
