/*
 * Restarts the camera when the handler gets message code 0 or 1 on the looper given to its
 * constructor. Code 0 resets the controller's zoom and focus steps, closes and reopens the camera,
 * and then restores the main activity's mode-specific UI in timed stages: an immediate UI-thread
 * refresh, then after 350 ms two runnables posted on indicatorScroller. The 50 ms runnable clears
 * the restart flags and the 100 ms runnable rebuilds pro mode, food mode, the more-items list and
 * HDR state for the current CameraFlags.mode. Code 1 hands the restart to
 * cameraManager.restartCamera and sends a local broadcast. Both paths read and write static state
 * in CameraFlags and many public fields of the activity.
 */
package app.camera.listener;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.camera.faces.CameraController;
import app.camera.state.CameraFlags;
import app.camera.core.main.util.DeviceUtils;
import app.util.helper.CommonHelpers;
import app.toast.ToastUtils;

import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;

import cool.s20.camera.R;

public class CameraRestartHandler extends Handler {
    public final CoolCameraMainActivity activity;

    /**
     * handleMessage runs on the given looper's thread, so work on views is routed through
     * runOnUiThread or View.postDelayed rather than done inline.
     */
    public CameraRestartHandler(CoolCameraMainActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any value of what other than 0 or 1 is ignored.
        int what = msg.what;
        if (what == 0) {
            // Reopen the camera, then restore the mode-specific UI once the preview is back
            CameraController controller = activity.cameraManager.cameraController;
            // Zoom and focus steps go back to 0 before the camera is reopened, so the new session
            // starts unzoomed at the first focus step.
            controller.zoomStep = 0;
            controller.focusStep = 0;
            // The flag is read before the camera is closed and is passed to applySettings
            // afterwards.
            boolean rememberFlash = controller.settings.rememberFlash;
            if (controller.isRunning) {
                controller.closeCamera();
                controller.stopPreview();
            }
            controller.applySettings(rememberFlash);
            controller.openCamera();
            // Settings and the indicator selection are refreshed on the UI thread, while the
            // camera reopen above ran on the handler's looper.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.cameraSettings.refresh();
                    activity.updateIndicatorSelection();
                }
            });
            // The 350 ms delay on the decor view holds the mode-specific UI work until after the
            // reopen. Both inner posts are timed from when this runnable runs.
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.indicatorScroller.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isCapturing3 is cleared before openReduction runs, so it acts
                            // once per restart.
                            if (activity.isCapturing3) {
                                activity.isCapturing3 = false;
                                activity.openReduction();
                            }
                            // With exposure locked, modes 0 and 2 call restoreSettings and every
                            // other mode calls updateHdrState. When exposure is unlocked, neither
                            // call is made.
                            if (CameraFlags.mode == 0 || CameraFlags.mode == 2) {
                                if (activity.isExposureLocked) {
                                    activity.restoreSettings();
                                }
                            } else if (activity.isExposureLocked) {
                                activity.updateHdrState();
                            }
                            // In mode 2, moreItems index 7 follows the camera facing:
                            // reduction_on for back and reduction_off for front. The adapter is
                            // refreshed after each set.
                            if (CameraFlags.mode == 2) {
                                if (activity.isBackCamera) {
                                    activity.moreItems.set(7, "reduction_on");
                                    activity.moreAdapter.notifyDataSetChanged();
                                } else {
                                    activity.moreItems.set(7, "reduction_off");
                                    activity.moreAdapter.notifyDataSetChanged();
                                }
                                // isCaptureInProgress is set true for the duration of reset and
                                // cleared afterwards. When it is already true on entry, reset is
                                // skipped for this restart.
                                if (!activity.isCaptureInProgress) {
                                    activity.isCaptureInProgress = true;
                                    if (activity.cameraSettings != null) {
                                        activity.cameraSettings.reset();
                                    }
                                    activity.isCaptureInProgress = false;
                                }
                                // Food mode and tilt shift are closed here, but isBeautyOn and
                                // isFoodMode are left true. A later restart in mode 0 therefore
                                // takes its isBeautyOn branch and reopens both.
                                if (activity.isBeautyOn) {
                                    activity.closeTiltShift();
                                    activity.closeFoodMode();
                                    activity.moreItems.set(11, "food_on");
                                    activity.moreAdapter.notifyDataSetChanged();
                                    activity.isBeautyOn = true;
                                    activity.isFoodMode = true;
                                }
                                // Listeners of update_hdr_state are told only after the mode-2
                                // list and settings changes above.
                                CommonHelpers.broadcastAction("update_hdr_state", LocalBroadcastManager.getInstance(activity));
                            } else if (activity.effectApplied && activity.effectContainer != null) {
                                activity.effectContainer.performClick();
                            }
                            int mode = CameraFlags.mode;
                            if (mode == 0) {
                                // reopenProMode is one-shot here: pro mode is entered once and
                                // the flag cleared.
                                if (activity.reopenProMode) {
                                    // Although posted with a delay of 0, this runnable runs on a
                                    // later pass of the main loop. It therefore runs after the
                                    // buttons below are hidden, openProMode has run and the flag
                                    // is cleared.
                                    activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((RelativeLayout) activity.findViewById(R.id.pro_mode)).setVisibility(View.VISIBLE);
                                            // With focus unlocked, bottomBar3 snaps back to
                                            // translation 0 and beautyIcon is hidden. With focus
                                            // locked, beautyPanel jumps to full opacity and
                                            // beautyIcon is shown.
                                            if (!activity.isFocusLocked) {
                                                activity.bottomBar3.animate().translationY(0).setDuration(0).start();
                                                activity.beautyIcon.setVisibility(View.GONE);
                                            } else {
                                                activity.beautyPanel.animate().alpha(1).setDuration(0).start();
                                                activity.beautyIcon.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }, 0);
                                    activity.compareButton.setVisibility(View.INVISIBLE);
                                    activity.beautyButton.setVisibility(View.INVISIBLE);
                                    activity.filterButton.setVisibility(View.GONE);
                                    activity.randomFilterButton.setVisibility(View.GONE);
                                    activity.albumButton.setVisibility(View.GONE);
                                    activity.stickerButton.setVisibility(View.INVISIBLE);
                                    activity.overlayLayout.setVisibility(View.INVISIBLE);
                                    activity.bottomBarLayout.setVisibility(View.VISIBLE);
                                    activity.openProMode();
                                    activity.reopenProMode = false;
                                }
                                if (activity.isBeautyOn) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                                    // The tip is shown only the first time
                                    if (prefs.getBoolean("preference_first_open_color_temperature", true)) {
                                        // The toast sits a third of the screen height above the
                                        // bottom on screens with aspectRatio above 1.9 and
                                        // height/3.6 otherwise. For example, a height of 2400 px
                                        // gives 800 px or 667 px.
                                        int heightPx = DeviceUtils.getScreenHeight();
                                        try {
                                            ToastUtils toast = ToastUtils.makeText(activity, activity.getResources().getString(R.string.first_open_food_mode_tip), Toast.LENGTH_SHORT);
                                            if (CoolCameraMainActivity.aspectRatio > 1.9d) {
                                                int offsetY = Math.round(((float) heightPx) / 3.0f);
                                                toast.toast.setGravity(Gravity.BOTTOM, 0, offsetY);
                                            } else {
                                                int offsetY2 = Math.round(((float) heightPx) / 3.6f);
                                                toast.toast.setGravity(Gravity.BOTTOM, 0, offsetY2);
                                            }
                                            toast.show();
                                        } catch (Exception e) {
                                        }
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("preference_first_open_color_temperature", false);
                                        editor.apply();
                                    }
                                    activity.openFoodMode();
                                    activity.openTiltShift();
                                    // The effect is switched off and on again, so it ends enabled
                                    // after food mode and tilt shift are opened.
                                    activity.glRender.setEffectEnabled(false);
                                    activity.glRender.setEffectEnabled(true);
                                }
                            } else if (mode == 1) {
                                // An active pro mode is exited and reopenProMode set again, so
                                // returning to mode 0 re-enters pro mode.
                                if (activity.proOpened) {
                                    activity.closeProMode();
                                    activity.filterButton.setVisibility(View.VISIBLE);
                                    activity.reopenProMode = true;
                                }
                                // isFoodMode is set to true after closeFoodMode, so the flag reads
                                // true whatever closeFoodMode did to it.
                                if (activity.isFoodModeOn()) {
                                    activity.closeFoodMode();
                                    activity.isFoodMode = true;
                                }
                            }
                        }
                    }, 100);
                    // This runnable is posted after the 100 ms one but, with its 50 ms delay, runs
                    // before it. restartPending and previewReady are therefore updated before the
                    // mode-specific restore.
                    activity.indicatorScroller.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CameraFlags.restartPending = false;
                            CameraFlags.previewReady = true;
                            CoolCameraMainActivity.pauseCamera(activity);
                            CoolCameraMainActivity.enableShutterButton(activity);
                            // Passing null removes every pending callback and message on
                            // uiHandler, not only those posted by this handler.
                            activity.uiHandler.removeCallbacksAndMessages(null);
                            // lastCameraMode records the mode this restart finished in.
                            CameraFlags.lastCameraMode = CameraFlags.mode;
                            activity.cameraHintLayout.animate().alpha(0).setDuration(200).start();
                        }
                    }, 50);
                }
            }, 350);
        } else if (what == 1) {
            // Code 1 does no UI restore of its own. It restarts through cameraManager and leaves
            // the UI update to receivers of the broadcast, which goes through the application-wide
            // LocalBroadcastManager.
            activity.cameraManager.restartCamera();
            CommonHelpers.broadcastAction("update_ui_status_by_scroll_restart_camera", LocalBroadcastManager.getInstance(CoolCameraApplication.instance));
        }
    }
}
