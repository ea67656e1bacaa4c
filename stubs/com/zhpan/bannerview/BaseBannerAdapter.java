package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the banner library's page adapter (obfuscated members): a = bind one page's data,
 * c(viewType) = its layout, c = the banner's page click listener, d() = number of pages. When
 * looping, positions run far beyond the pages and wrap round them.
 */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public final List<T> list = new ArrayList<>();
    public BannerViewPager.c_2 c;
    public boolean loop;

    public abstract void a(BaseViewHolder holder, T data, int position, int pageSize);

    public abstract int c(int viewType);

    public int d() {
        return list.size();
    }

    @Override
    public int getItemCount() {
        return loop && list.size() > 1 ? 100000 : list.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View page = LayoutInflater.from(parent.getContext()).inflate(c(viewType), parent, false);
        // a page always fills the banner, as ViewPager2 requires
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int real = BannerUtils.wrapIndex(position, d());
        a(holder, list.get(real), real, d());
        holder.itemView.setOnClickListener(new app.banner.ui.BannerClickListener(this, position));
    }
}
