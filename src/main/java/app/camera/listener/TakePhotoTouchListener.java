/*
 * Handles a touch on the shutter button in two modes. Outside video mode, or in collage mode, it
 * saves the captured burst. A worker thread encodes each stored YUV frame as JPEG, rotates it and
 * writes it to a private folder, copies the last frame into DCIM, then clears the highlight and
 * reloads the last gallery image on the UI thread. In video mode it stops a running recording,
 * possibly after a delay, or otherwise clears pending record messages and the progress ring.
 * Static fields on CoolCameraApplication carry the mode, the frames and their size.
 */
package app.camera.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraMainActivity;
import com.camera.function.main.ui.module.TakePhotoButton;

import app.galdarix.ImageUtils;
import app.toast.ToastUtils;
import app.camera.faces.CameraController;
import b.a.b.b.g.h_2;
import cool.s20.camera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class TakePhotoTouchListener implements TakePhotoButton.PhotoTouchListener {
    public final CoolCameraMainActivity activity;

    public TakePhotoTouchListener(CoolCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handlePhotoTouch(MotionEvent motionEvent) {
        // Collage mode saves a burst even when the video flag is set.
        if (!CoolCameraApplication.videoMode || activity.collageMode) {
            try {
                activity.countdownText.setText("");
                activity.countdownText.setVisibility(View.GONE);
                // burstCapturing is cleared on the UI thread before the worker starts reading
                // burstFrames.
                CoolCameraApplication.burstCapturing = false;
                activity.setHighlight(true);
                // JPEG encoding and file writes run off the UI thread. The highlight is cleared on
                // the UI thread when the save ends; a failed save also says so.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // One timestamp names both the private folder and the gallery file,
                            // for example s20_burst_<millis>/1.jpg and s20_burst_<millis>.jpg.
                            String name = "s20_burst_" + System.currentTimeMillis();
                            ArrayList<String> arrayList = new ArrayList<>();
                            // All paths are built first so the copy step can take the last one.
                            // Frame i goes to file i+1, so three frames give 1.jpg, 2.jpg and
                            // 3.jpg.
                            for (int i = 0; i < CoolCameraApplication.burstFrames.size(); i++) {
                                arrayList.add(activity.getExternalFilesDir(null).getAbsolutePath() + File.separator + name + File.separator + (i + 1) + ".jpg");
                            }
                            for (int index = 0; index < CoolCameraApplication.burstFrames.size(); index++) {
                                YuvImage yuvImage = CoolCameraApplication.burstFrames.get(index);
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                // Each frame is encoded over the shared frameWidth by frameHeight
                                // rectangle at JPEG quality 80, then decoded back into a Bitmap so
                                // it can be rotated.
                                yuvImage.compressToJpeg(new Rect(0, 0, CoolCameraApplication.frameWidth, CoolCameraApplication.frameHeight), 80, byteArrayOutputStream);
                                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size());
                                // Front camera frames are turned 270 degrees and rear ones 90. The
                                // renderer's frontCamera flag is read at save time, not at capture
                                // time.
                                if (activity.glRender.frontCamera) {
                                    decodeByteArray = ImageUtils.rotateBitmap(270, decodeByteArray);
                                } else {
                                    decodeByteArray = ImageUtils.rotateBitmap(90, decodeByteArray);
                                }
                                CameraUtils.saveBitmap(decodeByteArray, arrayList.get(index), Bitmap.CompressFormat.JPEG);
                                byteArrayOutputStream.close();
                            }
                            // Only the last frame is copied to the gallery. With no frames,
                            // get(size - 1) throws and the save fails in the catch below. On API 29
                            // and up, the copy goes through morephoto.jpg in the private files
                            // dir, and every burst reuses that file.
                            if (Build.VERSION.SDK_INT >= 29) {
                                String absolutePath = activity.getFilesDir().getAbsolutePath();
                                String separator = File.separator;
                                String tempPath = absolutePath + separator + "morephoto.jpg";
                                d.h.a.b.e_2.a(arrayList.get(arrayList.size() - 1), tempPath);
                                // isManufacturerEmpty picks the DCIM subfolder: Camera when it
                                // returns true, the app's own folder otherwise. Both API branches
                                // use the same rule.
                                if (ImageUtils.isManufacturerEmpty()) {
                                    String fileName = name + ".jpg";
                                    h_2.i(CoolCameraApplication.appContext, tempPath, fileName, "Camera");
                                    h_2.a(CoolCameraApplication.appContext, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + fileName);
                                } else {
                                    String fileName = name + ".jpg";
                                    h_2.i(CoolCameraApplication.appContext, tempPath, fileName, "s24 camera");
                                    h_2.a(CoolCameraApplication.appContext, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "s24 camera" + File.separator + fileName);
                                }
                            } else {
                                // Below API 29 the last frame is copied straight to the public
                                // DCIM path, with no temp file.
                                String galleryPath;
                                if (ImageUtils.isManufacturerEmpty()) {
                                    galleryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator + name + ".jpg";
                                } else {
                                    galleryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "s24 camera" + File.separator + name + ".jpg";
                                }
                                d.h.a.b.e_2.a(arrayList.get(arrayList.size() - 1), galleryPath);
                                h_2.a(CoolCameraApplication.appContext, galleryPath);
                            }
                            // The highlight is cleared and the gallery image reloaded only after
                            // every file has been written.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.setHighlight(false);
                                    activity.loadLastGalleryImage();
                                }
                            });
                        } catch (Exception e) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.setHighlight(false);
                                    ToastUtils.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
                return;
            } catch (Exception unused) {
                // Errors thrown before the worker starts are dropped without a message.
                return;
            }
        }
        // In video mode a tap while recording stops the recording; any other tap resets the record
        // UI at the end.
        if (CoolCameraApplication.recording) {
            // The flag is cleared at once, even when the stop itself is delayed, so a second tap
            // during the delay takes the non-recording path at the end.
            CoolCameraApplication.recording = false;
            if (activity.takePhotoButton != null) {
                // Screens with an aspect ratio above 1.8 get the s8 record icon; a 16:9 screen at
                // about 1.78 gets the plain one.
                if (CoolCameraMainActivity.aspectRatio > 1.8) {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record_s8);
                } else {
                    activity.takePhotoButton.setImageResource(R.drawable.ic_record);
                }
            }
            // Stopping is delayed when the recording started under 1.2 s ago or over 10 s ago. The
            // delay is 1900 minus the elapsed time, so 500 ms elapsed gives a 1400 ms wait. Past
            // 10 s the delay is negative, which the handler treats as zero.
            if (System.currentTimeMillis() - activity.recordStartTime < 1200 || System.currentTimeMillis() - activity.recordStartTime > 10000) {
                // A short recording is therefore stopped about 1.9 s after it started, whatever
                // the tap time within the first 1.2 s.
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed steps match the immediate branch below, in the same order.
                        CoolCameraMainActivity.isRecordingActive(activity);
                        CoolCameraMainActivity.cancelHideTimer(activity);
                        activity.resetCircleProgress();
                        CameraController cameraController = activity.cameraManager.cameraController;
                        if (cameraController != null) {
                            cameraController.stopVideoRecording();
                            activity.resetMoreButton();
                        }
                    }
                }, 1900 - (System.currentTimeMillis() - activity.recordStartTime));
                return;
            }
            // Between 1.2 s and 10 s after the start, the stop happens at once.
            CoolCameraMainActivity.isRecordingActive(activity);
            CoolCameraMainActivity.cancelHideTimer(activity);
            activity.resetCircleProgress();
            CameraController cameraController = activity.cameraManager.cameraController;
            // Without a controller the UI is reset, but stopVideoRecording and resetMoreButton are
            // skipped.
            if (cameraController != null) {
                cameraController.stopVideoRecording();
                activity.resetMoreButton();
                return;
            }
            return;
        }
        // Not recording: queued messages with what 275 are removed from recordHandler before the
        // UI is reset, so none of them fires afterwards.
        activity.recordHandler.removeMessages(275);
        CoolCameraMainActivity.cancelHideTimer(activity);
        activity.resetCircleProgress();
        CoolCameraMainActivity.isRecordingActive(activity);
    }
}
