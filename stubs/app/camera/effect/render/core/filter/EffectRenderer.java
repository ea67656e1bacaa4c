package app.camera.effect.render.core.filter;

import com.camera.function.main.filter.helper.FilterType;

/**
 * Stands for the OpenGL effect renderer: keeps which effect (type and folder) it draws, over which
 * filter, and whom it reports to; draws nothing.
 */
public class EffectRenderer {
    // The host the renderer reports to.
    public interface Listener {
    }

    public Listener listener;
    public final int type;
    public final String path;
    public FilterType filter;

    public EffectRenderer(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public void setFilterParams(FilterType filter) {
        this.filter = filter;
    }
}
