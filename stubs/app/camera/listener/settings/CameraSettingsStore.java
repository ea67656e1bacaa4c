package app.camera.listener.settings;

import com.camera.function.main.glessential.GLRender;

import app.camera.effect.render.core.filter.EffectRenderer;

/**
 * Stands for the OpenGL preview's render settings: the renderer they go to and the effect drawn.
 */
public class CameraSettingsStore {
    public GLRender glRender;
    public EffectRenderer effect;

    public CameraSettingsStore(GLRender glRender) {
        this.glRender = glRender;
    }

    public void setEffect(EffectRenderer effect) {
        this.effect = effect;
    }
}
