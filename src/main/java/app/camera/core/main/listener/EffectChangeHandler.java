package app.camera.core.main.listener;

import com.camera.function.main.openglfilter.CoolOnlineEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineFrameEffectAdapter;

import app.effect.resource.EffectInfo;

/**
 * The camera screen's effect listener, set on both online grids: it applies the effect that a
 * grid downloaded or picked.
 */
public interface EffectChangeHandler extends CoolOnlineEffectAdapter.OnEffectChangeListener,
        CoolOnlineFrameEffectAdapter.OnEffectChangeListener {
    void onEffectChanged(EffectInfo effectInfo);
}
