/*
 * Handles a tap on a downloaded effect in the main activity. Tapping the effect whose name matches
 * the current selection clears it. Any other effect is saved and applied, its container and the
 * compare button are shown, and three other adapters drop their own selection.
 */
package app.camera.listener;

import android.view.View;

import com.camera.function.main.openglfilter.CoolDownloadEffectAdapter;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;

import app.effect.resource.EffectInfo;
import cool.s20.camera.R;

public class StickerSelectListener implements CoolDownloadEffectAdapter.OnEffectClickListener {
    public final CoolCameraMainActivity activity;

    public StickerSelectListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEffectClick(EffectInfo effectInfo) {
        // Effects are matched by name, not by object identity.
        if (activity.selectedEffect != null && activity.selectedEffect.name.equals(effectInfo.name)) {
            activity.clearEffects();
            activity.effectContainer.setVisibility(View.INVISIBLE);
            activity.compareButton.setVisibility(View.INVISIBLE);
            // After clearing, the compare button comes back only if a filter or beauty setting is
            // still applied.
            if (activity.filterApplied || activity.beautyApplied) {
                activity.compareButton.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        CameraUtils.saveSelectedEffect(activity, effectInfo.name);
        activity.effectApplied = true;
        activity.applyBeautyLevel(10004);
        activity.effectContainer.setVisibility(View.VISIBLE);
        activity.filterPanel.setVisibility(View.INVISIBLE);
        activity.applyStyleItem(effectInfo);
        activity.compareButton.setVisibility(View.VISIBLE);
        activity.updateHdrState();
        activity.closeTiltShift();
        activity.stickerButton.setImageResource(R.drawable.selector_sticker_slt);
        activity.effectAdapter.resetSelection();
        activity.onlineEffectAdapter.clearSelection();
        activity.onlineFrameAdapter.clearSelection();
        activity.resetBeautyLevels();
        // The static scene flag is only set here, never cleared in this handler, so it stays true
        // after a scenes or frame effect is later replaced.
        if (effectInfo.name.contains("scenes") || effectInfo.name.contains("frame")) {
            CoolCameraApplication.sceneEffectSelected = true;
        }
    }
}
