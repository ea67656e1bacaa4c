package com.camera.function.main.glessential;

import android.content.Context;

import com.camera.function.main.filter.helper.FilterType;

/**
 * Stands for the OpenGL preview renderer: keeps the state the camera screen reads back (filter,
 * colour temperature, facing), takes the other settings (filter level, beauty level, view mode,
 * effect switch) and draws nothing.
 */
public class GLRender {
    public static class ColorFilter {
        // -0.3 (cold) to 0.6 (warm), 0 unchanged
        public float temperature;
    }

    public final ColorFilter colorFilter = new ColorFilter();
    public FilterType filterType = FilterType.NONE;
    public boolean frontCamera;

    public void setFilter(FilterType type) {
        filterType = type;
    }

    public void setViewMode(Context context, int mode) {
    }

    public void setLevel(int level) {
    }

    public void applyLevel(int level) {
    }

    public void setEffectEnabled(boolean enabled) {
    }

    // The filter an effect is drawn over.
    public FilterType getFilterState() {
        return filterType;
    }
}
