/*
 * Runs the home screen: it sizes a three-image banner and a bottom panel to the display, wires
 * eleven buttons that open the camera, settings, purchase and image-production screens, and
 * listens for in-app broadcasts that reopen those flows or run face detection for the beauty
 * editor. All buttons and most broadcast actions share one 500 ms debounce through lastClickTime.
 * Image-production launches record their entry mode as boolean preferences, which onResume resets
 * to false when the user returns. Feature buttons check storage or camera permission first; a
 * missing grant starts a request and drops the tap. A purchase listener copies owned products into
 * the is_remove_ad and is_prime_month preferences, which decide whether the interstitial, billing
 * setup and purchase screen appear.
 */
package com.camera.function.main.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.UI.MarqueeTextView;
import com.camera.function.main.billing.PrimeActivity;
import com.collage.photolib.collage.PuzzleActivity;
import com.common.code.util.PermissionUtils;
import com.gallery.imageselector.ImageSelectorActivity;
import com.google.mlkit.vision.face.FaceDetector;
import com.image.singleselector.ImageProductionActivity;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import cool.s20.camera.R;

import app.galdarix.AdHelper;
import app.galdarix.ImageUtils;
import app.billing.BillingManager;
import app.camera.listener.BitmapUtils;
import app.camera.listener.CameraPermissionResultListener;
import app.camera.listener.PermissionFailListener;
import app.camera.listener.PermissionRequestCallback;
import app.camera.listener.PermissionResultListener;
import app.feedback.DensityUtils;
import app.toast.ToastUtils;
import app.util.helper.CommonHelpers;
import beauty.point.FacePoint;
import app.billing.sku.p;
import d.s.b.c.k.d_2;
import d.s.b.c.k.e_2;
import d.s.b.c.k.f_2;
import d.s.b.c.k.h_2;
import d.s.e.b.a.a;

import image.beauty.com.imagebeauty.BeautyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BillingManager.Listener so purchase updates arrive in onPurchasesUpdated; the manager
 * is created only for users who have neither prime preference set.
 */
public class CameraHomePageActivity extends AppCompatActivity implements BillingManager.Listener {
    public BannerViewPager bannerViewPager;
    /**
     * Filled with three drawable ids in initViews and handed to the banner as its page data.
     */
    public ArrayList<Integer> bannerImageIds = new ArrayList<>();
    /**
     * Display height divided by width, computed in onCreate and used only to pick the layout.
     */
    public float screenRatio;

    public ImageView btnPrime, btnSetting;
    public LinearLayout bottomBg, btnGallery, btnEdit, btnSpiral, btnCamera, btnCutout, btnCollage, btnBeautify, btnInstagram, btnDoubleExposure;
    /**
     * Keeps the exit hint from the first back press so a second press can cancel it before
     * leaving.
     */
    public ToastUtils exitToast;
    /**
     * One timestamp shared by every button and by the debounced broadcast actions, so an accepted
     * tap anywhere blocks all of them for 500 ms.
     */
    public long lastClickTime;
    /**
     * Volatile because the detection callbacks null it after closing while the receiver and
     * onDestroy read and rebuild it.
     */
    public volatile FaceDetector faceDetector;
    /**
     * Gathers the contour points of one detection; it is a field, so it is cleared before each
     * run.
     */
    public List<PointF> facePoints = new ArrayList<>();
    /**
     * Stays null for users who already have either prime preference, which is why onDestroy checks
     * it.
     */
    public BillingManager billingManager;

