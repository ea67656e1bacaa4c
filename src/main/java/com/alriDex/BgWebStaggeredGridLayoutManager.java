package com.alriDex;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Grid of the web search screen: categories, keywords and found images.
 */
public class BgWebStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public BgWebStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
