package com.zhpan.bannerview;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands for the banner library's page holder (obfuscated members): a = setImageResource.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void a(int viewId, int drawableRes) {
        ((ImageView) itemView.findViewById(viewId)).setImageResource(drawableRes);
    }
}