    /**
     * Handles the nine actions registered in initViews; each branch reads its own extras and
     * preferences and starts at most one screen.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored, so every branch below can compare the action
            // string directly.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Opens the camera screen and sets open_camera_filter; unlike the photo reselect
            // actions, this one is not debounced.
            if (action.equals("mix_finish_homepage_activity")) {
                try {
                    Intent coolCameraActivity = new Intent(CameraHomePageActivity.this, CoolCameraMainActivity.class);
                    coolCameraActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // resolveActivity guards every launch in this file: if nothing matches the
                    // intent, no screen starts, and here the preference below is not written
                    // either.
                    if (getPackageManager().resolveActivity(coolCameraActivity, 0) != null) {
                        startActivity(coolCameraActivity);
                        overridePendingTransition(R.anim.activity_in, 0);
                        PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("open_camera_filter", true).apply();
                    }
                } catch (Exception er) {
                }

            } else if ("beauty_function_face_detect_points".equals(action)) {
                try {
                    String imagePath = intent.getStringExtra("beauty_face_detect_file_path");
                    // Width and height give the size the image is scaled to for detection, left
                    // and top the offset added to each point; missing extras default to 0.0f.
                    float imageWidth = intent.getFloatExtra("beauty_face_detect_image_width", 0.0f);
                    float imageHeight = intent.getFloatExtra("beauty_face_detect_image_height", 0.0f);
                    float beautyImageLeft = intent.getFloatExtra("beauty_face_detect_image_left", 0.0f);
                    float beautyImageTop = intent.getFloatExtra("beauty_face_detect_image_top", 0.0f);
                    if (imagePath != null) {
                        // The EXIF rotation is read from the file before decoding and passed along
                        // with the scaled bitmap.
                        int exifRotation = ImageUtils.getExifRotation(CameraHomePageActivity.this, imagePath);
                        Bitmap bitmap = ImageUtils.loadScaledBitmap(CameraHomePageActivity.this, imagePath);
                        // The target size is rounded to whole pixels, so 719.6 × 959.4 becomes 720
                        // × 959, and the detected points come back in that scaled space.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(imageWidth), Math.round(imageHeight), true);

                        if (scaledBitmap != null) {
                            a image = a.a(scaledBitmap, exifRotation);
                            // Each detection ends by closing the detector and nulling the field,
                            // so it is rebuilt here, with the same options used in initViews,
                            // whenever it is null.
                            if (faceDetector == null) {
                                d.s.e.b.b.c_2 options = new d.s.e.b.b.c_2(1, 2, 1, 2, false, 0.1f, null);
                                faceDetector = DensityUtils.createFaceDetector(options);
                            }

                            // Without this clear, points from an earlier image would be appended
                            // in front of this one's.
                            facePoints.clear();

                            f_2<List<d.s.e.b.b.a>> detectTask = faceDetector.a(image);
                            // Two callbacks are attached to the returned task: this one receives
                            // the list of detected faces and the one below receives an exception.
                            // Both end by releasing the detector.
                            detectTask.b(h_2.a, new e_2<List<d.s.e.b.b.a>>() {
                                @Override
                                public void a(@NonNull List<d.s.e.b.b.a> result) {
                                    try {
                                        // Only the first face in the list is used; any further
                                        // faces are ignored.
                                        if (result.size() > 0) {
                                            // Collect the contour points of the first face, shifted by the image offset
                                            d.s.e.b.b.a firstFace = result.get(0);

                                            // The contour list is read thirteen times and indexed
                                            // 0 through 12. An index past its size throws, and the
                                            // catch below turns that into an empty result.
                                            List<d.s.e.b.b.b_2> faceOutlines = firstFace.a();
                                            List<PointF> faceOutlinePoints = faceOutlines.get(0).b;

                                            List<d.s.e.b.b.b_2> noseOutlines = firstFace.a();
                                            List<PointF> noseOutlinePoints = noseOutlines.get(1).b;

                                            List<d.s.e.b.b.b_2> leftEyeOutlines = firstFace.a();
                                            List<PointF> leftEyeOutlinePoints = leftEyeOutlines.get(2).b;

                                            List<d.s.e.b.b.b_2> rightEyeOutlines = firstFace.a();
                                            List<PointF> rightEyeOutlinePoints = rightEyeOutlines.get(3).b;

                                            List<d.s.e.b.b.b_2> leftEyebrowTopOutlines = firstFace.a();
                                            List<PointF> leftEyebrowTopOutlinePoints = leftEyebrowTopOutlines.get(4).b;

                                            List<d.s.e.b.b.b_2> leftEyebrowBottomOutlines = firstFace.a();
                                            List<PointF> leftEyebrowBottomOutlinePoints = leftEyebrowBottomOutlines.get(5).b;

                                            List<d.s.e.b.b.b_2> rightEyebrowTopOutlines = firstFace.a();
                                            List<PointF> rightEyebrowTopOutlinePoints = rightEyebrowTopOutlines.get(6).b;

                                            List<d.s.e.b.b.b_2> rightEyebrowBottomOutlines = firstFace.a();
                                            List<PointF> rightEyebrowBottomOutlinePoints = rightEyebrowBottomOutlines.get(7).b;

                                            List<d.s.e.b.b.b_2> upperLipTopOutlines = firstFace.a();
                                            List<PointF> upperLipTopOutlinePoints = upperLipTopOutlines.get(8).b;

                                            List<d.s.e.b.b.b_2> upperLipBottomOutlines = firstFace.a();
                                            List<PointF> upperLipBottomOutlinePoints = upperLipBottomOutlines.get(9).b;

                                            List<d.s.e.b.b.b_2> lowerLipTopOutlines = firstFace.a();
                                            List<PointF> lowerLipTopOutlinePoints = lowerLipTopOutlines.get(10).b;

                                            List<d.s.e.b.b.b_2> lowerLipBottomOutlines = firstFace.a();
                                            List<PointF> lowerLipBottomOutlinePoints = lowerLipBottomOutlines.get(11).b;

                                            List<d.s.e.b.b.b_2> lowerJawOutlines = firstFace.a();
                                            List<PointF> lowerJawOutlinePoints = lowerJawOutlines.get(12).b;

                                            // Points are appended in list-index order 0 to 12, so
                                            // reordering these loops shifts the position of every
                                            // later point in the final list.
                                            for (int i = 0; i < faceOutlinePoints.size(); i++) {
                                                facePoints.add(faceOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < noseOutlinePoints.size(); i++) {
                                                facePoints.add(noseOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < leftEyeOutlinePoints.size(); i++) {
                                                facePoints.add(leftEyeOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < rightEyeOutlinePoints.size(); i++) {
                                                facePoints.add(rightEyeOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < leftEyebrowTopOutlinePoints.size(); i++) {
                                                facePoints.add(leftEyebrowTopOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < leftEyebrowBottomOutlinePoints.size(); i++) {
                                                facePoints.add(leftEyebrowBottomOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < rightEyebrowTopOutlinePoints.size(); i++) {
                                                facePoints.add(rightEyebrowTopOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < rightEyebrowBottomOutlinePoints.size(); i++) {
                                                facePoints.add(rightEyebrowBottomOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < upperLipTopOutlinePoints.size(); i++) {
                                                facePoints.add(upperLipTopOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < upperLipBottomOutlinePoints.size(); i++) {
                                                facePoints.add(upperLipBottomOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < lowerLipTopOutlinePoints.size(); i++) {
                                                facePoints.add(lowerLipTopOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < lowerLipBottomOutlinePoints.size(); i++) {
                                                facePoints.add(lowerLipBottomOutlinePoints.get(i));
                                            }
                                            for (int i = 0; i < lowerJawOutlinePoints.size(); i++) {
                                                facePoints.add(lowerJawOutlinePoints.get(i));
                                            }

                                            ArrayList<FacePoint> detectedPoints = new ArrayList<FacePoint>();
                                            detectedPoints.clear();
                                            if (facePoints.size() > 0) {
                                                for (int j = 0; j < facePoints.size(); j++) {
                                                    // Each point is shifted by the offset from the
                                                    // broadcast: a contour point (100, 200) with left 20
                                                    // and top 50 becomes FacePoint(120, 250). No
                                                    // rescaling happens here because the bitmap was
                                                    // already scaled to the sent width and height.
                                                    detectedPoints.add(new FacePoint((1.0f * facePoints.get(j).x + beautyImageLeft), (1.0f * facePoints.get(j).y + beautyImageTop)));
                                                }
                                            }
                                            // The list goes to the beauty screen through its
                                            // static setter, followed by setting
                                            // ImageUtils.adsVisible; every outcome of this branch
                                            // ends with these same two steps.
                                            BeautyActivity.setFacePoints(detectedPoints);
                                            ImageUtils.adsVisible = true;
                                        } else {
                                            // No face found: the beauty screen still receives a
                                            // list, just an empty one.
                                            ArrayList<FacePoint> detectedPoints = new ArrayList<FacePoint>();
                                            detectedPoints.clear();
                                            BeautyActivity.setFacePoints(detectedPoints);
                                            ImageUtils.adsVisible = true;
                                        }
                                        // Closing and nulling after use makes the next broadcast
                                        // build a fresh detector. A failure in close is swallowed,
                                        // so the result already delivered stands.
                                        try {
                                            if (faceDetector != null) {
                                                faceDetector.close();
                                                faceDetector = null;
                                            }
                                        } catch (Exception er) {
                                        }
                                    } catch (Exception er) {
                                        // Any exception while reading contours, such as a face
                                        // with fewer than thirteen contour lists, falls back to an
                                        // empty point list and still releases the detector.
                                        ArrayList<FacePoint> detectedPoints = new ArrayList<FacePoint>();
                                        detectedPoints.clear();
                                        BeautyActivity.setFacePoints(detectedPoints);
                                        ImageUtils.adsVisible = true;
                                        try {
                                            if (faceDetector != null) {
                                                faceDetector.close();
                                                faceDetector = null;
                                            }
                                        } catch (Exception err) {
                                        }
                                    }
                                }
                            });
                            // The exception callback gives the same fallback as the catch above:
                            // an empty list, adsVisible set, and the detector closed and nulled.
                            detectTask.a(h_2.a, new d_2() {
                                @Override
                                public void c(@NonNull Exception er) {
                                    ArrayList<FacePoint> detectedPoints = new ArrayList<FacePoint>();
                                    detectedPoints.clear();
                                    BeautyActivity.setFacePoints(detectedPoints);
                                    ImageUtils.adsVisible = true;
                                    try {
                                        if (faceDetector != null) {
                                            faceDetector.close();
                                            faceDetector = null;
                                        }
                                    } catch (Exception err) {
                                    }
                                }
                            });
                        } else {
                            // With no bitmap there is nothing to detect, so the detector is left
                            // untouched and the empty list is sent at once.
                            ArrayList<FacePoint> detectedPoints = new ArrayList<FacePoint>();
                            detectedPoints.clear();
                            BeautyActivity.setFacePoints(detectedPoints);
                            ImageUtils.adsVisible = true;
                        }
                    } else {
                        // The broadcast carried no file path, so the same empty-list fallback
                        // applies.
                        ArrayList<FacePoint> detectedPoints = new ArrayList<FacePoint>();
                        detectedPoints.clear();
                        BeautyActivity.setFacePoints(detectedPoints);
                        ImageUtils.adsVisible = true;
                    }
                } catch (Exception er) {
                    // Covers throws from loading or scaling, such as createScaledBitmap rejecting
                    // a width or height that rounds to 0 when the size extras are missing.
                    ArrayList<FacePoint> detectedPoints = new ArrayList<FacePoint>();
                    detectedPoints.clear();
                    BeautyActivity.setFacePoints(detectedPoints);
                    ImageUtils.adsVisible = true;
                } catch (Error err) {
                    // Errors are caught as well, so an Error raised while decoding or scaling also
                    // ends in the empty-list fallback rather than leaving the receiver.
                    ArrayList<FacePoint> detectedPoints = new ArrayList<FacePoint>();
                    detectedPoints.clear();
                    BeautyActivity.setFacePoints(detectedPoints);
                    ImageUtils.adsVisible = true;
                }
            } else if (action.equals("instagram_reselect_photo")) {
                // Uses the same 500 ms debounce as the buttons: an action arriving within 500 ms
                // of the last accepted tap or action is dropped, and lastClickTime stays
                // unchanged.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Every photo reselect action sets only_load_image and is_need_to_show_ad to
                    // true. from_homepage_instagram is cleared so that only the reselect flag
                    // marks this flow.
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_instagram_reselect_photo", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_instagram", false);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent imageIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(imageIntent, 0) != null) {
                        startActivity(imageIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    // Updated even when no activity resolved, so the debounce window restarts
                    // either way.
                    lastClickTime = System.currentTimeMillis();
                }
            } else if (action.equals("src_select_from_gallery")) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    // The src and dst flags are written as a pair with exactly one true;
                    // dst_select_from_gallery below writes the opposite pair.
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_double_exposure_src", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_double_exposure_dst", false);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent imageIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(imageIntent, 0) != null) {
                        startActivity(imageIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            } else if (action.equals("dst_select_from_gallery")) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_double_exposure_src", false);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_double_exposure_dst", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent imageIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(imageIntent, 0) != null) {
                        startActivity(imageIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            } else if (action.equals("clipboard_add_photo")) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    // All four clipboard flags are written with only add_photo true;
                    // clipboard_replace_bg_photo below writes the same four with only
                    // replace_bg_photo true.
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_edit", false);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_clipboard", false);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_clipboard_add_photo", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_clipboard_replace_bg_photo", false);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent imageIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(imageIntent, 0) != null) {
                        startActivity(imageIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            } else if (action.equals("clipboard_replace_bg_photo")) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_edit", false);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_clipboard", false);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_clipboard_add_photo", false);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_clipboard_replace_bg_photo", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent imageIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(imageIntent, 0) != null) {
                        startActivity(imageIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            } else if (action.equals("show_prime_view")) {
                // The purchase screen opens only when neither is_remove_ad nor is_prime_month is
                // true. This action has no debounce and does not touch lastClickTime.
                if (!PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_remove_ad", false) &&
                        !PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_prime_month", false)) {
                    try {
                        Intent primeActivity = new Intent(CameraHomePageActivity.this, PrimeActivity.class);
                        primeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (getPackageManager().resolveActivity(primeActivity, 0) != null) {
                            startActivity(primeActivity);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    } catch (Exception er) {
                    }
                }
            } else if (action.equals("alridex_replace_bg_photo")) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    // The cutout flag from_homepage_alridex is cleared and its replace-background
                    // flag set, the same pattern as the clipboard pair.
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_alridex", false);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_alridex_replace_bg_photo", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent imageIntent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(imageIntent, 0) != null) {
                        startActivity(imageIntent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        }
    };

    /**
     * Must run after initViews, which looks up every button; called earlier, each
     * setOnClickListener call would hit a null field.
     */
    public final void setClickListeners() {
        btnPrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler applies the shared debounce: after an accepted tap at 10,000 ms, a
                // tap on any button at 10,400 ms is ignored and one at 10,501 ms is handled.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // Users with either prime flag get a toast instead of the purchase screen.
                    if (PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_remove_ad", false) ||
                            PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_prime_month", false)) {
                        ToastUtils.create(CameraHomePageActivity.this, getResources().getString(R.string.prime_user_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Intent intent = new Intent(CameraHomePageActivity.this, PrimeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getPackageManager().resolveActivity(intent, 0) != null) {
                                startActivity(intent);
                                overridePendingTransition(R.anim.activity_in, 0);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // Set whether the toast showed or the screen opened, so the debounce covers
                    // both cases.
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    Intent intent = new Intent(CameraHomePageActivity.this, CoolCameraSettingsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // From SDK 33, READ_MEDIA_IMAGES is checked, and below it
                    // READ_EXTERNAL_STORAGE. Every image-based button and requestStoragePermission
                    // use the same split.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            // Returning here skips the lastClickTime update, so after the grant
                            // the next tap is not held back by the debounce.
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }
                    // Gallery is the only button launch that sets only_load_image to false, and it
                    // sets no from_homepage flag.
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", false);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent intent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    // from_homepage_edit marks the edit flow; onResume clears it, so it lasts only
                    // until the user is back on this screen.
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_edit", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent intent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        btnSpiral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    // This handler and the camera handler wrap their checks and launch in a try
                    // with an empty catch, so any exception just drops the tap; lastClickTime is
                    // still updated afterwards.
                    try {
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                                requestStoragePermission(CameraHomePageActivity.this);
                                return;
                            }
                        } else {
                            if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                requestStoragePermission(CameraHomePageActivity.this);
                                return;
                            }
                        }
                        PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("only_load_image", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_need_to_show_ad", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("from_homepage_spiral", true).apply();
                        PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                        Intent intent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (getPackageManager().resolveActivity(intent, 0) != null) {
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    } catch (Exception ignored) {
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    try {
                        // Camera permission is checked before storage. With neither granted, the
                        // first tap requests camera, the next requests storage, and only a later
                        // tap opens the camera screen.
                        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                            requestCameraPermission(CameraHomePageActivity.this);
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                                requestStoragePermission(CameraHomePageActivity.this);
                                return;
                            }
                        } else {
                            if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                requestStoragePermission(CameraHomePageActivity.this);
                                return;
                            }
                        }
                        // The camera launch writes no preference flags.
                        Intent intent = new Intent(CameraHomePageActivity.this, CoolCameraMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (getPackageManager().resolveActivity(intent, 0) != null) {
                            startActivity(intent);
                            overridePendingTransition(R.anim.activity_in, 0);
                        }
                    } catch (Exception ignored) {
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        btnCutout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    // The cutout button marks its flow with from_homepage_alridex, the key that
                    // the alridex_replace_bg_photo broadcast clears.
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_alridex", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent intent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        btnCollage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_beautify", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_enter_from_homepage", true);
                    // This launch also sets edit_open_slim, which onResume resets along with the
                    // other entry flags.
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("edit_open_slim", true).apply();
                    Intent intent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        btnBeautify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_beautify", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent intent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        btnInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    // from_homepage_instagram is the flag that the instagram_reselect_photo
                    // broadcast later sets back to false.
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_instagram", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent intent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
        btnDoubleExposure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    } else {
                        if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestStoragePermission(CameraHomePageActivity.this);
                            return;
                        }
                    }
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "only_load_image", true);
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_need_to_show_ad", true);
                    // The base double-exposure flag; the src and dst broadcast actions refine it
                    // with their own pair.
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "from_homepage_double_exposure", true);
                    PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).edit().putBoolean("is_enter_from_homepage", true).apply();
                    Intent intent = new Intent(CameraHomePageActivity.this, ImageProductionActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (getPackageManager().resolveActivity(intent, 0) != null) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Must run after setContentView, because every view lookup below reads the inflated layout;
     * onCreate calls it between choosing the layout and setClickListeners.
     */
    public final void initViews() {
        // Only users without either prime flag see the interstitial, requested under the placement
        // name enter_homepage.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_prime_month", false)) {
            AdHelper.showInterstitialAd(CameraHomePageActivity.this, "enter_homepage");
        }
        // One receiver handles all nine actions. LocalBroadcastManager delivers only broadcasts
        // sent through it within this app process, and onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("mix_finish_homepage_activity");
        filter.addAction("beauty_function_face_detect_points");
        filter.addAction("instagram_reselect_photo");
        filter.addAction("src_select_from_gallery");
        filter.addAction("dst_select_from_gallery");
        filter.addAction("clipboard_add_photo");
        filter.addAction("clipboard_replace_bg_photo");
        filter.addAction("show_prime_view");
        filter.addAction("alridex_replace_bg_photo");
        LocalBroadcastManager.getInstance(CameraHomePageActivity.this).registerReceiver(actionReceiver, filter);

        // Cleared first so that a repeated call does not duplicate the three banner images.
        bannerImageIds.clear();
        bannerImageIds.add(R.drawable.ic_homepage_banner_1);
        bannerImageIds.add(R.drawable.ic_homepage_banner_2);
        bannerImageIds.add(R.drawable.ic_homepage_banner_3);

        bannerViewPager = findViewById(R.id.banner);

        FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) bannerViewPager.getLayoutParams();
        bannerParams.width = BitmapUtils.getScreenWidth();
        // The banner is as wide as the screen and its height is width divided by 0.9: a
        // 1080-pixel-wide screen gives a 1080 × 1200 banner.
        bannerParams.height = Math.round(BitmapUtils.getScreenWidth() / 0.9f);
        bannerViewPager.setLayoutParams(bannerParams);
        bannerViewPager.h = new BannerPageClickListener(this);
        bannerViewPager.l.a().e = 4;
        bannerViewPager.l.a().k = new d.b0.a.e.c_2.a(0, 0, DensityUtils.dpToPx(14), DensityUtils.dpToPx(30));
        // Adding the banner as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        Lifecycle lifecycle = getLifecycle();
        lifecycle.addObserver(bannerViewPager);
        bannerViewPager.n = new BannerImageAdapter();
        bannerViewPager.c();
        bannerViewPager.e(bannerImageIds);
        bannerViewPager.l.a().b = 5000;
        bannerViewPager.l.a().q.c = 2;
        bannerViewPager.l.a().q.e = 0;
        bannerViewPager.l.a().q.f = 0;
        bannerViewPager.l.a().q.i = bannerViewPager.l.a().q.j = Math.round(DensityUtils.dpToPx(4)) * 2;
        bannerViewPager.l.a().q.g = Math.round(DensityUtils.dpToPx(10));
        bannerViewPager.k.setUserInputEnabled(true);

        // These lookups fill the button fields that setClickListeners depends on.
        btnPrime = findViewById(R.id.btn_prime);
        btnSetting = findViewById(R.id.btn_setting);
        bottomBg = findViewById(R.id.bottom_bg);
        btnGallery = findViewById(R.id.btn_gallery);
        btnEdit = findViewById(R.id.btn_edit);
        btnSpiral = findViewById(R.id.btn_spiral);
        btnCamera = findViewById(R.id.btn_camera);
        btnCutout = findViewById(R.id.btn_cutout);
        btnCollage = findViewById(R.id.btn_collage);
        btnBeautify = findViewById(R.id.btn_beautify);
        btnInstagram = findViewById(R.id.btn_instagram);
        btnDoubleExposure = findViewById(R.id.btn_double_exposure);

        // A missing or unreadable font asset makes createFromAsset throw. The empty catch leaves
        // the failing label and every label after it with their layout typeface.
        try {
            ((MarqueeTextView) findViewById(R.id.gallery_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((MarqueeTextView) findViewById(R.id.edit_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((MarqueeTextView) findViewById(R.id.filter_store_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((MarqueeTextView) findViewById(R.id.camera_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((MarqueeTextView) findViewById(R.id.cutout_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((MarqueeTextView) findViewById(R.id.collage_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((MarqueeTextView) findViewById(R.id.beautify_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((MarqueeTextView) findViewById(R.id.instagram_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            ((MarqueeTextView) findViewById(R.id.double_exposure_text)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        } catch (Exception e) {
        }

        // The bottom area fills the screen below the banner
        FrameLayout.LayoutParams bottomBgParams = (FrameLayout.LayoutParams) bottomBg.getLayoutParams();
        bottomBgParams.width = BitmapUtils.getScreenWidth();
        // On a 1080 × 2340 screen the banner takes 1200 pixels, leaving 1140, so the panel is 1140
        // pixels plus 100 dp tall.
        int heightBelowBanner = BitmapUtils.getScreenHeight() - Math.round(BitmapUtils.getScreenWidth() / 0.9f);
        bottomBgParams.height = DensityUtils.dpToPx(100) + heightBelowBanner;
        bottomBg.setLayoutParams(bottomBgParams);

        try {
            // The detector is built up front. If creation throws an Exception or Error, the field
            // stays null and the face-detection broadcast builds one on demand.
            faceDetector = DensityUtils.createFaceDetector(new d.s.e.b.b.c_2(1, 2, 1, 2, false, 0.1f, null));
        } catch (Exception er) {
        } catch (Error er) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 275 is the image selector: its selected paths open PuzzleActivity under request
        // 19.
        if (requestCode == 275 && resultCode == RESULT_OK) {
            PuzzleActivity.launch(this, data.getStringArrayListExtra("select_result"), 19);
            overridePendingTransition(R.anim.activity_in, 0);
        } else if (17 == resultCode) {
            if ("reselect_image_Action".equals(data.getAction())) {
                if (requestCode == 19) {
                    ImageSelectorActivity.openForResult(this, 275, false, 9);
                    overridePendingTransition(R.anim.activity_in_from_left_to_screen, R.anim.activity_out);
                }
            }
        } else {
            // Any other result, such as a cancel, empties the selector's static selection so it
            // does not carry into the next pick.
            if (ImageSelectorActivity.selectedImages.size() > 0) {
                ImageSelectorActivity.selectedImages.clear();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Everything, including super.onCreate, sits in one try; any exception finishes the
            // activity and shows an error toast.
            super.onCreate(savedInstanceState);
            b.a.b.b.g.h_2.o0(this);

            try {
                float screenWidth = (1.0f * getResources().getDisplayMetrics().widthPixels);
                float screenHeight = (1.0f * getResources().getDisplayMetrics().heightPixels);
                // If this activity's resources fail, the system resources' display metrics supply
                // the ratio instead.
                screenRatio = screenHeight / screenWidth;
            } catch (Exception er) {
                float screenWidth = (1.0f * Resources.getSystem().getDisplayMetrics().widthPixels);
                float screenHeight = (1.0f * Resources.getSystem().getDisplayMetrics().heightPixels);
                screenRatio = screenHeight / screenWidth;
            }

            // The ratio picks the layout: 2340/1080 ≈ 2.17 and 2160/1080 = 2.0 both get
            // activity_homepage_s8, while 1920/1080 ≈ 1.78 gets activity_homepage.
            if (screenRatio > 2.05) {
                setContentView(R.layout.activity_homepage_s8);
            } else if (screenRatio > 1.9 && screenRatio <= 2.05) {
                setContentView(R.layout.activity_homepage_s8);
            } else {
                setContentView(R.layout.activity_homepage);
            }

            // Billing connects only for users without is_remove_ad or is_prime_month; otherwise
            // billingManager stays null and no purchase updates arrive here.
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false) &&
                    !PreferenceManager.getDefaultSharedPreferences(CameraHomePageActivity.this).getBoolean("is_prime_month", false)) {
                billingManager = new BillingManager(this, this);
            }
            // initViews must come before setClickListeners, which uses the buttons it looks up.
            initViews();
            setClickListeners();
            // With the window background drawable cleared, only the layout's own background is
            // drawn.
            getWindow().setBackgroundDrawable(null);
        } catch (Exception er) {
            finish();
            ToastUtils.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initViews, then ends the billing connection and
        // nulls the manager.
        if (actionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        }
        if (billingManager != null) {
            billingManager.endConnection();
            billingManager = null;
        }
        // The detector may already be null if the last detection closed it.
        if (faceDetector != null) {
            faceDetector.close();
            faceDetector = null;
        }
    }

    /**
     * Starts at 0, so the first back press always falls outside the 2000 ms window.
     */
    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within two seconds leaves the app
            if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
                // The pending exit hint is cancelled before leaving so it does not linger after
                // exit.
                if (exitToast != null) {
                    exitToast.cancel();
                }
                // When the notification flag is set, it is cleared and the process is killed at
                // once; otherwise the activity finishes and BitmapUtils.exitApp runs, with
                // failures ignored.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_need_to_kill_process_when_enter_from_notification", false)) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_kill_process_when_enter_from_notification", false).apply();
                    Process.killProcess(Process.myPid()); // instant kill process when enter from notification
                } else {
                    try {
                        finish();
                        BitmapUtils.exitApp();
                    } catch (Exception er) {
                    }
                }
            } else {
                // First press: record the time and build a toast whose view comes from the
                // toast_exit_view layout.
                lastBackPressTime = System.currentTimeMillis();
                exitToast = ToastUtils.create(CameraHomePageActivity.this, "", Toast.LENGTH_SHORT);
                View exitToastView = View.inflate(CameraHomePageActivity.this, R.layout.toast_exit_view, null);
                exitToast.setView(exitToastView);
                exitToast.toast.setDuration(Toast.LENGTH_SHORT);
                // Without window focus the hint is not shown, and the app exits straight away by
                // the same two paths as a second press.
                if (CameraHomePageActivity.this.hasWindowFocus()) {
                    try {
                        exitToast.show();
                    } catch (Exception er) {
                    }
                } else {
                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_need_to_kill_process_when_enter_from_notification", false)) {
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_kill_process_when_enter_from_notification", false).apply();
                        Process.killProcess(Process.myPid()); // instant kill process when enter from notification
                    } else {
                        try {
                            finish();
                            BitmapUtils.exitApp();
                        } catch (Exception er) {
                        }
                    }
                }
            }
            // The back key is always consumed here, so the default back handling never runs; every
            // other key goes to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every entry-mode flag written by the buttons and broadcast actions is reset to false
        // here, so a flow started from this screen keeps its flag only until the user comes back.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("is_enter_from_homepage", false);
        editor.putBoolean("from_homepage_edit", false);
        editor.putBoolean("from_homepage_cutout", false);
        editor.putBoolean("from_homepage_instagram", false);
        editor.putBoolean("from_homepage_instagram_reselect_photo", false);
        editor.putBoolean("from_homepage_beautify", false);
        editor.putBoolean("from_homepage_double_exposure", false);
        editor.putBoolean("from_homepage_double_exposure_src", false);
        editor.putBoolean("from_homepage_double_exposure_dst", false);
        editor.putBoolean("from_homepage_spiral", false);
        editor.putBoolean("from_homepage_clipboard", false);
        editor.putBoolean("from_homepage_clipboard_add_photo", false);
        editor.putBoolean("from_homepage_clipboard_replace_bg_photo", false);
        editor.putBoolean("from_homepage_alridex", false);
        editor.putBoolean("from_homepage_alridex_replace_bg_photo", false);
        editor.putBoolean("edit_open_filter", false);
        editor.putBoolean("edit_open_sticker", false);
        editor.putBoolean("edit_open_slim", false);
        editor.putBoolean("is_enter_from_sticker", false);
        editor.apply();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Static, taking the activity explicitly. It requests the CAMERA group through PermissionUtils
     * with request, result and failure listeners built around the activity.
     */
    public static void requestCameraPermission(CameraHomePageActivity target) {
        try {
            String[] permissions = {"CAMERA"};
            final PermissionUtils permissionUtils = new PermissionUtils(permissions);
            permissionUtils.requestCallback = new PermissionRequestCallback(target);
            permissionUtils.resultListener = new CameraPermissionResultListener(target);
            permissionUtils.failListener = new PermissionFailListener(target);
            // If building or starting the request throws, a toast points the user to the app's
            // permission settings; a failure showing that toast is ignored too.
            permissionUtils.request();
        } catch (Exception er) {
            try {
                ToastUtils.create(target, "Go to Settings>Apps>Cool S24 Cam>Permissions to allow camera permission", Toast.LENGTH_SHORT).show();
            } catch (Exception er2) {
            }
        }
    }

    public static void requestStoragePermission(CameraHomePageActivity target) {
        try {
            // The group name follows the same SDK 33 split as the click handlers: STORAGE_13 from
            // 33 on, STORAGE below. Apart from its result listener, the request is built like the
            // camera one.
            if (Build.VERSION.SDK_INT >= 33) {
                String[] permissions = {"STORAGE_13"};
                final PermissionUtils permissionUtils = new PermissionUtils(permissions);
                permissionUtils.requestCallback = new PermissionRequestCallback(target);
                permissionUtils.resultListener = new PermissionResultListener(target);
                permissionUtils.failListener = new PermissionFailListener(target);
                permissionUtils.request();
            } else {
                String[] permissions = {"STORAGE"};
                final PermissionUtils permissionUtils = new PermissionUtils(permissions);
                permissionUtils.requestCallback = new PermissionRequestCallback(target);
                permissionUtils.resultListener = new PermissionResultListener(target);
                permissionUtils.failListener = new PermissionFailListener(target);
                permissionUtils.request();
            }
        } catch (Exception er) {
            try {
                ToastUtils.create(target, "Go to Settings>Apps>Cool S24 Cam>Permissions to allow storage permission", Toast.LENGTH_SHORT).show();
            } catch (Exception er2) {
            }
        }
    }

    @Override
    public void onPurchasesUpdated(List<p> list) {
        // A null or empty list changes nothing, so previously stored flags remain.
        if (list != null && list.size() > 0) {
            // Recomputed on each non-empty update: is_prime_month ends true only if some product
            // id in this list contains the yearly id, and false otherwise.
            boolean found_prime_month = false;

            for (int i = 0; i < list.size(); i++) {
                p purchase = list.get(i);
                // Ids are matched with contains, not equals, so any product id that includes these
                // strings counts.
                if (purchase.a().contains("pro_sub_yearly_s20")) {
                    found_prime_month = true;
                } else if (purchase.a().contains("pro_one_time_s20")) {
                    // is_remove_ad is only ever set to true here; this method never clears it.
                    CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_remove_ad", true);
                }
            }
            // Example: a list holding only the one-time product sets is_remove_ad to true and
            // is_prime_month to false.
            CommonHelpers.putBooleanPreference(CameraHomePageActivity.this, "is_prime_month", found_prime_month);
        }
    }

    /**
     * Nothing happens when billing becomes ready; the stored state changes only through
     * onPurchasesUpdated.
     */
    @Override
    public void onBillingReady() {

    }

    /**
     * Static, so its only link to the activity is the field set in its constructor; initViews
     * installs one on the banner.
     */
    public static class BannerPageClickListener implements BannerViewPager.c_2 {
        public final CameraHomePageActivity activity;

        public BannerPageClickListener(CameraHomePageActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Inner, non-static adapter: every page uses banner_adapter_item and shows one drawable id
     * from bannerImageIds.
     */
    public class BannerImageAdapter extends BaseBannerAdapter<Integer> {
        @Override
        public void a(BaseViewHolder holder, Integer data, int position, int pageSize) {
            bindImage(holder, data);
        }

        public void bindImage(BaseViewHolder holder, Integer bannerImageId) {
            holder.a(R.id.banner_image, bannerImageId);
        }

        /**
         * The same item layout is returned for every view type.
         */
        @Override
        public int c(int viewType) {
            return R.layout.banner_adapter_item;
        }
    }
}
