package app.camera.effect.render.core.filter;

import com.camera.function.main.filter.helper.FilterType;

/**
 * Stands for the OpenGL effect renderer: keeps which effect (its folder) it draws and whom it
 * reports to; draws nothing.
 */
public class EffectRenderer {
    // The host the renderer reports to.
    public interface Listener {
    }

    public Listener listener;
    public final String path;

    public EffectRenderer(int type, String path) {
        this.path = path;
    }

    public void setFilterParams(FilterType filter) {
    }
}
