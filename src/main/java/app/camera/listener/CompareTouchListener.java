/*
 * Implements hold-to-compare on the compare button by reading and writing the main activity's
 * fields directly. On press it records the active filter type, switches the GL renderer to no
 * filter with view mode 0 and level 0, installs an effect renderer built from the "none" effect
 * directory, and clears effectApplied. On release or cancel it leaves all restoring to the
 * activity's static applyCameraState, so the press and release paths share state only through the
 * activity.
 */
package app.camera.listener;

import android.view.MotionEvent;
import android.view.View;

import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

import app.effect.resource.EffectPaths;
import app.camera.effect.render.core.filter.EffectRenderer;
import app.camera.listener.settings.CameraSettingsStore;

/**
 * Press-and-hold compare. ACTION_DOWN shows the unfiltered preview and ACTION_UP or ACTION_CANCEL
 * reapplies the camera state. Other actions change nothing.
 */
public class CompareTouchListener implements View.OnTouchListener {

    private final CoolCameraMainActivity activity;

    public CompareTouchListener(CoolCameraMainActivity coolCameraMainActivity) {
        this.activity = coolCameraMainActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                GLRender render = this.activity.glRender;
                // Recorded before the renderer is switched to NONE, so the filter that was active
                // at press time is kept on the activity for the restore path.
                this.activity.savedFilterType = render.filterType;
                render.setFilter(FilterType.NONE);
                this.activity.glRender.setViewMode(this.activity, 0);
                this.activity.glRender.setLevel(0);
                // The -1 type with the "/none" directory under the local effect folder builds a
                // pass-through renderer; the activity is set as its listener before it is
                // installed.
                EffectRenderer compareEffectRenderer = this.activity.createFilterByType(-1, EffectPaths.getLocalEffectDir() + "/none");
                compareEffectRenderer.listener = this.activity;
                // Null-safe: only set effect if settings store is valid
                if (this.activity.cameraSettings2 != null) {
                    // When cameraSettings2 is null, currentEffectRenderer keeps its previous
                    // renderer and the new one goes unused.
                    this.activity.currentEffectRenderer = compareEffectRenderer;
                    compareEffectRenderer.setFilterParams(this.activity.filterManager.getFilterState());
                    this.activity.cameraSettings2.setEffect(this.activity.currentEffectRenderer);
                }
                // Caps beautyLevel at 5 before it reaches applyLevel.
                if (this.activity.beautyLevel > 5) {
                    this.activity.beautyLevel = 5;
                }
                CameraSettingsStore settingsStore = this.activity.cameraSettings2;
                if (settingsStore != null && settingsStore.glRender != null) {
                    settingsStore.glRender.applyLevel(this.activity.beautyLevel);
                }
                this.activity.effectApplied = false;
                this.activity.showMessage(this.activity.getResources().getString(R.string.original));
                this.activity.compareButton.setImageResource(R.drawable.ic_compare_pressed);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                CoolCameraMainActivity.applyCameraState(this.activity);
                this.activity.compareButton.setImageResource(R.drawable.ic_compare);
                break;
        }
        // Returning true for every action, ACTION_DOWN included, consumes the gesture, which is
        // what lets the later ACTION_UP or ACTION_CANCEL reach this listener.
        return true;
    }
}
