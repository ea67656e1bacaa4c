/*
 * Runs the camera screen. onCreate reads the screen ratio and saved choices, builds a
 * CameraController inside a CameraManager, and starts a "camera" HandlerThread whose
 * CameraRestartHandler runs the camera work queued by runCameraTask. It then wires the controls
 * and panels and listens for local broadcasts. onResume refreshes the More rows from settings and
 * sends message 0 to open the camera, and onPause stops any recording and queues the release.
 * Screen-wide state sits in static fields here, in CoolCameraApplication and in CameraFlags, and
 * the many listener classes read and change it through the activity passed to them.
 */
package com.camera.function.main.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.openglfilter.CoolDownloadEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineEffectAdapter;
import com.camera.function.main.openglfilter.CoolOnlineFrameEffectAdapter;
import com.camera.function.main.ui.adapter.MoreAdapter;
import com.camera.function.main.ui.adapter.SceneAdapter;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.camera.function.main.ui.module.TakePhotoButton;

import app.camera.core.main.listener.EffectChangeHandler;
import app.camera.effect.render.core.filter.EffectRenderer;
import app.camera.faces.CameraController;
import app.camera.faces.CameraRefreshTask;
import app.camera.listener.CameraModeCallback;
import app.camera.listener.CameraRestartHandler;
import app.camera.listener.CameraUtils;
import app.camera.listener.ColorTemperatureChangeListener;
import app.camera.listener.CompareTouchListener;
import app.camera.listener.ConsumeTouchListener;
import app.camera.listener.ExitClickListener;
import app.camera.listener.ExposureInitRunnable;
import app.camera.listener.FlashModeClickListener;
import app.camera.listener.FocusButtonListener;
import app.camera.listener.FocusZoomClickListener;
import app.camera.listener.IndicatorSelectListener;
import app.camera.listener.MainActionClickListener;
import app.camera.listener.MainActivityItemClickListener;
import app.camera.listener.MainPagerChangeListener;
import app.camera.listener.ModeTabClickListener;
import app.camera.listener.ProModeShowRunnable;
import app.camera.listener.RandomFilterClickListener;
import app.camera.listener.ShowVideoLauncher;
import app.camera.listener.StickerSelectListener;
import app.camera.listener.StickerTabClickListener;
import app.camera.listener.TakePhotoTouchListener;
import app.camera.listener.VideoSpeedFastListener;
import app.camera.listener.VideoSpeedMiddleListener;
import app.camera.listener.ViewVisibilityAnimatorListener;
import app.camera.listener.settings.CameraSettingsStore;
import app.camera.manager.CameraManager;
import app.camera.state.CameraFlags;
import app.effect.resource.EffectFileUtils;
import app.effect.resource.EffectInfo;
import app.effect.resource.EffectPaths;
import app.preview.CameraPreview;
import app.toast.ToastUtils;
import app.util.helper.CommonHelpers;
import b.a.b.b.g.h_2;

import cool.s20.camera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Camera screen: preview with photo, video and a third (4:3 photo) mode; flash, zoom, exposure,
 * colour temperature, filters, effects and stickers, beauty, scenes, collage grids and the More
 * panel. The camera opens and closes on its own thread (restartHandler's looper).
 */
public class CoolCameraMainActivity extends AppCompatActivity implements EffectRenderer.Listener, EffectChangeHandler {
    /**
     * Height divided by width of the screen.
     */
    public static float aspectRatio;
    // The shutter and the buttons that change the camera answer only while this is set.
    public static boolean captureEnabled;
    // The photo ratio: full screen, 4:3 or 1:1
    public static boolean isRatioFullScreen, isNormalMode, isRatioSquare;
    // The video speed chosen by the speed labels: normal, middle or fast
    public static boolean isNormalSpeed, isMiddleSpeed, isFastSpeed;

    /**
     * The preview view; it gets the controller's face callbacks and draws the collage grid,
     * vignette and tilt shift set from here.
     */
    public CameraPreview preview;
    /**
     * Looked up once in findViews. effectContainer is cast to TextView by applyStyleItem and
     * albumButton to ImageView by loadLastGalleryImage, so the layout must give them those types.
     */
    public View adjustIcon, albumButton, beautyButton, beautyIcon, beautyPanel, bottomBar3, bottomBarLayout, cameraHintLayout,
            collageIndicator, effectContainer, exposureIcon, randomFilterButton, filterPanel, overlayLayout, settingsButton, hintView,
            moreLayout, stickerPanel, scenePanel, proModeLayout, floatingShutter;
    public ImageView compareButton, filterButton, stickerButton, rearOneXView, rearTwoXView, rearThreeXView;
    public ImageButton flashButton, exposureButton;
    public TakePhotoButton takePhotoButton;
    public TextView countdownText, normalSpeedLabel, middleSpeedLabel, fastSpeedLabel, messageText, sceneText, sceneTitleText;
    /**
     * The four beauty tabs: the first three page beautyPager, and the fourth has its own
     * ModeTabClickListener.
     */
    public TextView[] beautyTabs;
    public SeekBar exposureSeekBar, vignetteSeekBar, beautySeekBar;
    public ColorTemperatureSeekBar colorTemperatureBar;
    public ProgressBar circleProgress;
    public RecyclerView filterRecyclerView, moreRecyclerView, stickerRecyclerView;
    public ViewPager beautyPager;
    public IndicatorScroller indicatorScroller;
    public IndicatorView indicatorView;

    /**
     * Carries the camera looper; it is started in onCreate and quit in onDestroy.
     */
    public HandlerThread cameraThread;
    /**
     * Handler on cameraThread: runCameraTask posts to it, message 0 is sent to open the camera,
     * and message 1 after the front/back switch.
     */
    public CameraRestartHandler restartHandler;
    public CameraManager cameraManager;
    /**
     * The preview's renderer: the filter, beauty level, colour temperature and front-camera flag
     * all go here.
     */
    public GLRender glRender = new GLRender();
    // The renderer's filter state, handed to each effect renderer.
    public GLRender filterManager = glRender;
    /**
     * The controller's own settings; hdr and night are changed here and reach the camera through a
     * CameraRefreshTask.
     */
    public CameraController.Settings cameraSettings;
    /**
     * Holds the active EffectRenderer on top of glRender, null for none.
     */
    public CameraSettingsStore cameraSettings2 = new CameraSettingsStore(glRender);
    public EffectRenderer currentEffectRenderer;
    /**
     * savedFilterType is what applyCameraState puts back on the renderer; it starts as NONE.
     */
    public FilterType savedFilterType = FilterType.NONE, currentFilterType2;
    public String currentFilterName;
    public CoolFilterAdapter filterAdapter = new CoolFilterAdapter();
    public CoolDownloadEffectAdapter effectAdapter = new CoolDownloadEffectAdapter(new ArrayList<>());
    public CoolOnlineEffectAdapter onlineEffectAdapter;
    public CoolOnlineFrameEffectAdapter onlineFrameAdapter;
    public CoolStickerTabAdapter stickerTabAdapter;
    public MoreAdapter moreAdapter;
    public CameraModeCallback cameraModeCallback = new CameraModeCallback(this);
    // The More panel's rows, in MoreAdapter's order.
    public List<String> moreItems;
    /**
     * Scene keys in the order SceneAdapter shows them; the saved "preference_scene" key is turned
     * into a label by CameraUtils.getSceneName.
     */
    public List<String> sceneList = Arrays.asList("auto", "action", "ar", "backlight", "beach", "candlelight", "fireworks", "flowers",
            "landscape", "night", "night-portrait", "party", "portrait", "steadyphoto", "snow", "sports", "sunset", "theatre");
    /**
     * Main-thread handler for the self-timer, the recording clock and the message timeout; these
     * callbacks touch views, so it must stay on the main looper.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    // Message 275 starts a video recording.
    public Handler recordHandler = new Handler(Looper.getMainLooper(), msg -> {
        // The callback does not look at msg.what, so whatever message is sent here leads to
        // startRecording.
        startRecording();
        return true;
    });
    // The effect or sticker on the preview, none when null.
    public EffectInfo selectedEffect;
    /**
     * lastPhoto is the path written by savePhoto, null until the first photo of this activity.
     */
    public String selectedSticker, lastPhoto;
    /**
     * Must be one of the buildFlashIconMap keys, because updateFlashLayout unboxes the icon id
     * looked up for it.
     */
    public String flashMode = "flash_off";
    // When the current recording started.
    public long recordStartTime, lastClickTime;
    // The beauty level, 0 to 5.
    public int beautyLevel;
    /**
     * Screen flags read and set by the listener classes. foodOpened and proOpened decide together
     * whether the colour temperature bar stays, and effectApplied decides whether an online grid
     * keeps its highlight.
     */
    public boolean beautyApplied, bigeyesActive, smoothActive, whitenActive, faceliftActive, collageMode, effectApplied, filterApplied,
            isBackCamera = true, isBeautyOn, isCaptureInProgress, videoControlsShown, isCapturing2, isCapturing3, isCountdownRunning, isDestroyed,
            isExposureLocked, reopenProMode, isFocusLocked, isFoodMode, hdrOpened, vignetteOpened, isReductionOn, proOpened, foodOpened;
    // Releases the camera after a while without a touch when sleep mode is set.
    final Runnable sleepTask = () -> {
        // sleepTask runs on the UI thread from the decor view's queue, so the release itself is
        // queued to the camera thread. onUserInteraction later reopens the camera, seeing device
        // null.
        runCameraTask(() -> cameraManager.release());
        cameraHintLayout.setAlpha(1);
    };
    /**
     * Ticks once a second while recording: the whole seconds since recordStartTime become mm:ss,
     * so 125 s shows "02:05". The same value goes to the progress bar. It reposts itself until
     * cancelHideTimer removes it.
     */
    final Runnable recordTicker = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - recordStartTime) / 1000;
            countdownText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            countdownText.setVisibility(View.VISIBLE);
            circleProgress.setProgress((int) seconds);
            uiHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Receives the local broadcasts registered in onCreate; each action maps to one screen update.
     */
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the eight actions added in onCreate arrive, and the one without a case,
            // "restart_main_activity", falls to the default recreate.
            switch (intent.getAction()) {
                case "cancel_collage_mode":
                    exitCollageMode();
                    break;
                case "remove_scenes_effect_when_not_full_mode":
                    clearEffects();
                    CoolCameraApplication.sceneEffectSelected = false;
                    break;
                case "show_online_sticker":
                    // Acts as a tap on sticker tab 3 with the broadcast's "path" extra;
                    // StickerTabClickListener receives a null view.
                    stickerTabAdapter.listener.onItemClick(null, 3, intent.getStringExtra("path"));
                    break;
                case "update_hdr_state":
                    updateHdrState();
                    break;
                case "update_ui_status_by_scroll_restart_camera":
                    // The flash icon is redrawn and the shutter unlocked after a camera restart.
                    updateFlashLayout(CoolCameraMainActivity.this);
                    enableShutterButton(CoolCameraMainActivity.this);
                    break;
                case "start_sleep_timer":
                    // Restarts the sleep countdown through pauseCamera; "stop_sleep_timer" only
                    // cancels it.
                    pauseCamera(CoolCameraMainActivity.this);
                    break;
                case "stop_sleep_timer":
                    getWindow().getDecorView().removeCallbacks(sleepTask);
                    break;
                default:
                    // "restart_main_activity": the settings were reset
                    recreate();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h_2.o0(this);
        setContentView(R.layout.activity_camera_main);
        // Height over width in pixels, e.g. 2400 / 1080 ≈ 2.22; toggleVideoControls picks the tall
        // record icon above 1.8.
        aspectRatio = (float) getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().widthPixels;
        SharedPreferences prefs = prefs();
        // These statics outlive the activity, so each start begins with the shutter locked and no
        // video, recording or burst; enableShutterButton sets captureEnabled again.
        captureEnabled = CoolCameraApplication.videoMode = CoolCameraApplication.recording = CoolCameraApplication.burstCapturing = false;
        CameraFlags.apiVersion = 1;
        // Stores PERMISSION_GRANTED or PERMISSION_DENIED in the shared application field.
        CoolCameraApplication.permissionState = checkSelfPermission(Manifest.permission.CAMERA);
        // The ratio saved at exit is read once and then removed, so a start without such a save
        // falls back to 4:3. Full screen wins when both flags were saved, and exactly one of the
        // three flags ends up true.
        isRatioFullScreen = prefs.getBoolean("is_ratio_fs_when_exit_app", false);
        isRatioSquare = !isRatioFullScreen && prefs.getBoolean("is_ratio_square_when_exit_app", false);
        isNormalMode = !isRatioFullScreen && !isRatioSquare;
        prefs.edit().remove("is_ratio_fs_when_exit_app").remove("is_ratio_square_when_exit_app").apply();
        flashMode = prefs.getString("preference_flash", "flash_off");
        findViews();

        CameraController controller = new CameraController();
        // Id 1, the front camera, only when the default-camera setting is "default_front_camera";
        // any other value, or none, gives 0, the back camera.
        controller.cameraId = "default_front_camera".equals(prefs.getString("preference_default_camera", "")) ? 1 : 0;
        controller.faceListener = preview;
        // Gets the saved video's path; runOnUiThread lets the follow-up screen start whichever
        // thread calls this.
        controller.onVideoSaved = path -> {
            h_2.a(this, path);
            runOnUiThread(new ShowVideoLauncher(this, path));
        };
        preview.controller = controller;
        cameraManager = new CameraManager(controller);
        cameraSettings = controller.settings;
        isBackCamera = controller.cameraId == 0;
        // The facing is copied to both the preview and the renderer; the camera switch button
        // updates both in the same way.
        preview.isFacingFront = glRender.frontCamera = !isBackCamera;
        // The thread and handler must exist before runCameraTask is first called below, because it
        // posts to restartHandler.
        cameraThread = new HandlerThread("camera");
        cameraThread.start();
        restartHandler = new CameraRestartHandler(this, cameraThread.getLooper());
        // Unpacking bundled effects runs off the UI thread and is queued ahead of the open that
        // onResume sends to the same looper.
        runCameraTask(() -> EffectFileUtils.unpackBundledEffects(this));

        // wireControls uses cameraManager, preview and the found views, so it must follow
        // findViews and the controller setup.
        wireControls();
        wirePanels(prefs);
        getFragmentManager().beginTransaction().add(R.id.collage_container, new CoolCollageFragment()).commit();
        // Registered with LocalBroadcastManager, so only broadcasts sent through it in this
        // process arrive; onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"cancel_collage_mode", "remove_scenes_effect_when_not_full_mode", "show_online_sticker",
                "update_hdr_state", "update_ui_status_by_scroll_restart_camera", "start_sleep_timer", "stop_sleep_timer",
                "restart_main_activity"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // Restores the last mode tab. select also stores it in CameraFlags and calls
        // indicatorView.listener, which wireControls has already set.
        indicatorView.select(prefs.getInt("indicator_select_index_when_finish", 0));
        // Draws the flash icon for the flashMode read from "preference_flash" above.
        updateFlashLayout(this);
    }

    /**
     * Each id must be in activity_camera_main, because every field found here is used later
     * without a null check.
     */
    void findViews() {
        preview = findViewById(R.id.camera_preview);
        adjustIcon = findViewById(R.id.iv_adjust);
        albumButton = findViewById(R.id.iv_album);
        beautyButton = findViewById(R.id.btn_beauty);
        beautyIcon = findViewById(R.id.iv_beauty_icon);
        beautyPanel = findViewById(R.id.beauty_panel);
        bottomBar3 = findViewById(R.id.bottom_bar3);
        bottomBarLayout = findViewById(R.id.bottom_bar_layout);
        cameraHintLayout = findViewById(R.id.camera_hint);
        collageIndicator = findViewById(R.id.collage_indicator);
        effectContainer = findViewById(R.id.effect_container);
        exposureIcon = findViewById(R.id.iv_exposure);
        randomFilterButton = findViewById(R.id.btn_random_filter);
        filterPanel = findViewById(R.id.filter_panel);
        overlayLayout = findViewById(R.id.overlay_layout);
        settingsButton = findViewById(R.id.btn_more);
        hintView = findViewById(R.id.hint_view);
        moreLayout = findViewById(R.id.more_layout);
        stickerPanel = findViewById(R.id.sticker_panel);
        scenePanel = findViewById(R.id.scene_layout);
        proModeLayout = findViewById(R.id.pro_mode);
        floatingShutter = findViewById(R.id.btn_floating_shutter);
        compareButton = findViewById(R.id.btn_compare);
        filterButton = findViewById(R.id.btn_filter);
        stickerButton = findViewById(R.id.btn_sticker);
        rearOneXView = findViewById(R.id.iv_zoom_1x);
        rearTwoXView = findViewById(R.id.iv_zoom_2x);
        rearThreeXView = findViewById(R.id.iv_zoom_3x);
        flashButton = findViewById(R.id.btn_flash);
        exposureButton = findViewById(R.id.btn_exposure);
        takePhotoButton = findViewById(R.id.btn_shutter);
        countdownText = findViewById(R.id.tv_countdown);
        normalSpeedLabel = findViewById(R.id.tv_speed_normal);
        middleSpeedLabel = findViewById(R.id.tv_speed_middle);
        fastSpeedLabel = findViewById(R.id.tv_speed_fast);
        messageText = findViewById(R.id.tv_message);
        sceneText = findViewById(R.id.tv_scene);
        sceneTitleText = findViewById(R.id.tv_scene_title);
        beautyTabs = new TextView[]{findViewById(R.id.tv_beauty_0), findViewById(R.id.tv_beauty_1), findViewById(R.id.tv_beauty_2),
                findViewById(R.id.tv_beauty_3)};
        exposureSeekBar = findViewById(R.id.sb_exposure);
        vignetteSeekBar = findViewById(R.id.sb_vignette);
        beautySeekBar = findViewById(R.id.sb_beauty);
        colorTemperatureBar = findViewById(R.id.sb_color_temperature);
        circleProgress = findViewById(R.id.pb_record);
        filterRecyclerView = findViewById(R.id.rv_filter);
        moreRecyclerView = findViewById(R.id.rv_more);
        stickerRecyclerView = findViewById(R.id.rv_sticker);
        beautyPager = findViewById(R.id.vp_beauty);
        indicatorScroller = findViewById(R.id.indicator_scroller);
        indicatorView = findViewById(R.id.indicator_view);
    }

    // The shutter, the top bar and the camera's own controls.
    void wireControls() {
        // The shutter's touch handling lives in TakePhotoTouchListener; onKeyDown also calls it to
        // end a recording.
        takePhotoButton.photoTouchListener = new TakePhotoTouchListener(this);
        takePhotoButton.setOnClickListener(v -> takePhoto());
        // The floating shutter (settings): follows the finger that drags it; a tap takes a photo.
        floatingShutter.setOnClickListener(v -> takePhoto());
        // Drags use raw screen coordinates. grabX and grabY hold the offset between the view's
        // translation and the finger at touch-down, so during a move the translation becomes
        // offset plus raw position.
        floatingShutter.setOnTouchListener(new View.OnTouchListener() {
            float grabX, grabY;
            boolean dragged;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    grabX = v.getTranslationX() - event.getRawX();
                    grabY = v.getTranslationY() - event.getRawY();
                    dragged = false;
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Once the finger is farther than the touch slop from where the view would be,
                    // dragged stays set for the rest of the gesture. Example with a 24 px slop:
                    // down at raw (500, 800) on translation (0, 0) gives a grab of (-500, -800). A
                    // move to (510, 810) is about 14 px, so there is no drag. A move to (530, 820)
                    // is about 36 px, so the drag starts and the view moves to (30, 20).
                    dragged |= Math.hypot(grabX + event.getRawX() - v.getTranslationX(), grabY + event.getRawY() - v.getTranslationY())
                            > ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (dragged) {
                        v.setTranslationX(grabX + event.getRawX());
                        v.setTranslationY(grabY + event.getRawY());
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragged) {
                    // Every event is consumed, so a release without a drag calls performClick to
                    // run the click listener set above.
                    v.performClick();
                }
                return true;
            }
        });
        // A long press acts only while captureEnabled; returning false leaves the press unhandled.
        takePhotoButton.setOnLongClickListener(v -> {
            if (!captureEnabled) {
                return false;
            }
            if (CoolCameraApplication.videoMode) {
                recordHandler.sendEmptyMessage(275);
            } else {
                // Held in photo mode: preview frames are kept until it is released.
                CoolCameraApplication.burstFrames.clear();
                CoolCameraApplication.burstCapturing = true;
            }
            return true;
        });
        findViewById(R.id.btn_exit).setOnClickListener(new ExitClickListener(this));
        flashButton.setOnClickListener(new FlashModeClickListener(this));
        // The exposure button toggles: when the seek bar shows it hides the exposure controls;
        // otherwise ExposureInitRunnable is posted to the decor view.
        exposureButton.setOnClickListener(v -> {
            if (isZoomBarVisible()) {
                hideColorControls();
            } else {
                getWindow().getDecorView().post(new ExposureInitRunnable(this, 0));
            }
        });
        CameraController controller = cameraManager.cameraController;
        // Only user moves arrive here. Each marks exposure as locked and sets the compensation on
        // the camera thread; restoreSettings sends the bar's value again after a reopen.
        exposureSeekBar.setOnSeekBarChangeListener(new SeekBarListener(progress -> {
            isExposureLocked = true;
            runCameraTask(() -> controller.setExposureCompensation(progress));
        }));
        colorTemperatureBar.listener = new ColorTemperatureChangeListener(this);
        // Starts at the saved "preference_color_temperature_value", 50 when unset.
        colorTemperatureBar.setProgress(prefs().getInt("preference_color_temperature_value", 50));
        findViewById(R.id.btn_timer).setOnClickListener(new MainActionClickListener(this));
        rearOneXView.setOnClickListener(new FocusButtonListener(this));
        rearThreeXView.setOnClickListener(new FocusZoomClickListener(this));
        compareButton.setOnTouchListener(new CompareTouchListener(this));
        randomFilterButton.setOnClickListener(new RandomFilterClickListener(this));
        fastSpeedLabel.setOnClickListener(new VideoSpeedFastListener(this));
        middleSpeedLabel.setOnClickListener(new VideoSpeedMiddleListener(this));
        // The normal label selects itself and clears the other two; the middle and fast labels
        // have their own listeners, and startRecording reads the three flags.
        normalSpeedLabel.setOnClickListener(v -> {
            normalSpeedLabel.setBackgroundResource(R.drawable.video_speed_item_bg);
            normalSpeedLabel.setTextColor(0xFF000000);
            for (TextView label : new TextView[]{middleSpeedLabel, fastSpeedLabel}) {
                label.setBackgroundResource(0);
                label.setTextColor(0xFFFFFFFF);
            }
            isNormalSpeed = true;
            isMiddleSpeed = isFastSpeed = false;
        });
        // Ignored while recording or while the shutter is locked. captureEnabled stays false until
        // enableShutterButton runs, so a second tap cannot send another restart.
        findViewById(R.id.btn_switch).setOnClickListener(v -> {
            if (captureEnabled && !CoolCameraApplication.recording) {
                captureEnabled = false;
                // Flips between 0 and 1, as 1 - 0 = 1 and 1 - 1 = 0. The video size is then chosen
                // for the new camera before message 1 is sent.
                controller.cameraId = 1 - controller.cameraId;
                isBackCamera = controller.cameraId == 0;
                preview.isFacingFront = glRender.frontCamera = !isBackCamera;
                applyVideoSize(this);
                restartHandler.sendEmptyMessage(1);
            }
        });
        // Child i stands for mode i, matching IndicatorView.refresh, which highlights child
        // CameraFlags.mode.
        for (int i = 0; i < indicatorView.getChildCount(); i++) {
            int mode = i;
            indicatorView.getChildAt(i).setOnClickListener(v -> {
                // A tap on the current mode, during recording, or while the shutter is locked does
                // nothing.
                if (captureEnabled && !CoolCameraApplication.recording && mode != CameraFlags.mode) {
                    // The camera reopens, then the new mode's panels and flags are restored.
                    captureEnabled = false;
                    indicatorView.select(mode);
                    restartHandler.sendEmptyMessage(0);
                }
            });
        }
        indicatorView.listener = new IndicatorSelectListener(this);
        // The album shows the last photo taken here.
        albumButton.setOnClickListener(v -> {
            // Only savePhoto sets lastPhoto, so this does nothing before the first photo taken
            // here.
            if (lastPhoto != null) {
                startActivity(new Intent(this, CoolCameraShowPictureActivity.class).putExtra("saved_media_file", lastPhoto));
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        // moreItems row 3 is the touch row; either "touch_on" there or the
        // "preference_photo_focus_shoot" setting makes a preview tap shoot.
        preview.setOnClickListener(v -> {
            // Touch shot: a tap on the preview takes a photo.
            if (moreItems.get(3).equals("touch_on") || prefs().getBoolean("preference_photo_focus_shoot", false)) {
                takePhoto();
            }
        });
    }

    // The panels: filters, stickers and effects, beauty, scenes, More and collage.
    void wirePanels(SharedPreferences prefs) {
        // One ConsumeTouchListener is shared by the five panels.
        ConsumeTouchListener consume = new ConsumeTouchListener(this);
        for (View panel : new View[]{filterPanel, stickerPanel, beautyPanel, scenePanel, moreLayout}) {
            panel.setOnTouchListener(consume);
        }
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRecyclerView.setAdapter(filterAdapter);
        // Filter rows report to a RandomFilterClickListener of their own, separate from the random
        // button's instance.
        filterAdapter.listener = new RandomFilterClickListener(this);
        filterButton.setOnClickListener(v -> togglePanel(filterPanel));

        // onEffectChanged reuses this listener for online picks, so it must be set before either
        // online grid can report one.
        effectAdapter.listener = new StickerSelectListener(this);
        onlineEffectAdapter = new CoolOnlineEffectAdapter(this);
        onlineFrameAdapter = new CoolOnlineFrameEffectAdapter(this);
        // Both online grids report picks to this activity's onEffectChanged.
        onlineEffectAdapter.setOnEffectChangeListener(this);
        onlineFrameAdapter.setOnEffectChangeListener(this);
        onlineEffectAdapter.resetDownloadStates();
        onlineFrameAdapter.resetDownloadStates();
        stickerTabAdapter = new CoolStickerTabAdapter(this);
        stickerTabAdapter.listener = new StickerTabClickListener(this);
        RecyclerView tabs = findViewById(R.id.rv_sticker_tab);
        tabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabs.setAdapter(stickerTabAdapter);
        // Five-column sticker grid; it gets no adapter here, and onEffectChanged tells the online
        // grids apart by which adapter it holds.
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // Opening the panel replays a tap on the selected tab with the "face" folder under the
        // sticker directory, so the grid is filled on each open; closing does nothing more.
        stickerButton.setOnClickListener(v -> {
            if (togglePanel(stickerPanel)) {
                stickerTabAdapter.listener.onItemClick(v, stickerTabAdapter.selectedPosition, EffectPaths.getStickerDir() + File.separator + "face");
            }
        });

        String[] beautyNames = getResources().getStringArray(R.array.beauty_tabs);
        // A minimal pager: one TextView per beauty_tabs name, added to the container on
        // instantiate, removed on destroy and matched by identity.
        beautyPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return beautyNames.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(beautyNames[position]);
                page.setTextColor(0xFFFFFFFF);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        beautyPager.addOnPageChangeListener(new MainPagerChangeListener(this));
        // Tabs 0 to 2 jump to the pager page with the same index.
        for (int i = 0; i < 3; i++) {
            int page = i;
            beautyTabs[i].setOnClickListener(v -> beautyPager.setCurrentItem(page));
        }
        beautyTabs[3].setOnClickListener(new ModeTabClickListener(this));
        // Smoothing, the first tab, starts highlighted.
        smoothActive = true;
        refreshBeautyButtons();
        // A user move sets beautyLevel, which applyCameraState applies again after a reopen; any
        // level above 0 counts as applied.
        beautySeekBar.setOnSeekBarChangeListener(new SeekBarListener(progress -> {
            beautyLevel = progress;
            beautyApplied = progress > 0;
            applyBeautyLevel(progress);
        }));
        // A second tap hides the panel with a 150 ms fade. Opening sets alpha back to 1 because
        // that fade leaves it at 0.
        beautyButton.setOnClickListener(v -> {
            if (beautyPanel.getVisibility() == View.VISIBLE) {
                hideBeautyPanel();
            } else {
                togglePanel(beautyPanel);
                beautyPanel.setAlpha(1);
                beautyIcon.setVisibility(View.GONE);
            }
        });

        RecyclerView scenes = findViewById(R.id.rv_scene);
        // Six columns, so the 18 scenes fill three rows.
        scenes.setLayoutManager(new GridLayoutManager(this, 6));
        SceneAdapter sceneAdapter = new SceneAdapter(this, sceneList);
        sceneAdapter.setOnItemClickListener(new SceneListener(this));
        scenes.setAdapter(sceneAdapter);
        // The label and the panel title both show the saved scene, "auto" when none is saved.
        sceneText.setText(CameraUtils.getSceneName(prefs.getString("preference_scene", "auto")));
        sceneTitleText.setText(sceneText.getText());
        findViewById(R.id.btn_scene).setOnClickListener(v -> togglePanel(scenePanel));

        // Rows are used by index elsewhere: 1 HDR, 2 grid, 3 touch, 4 sound, 5 vignette, 6 tilt
        // shift, 7 reduction, 8 straighten, 9 night, 10 pro, 11 food; row 0 is "setting".
        moreItems = new ArrayList<>(Arrays.asList("setting", "hdr_off", "grid_none", "touch_off", "sound_off", "vignette_off",
                "tilt_shift_off", "reduction_off", "straighten_off", "night_off", "pro_off", "food_off"));
        moreAdapter = new MoreAdapter(this, moreItems);
        moreAdapter.setOnItemClickListener(new MainActivityItemClickListener(this));
        moreRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        moreRecyclerView.setAdapter(moreAdapter);
        // The other panels are hidden first, so More never shows on top of one.
        settingsButton.setOnClickListener(v -> {
            hidePanel();
            moreLayout.setVisibility(moreLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        // The collage background toggles between VISIBLE and INVISIBLE, so it keeps its space in
        // the layout.
        findViewById(R.id.btn_collage).setOnClickListener(v -> {
            View collage = findViewById(R.id.rl_collage_bg);
            collage.setVisibility(collage.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid row drops the 11-character "preference_" prefix, so "preference_grid_none"
        // becomes "grid_none", the row's first key.
        SharedPreferences prefs = prefs();
        // Choices the settings screen may have changed meanwhile.
        moreItems.set(2, prefs.getString("preference_grid", "preference_grid_none").substring(11));
        moreItems.set(4, prefs.getBoolean("preference_shutter_sound", false) ? "sound_on" : "sound_off");
        moreItems.set(8, prefs.getBoolean("preference_straighten", false) ? "straighten_on" : "straighten_off");
        floatingShutter.setVisibility(prefs.getBoolean("preference_floating_camera_button", false) ? View.VISIBLE : View.GONE);
        // All rows are redrawn once, after the three updates.
        moreAdapter.notifyDataSetChanged();
        preview.invalidate();
        // The video size is chosen again for the current camera before message 0 opens it.
        applyVideoSize(this);
        cameraHintLayout.setAlpha(1);
        restartHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Locks the shutter first so that no capture starts while the camera goes away.
        captureEnabled = false;
        // A recording is stopped directly on the controller on the UI thread, before the release
        // is queued.
        if (CoolCameraApplication.recording) {
            CoolCameraApplication.recording = false;
            cancelHideTimer(this);
            cameraManager.cameraController.stopVideoRecording();
        }
        // Cancels the sleep timer, then queues the release behind any camera work already waiting.
        getWindow().getDecorView().removeCallbacks(sleepTask);
        runCameraTask(() -> cameraManager.release());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // quitSafely runs the messages already due and then ends the looper; later posts are not
        // run.
        cameraThread.quitSafely();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // A touch wakes a camera that sleep mode closed.
        if (captureEnabled && cameraManager.cameraController.device == null && !restartHandler.hasMessages(0)) {
            // Runs only when sleep closed the camera (device null) and the shutter is unlocked.
            // The hasMessages check stops a burst of touches from queuing several opens.
            restartHandler.sendEmptyMessage(0);
        }
        // Every touch restarts the sleep countdown.
        pauseCamera(this);
    }

    // The volume keys do what settings chose: take photos, record, zoom, or set the volume.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Read on each press, so a settings change applies at once; other keys and the
        // system-volume setting go to the default handling.
        String action = prefs().getString("preference_volume", "volume_take_pictures");
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && !action.equals("volume_system_volume")) {
            CameraController controller = cameraManager.cameraController;
            // Zoom moves one step per press, repeats included, never below 0. Photo and recording
            // ignore repeats and act only when the mode matches: "volume_record_video" in video
            // mode, and any other value in photo mode.
            if (action.equals("volume_zoom")) {
                int step = controller.zoomStep + (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
                runCameraTask(() -> controller.setZoom(Math.max(0, step)));
            } else if (event.getRepeatCount() == 0 && CoolCameraApplication.videoMode == action.equals("volume_record_video")) {
                // a photo, or the start or end of a recording
                if (!CoolCameraApplication.videoMode) {
                    takePhoto();
                } else if (CoolCameraApplication.recording) {
                    // During a recording, the shutter's touch handler is called with a null event.
                    takePhotoButton.photoTouchListener.handlePhotoTouch(null);
                } else {
                    recordHandler.sendEmptyMessage(275);
                }
            }
            // Volume keys are consumed in every non-system setting, even when nothing happens, so
            // the volume stays unchanged.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Queues task on the camera thread in order with messages 0 and 1; a task must not touch
     * views, since it runs off the main thread.
     */
    public void runCameraTask(Runnable task) {
        restartHandler.post(task);
    }

    // Shows panel (hiding the others), or hides it when shown; true when it is shown now.
    boolean togglePanel(View panel) {
        // The state is read before hidePanel, which would make every panel look hidden and always
        // reopen it.
        boolean show = panel.getVisibility() != View.VISIBLE;
        hidePanel();
        hideMoreLayout();
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
        return show;
    }

    void hideBeautyPanel() {
        beautyPanel.setVisibility(View.GONE);
        // Hides at once and also fades alpha to 0 over 150 ms, with the animation's events going
        // to ViewVisibilityAnimatorListener.
        beautyPanel.animate().alpha(0).setDuration(150).setListener(new ViewVisibilityAnimatorListener(cameraModeCallback)).start();
    }

    // Photo: after the self-timer ("preference_timer" seconds) the camera takes a picture.
    void takePhoto() {
        if (captureEnabled) {
            // The timer setting is a string of whole seconds, "0" by default, and it is parsed as
            // an int.
            countdown(Integer.parseInt(prefs().getString("preference_timer", "0")));
        }
    }

    /**
     * Counts down on the main thread: countdown(3) shows 3, 2 and 1 a second apart, hides the text
     * at 0 and then shoots.
     */
    void countdown(int seconds) {
        countdownText.setText(String.valueOf(seconds));
        countdownText.setVisibility(seconds > 0 ? View.VISIBLE : View.GONE);
        if (seconds > 0) {
            uiHandler.postDelayed(() -> countdown(seconds - 1), 1000);
            return;
        }
        CameraController controller = cameraManager.cameraController;
        // With no open camera at zero, the press ends silently.
        if (controller.device == null) {
            return;
        }
        // The shutter stays dimmed until the UI step in savePhoto.
        setHighlight(true);
        // The preview is restarted before saving, since android.hardware.Camera leaves it stopped
        // after a picture.
        controller.takePicture(prefs().getBoolean("preference_shutter_sound", false), (jpeg, camera) -> {
            camera.startPreview();
            savePhoto(jpeg);
        });
    }

    // The picture goes to the gallery, in the DCIM folder named like the save location chosen in
    // settings, and is shown when settings ask to review pictures.
    void savePhoto(byte[] jpeg) {
        String name = "s20_" + System.currentTimeMillis() + ".jpg";
        // Only the last part of the save-location setting names the folder, so "a/b" gives "b".
        String folder = new File(prefs().getString("preference_save_location", "s24 camera")).getName();
        File photo = new File(getExternalFilesDir(null), name);
        try {
            Files.write(photo.toPath(), stampAndMirror(jpeg));
            h_2.i(this, photo.getPath(), name, folder);
            // lastPhoto changes only after both the write and the following call have succeeded.
            lastPhoto = photo.getPath();
        } catch (IOException e) {
            // runOnUiThread is used because this may run off the main thread; the UI step below
            // still runs after a failure.
            runOnUiThread(() -> ToastUtils.makeText(this, R.string.error, Toast.LENGTH_SHORT).show());
        }
        // Undims the shutter and refreshes the album thumbnail. When review is on it also opens
        // the photo through the album button, which does nothing while lastPhoto is null.
        runOnUiThread(() -> {
            setHighlight(false);
            loadLastGalleryImage();
            if (prefs().getBoolean("preference_review_pictures", false)) {
                albumButton.performClick();
            }
        });
    }

    // The settings that change the picture: the front camera's mirrored, and the date and time
    // stamp in the bottom right corner, white edged in black to read on any picture.
    byte[] stampAndMirror(byte[] jpeg) {
        String stamp = stampText(new Date());
        // Only the front camera is mirrored, and only when "preference_f_camera_mirror" is on.
        boolean mirror = !isBackCamera && prefs().getBoolean("preference_f_camera_mirror", false);
        // The JPEG is decoded only when there is work. With no stamp and no mirroring, or when
        // decoding gives null, the original bytes go back unchanged.
        Bitmap picture = stamp.isEmpty() && !mirror ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (picture == null) {
            return jpeg;
        }
        Bitmap result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.save();
        // Scaling x by -1 about the horizontal centre flips the picture left to right; save and
        // restore keep the stamp drawn below unflipped.
        canvas.scale(mirror ? -1 : 1, 1, result.getWidth() / 2f, 0);
        canvas.drawBitmap(picture, 0, 0, null);
        canvas.restore();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is a twentieth of the shorter side, at least 12 px, so a 3000x4000 picture
        // gets 150 px.
        paint.setTextSize(Math.max(12, Math.min(result.getWidth(), result.getHeight()) / 20f));
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right-aligned, half a text size in from the right and bottom edges: 75 px each way for
        // 150 px text.
        float x = result.getWidth() - paint.getTextSize() / 2, y = result.getHeight() - paint.getTextSize() / 2;
        // The outline is drawn first with a stroke an eighth of the text size, then the fill over
        // it.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(paint.getTextSize() / 8);
        paint.setColor(0xFF000000);
        canvas.drawText(stamp, x, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(stamp, x, y, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded again as JPEG at quality 95.
        result.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    // The date and/or the time in the formats chosen in settings ("default": the device's), "" for none.
    String stampText(Date now) {
        // Keys are the part of a setting's value after its last underscore, so a value ending
        // "_ddmmyyyy" uses "dd/MM/yyyy" and one ending "_24hour" uses "HH:mm".
        Map<String, String> patterns = Map.of("yyyymmdd", "yyyy/MM/dd", "ddmmyyyy", "dd/MM/yyyy", "mmddyyyy", "MM/dd/yyyy",
                "12hour", "hh:mm a", "24hour", "HH:mm");
        List<String> parts = new ArrayList<>();
        for (String key : new String[]{"preference_stamp_dateformat", "preference_stamp_timeformat"}) {
            String value = prefs().getString(key, "none");
            // "none" has no underscore, so it looks up "none" itself, finds nothing and adds no
            // part; any unknown key does the same.
            String pattern = patterns.get(value.substring(value.lastIndexOf('_') + 1));
            if (value.endsWith("_default")) {
                parts.add((key.contains("date") ? DateFormat.getDateFormat(this) : DateFormat.getTimeFormat(this)).format(now));
            } else if (pattern != null) {
                parts.add(new SimpleDateFormat(pattern, Locale.getDefault()).format(now));
            }
        }
        // Date first, then time, joined by a space; "" when both are off, which stampAndMirror
        // treats as no stamp.
        return String.join(" ", parts);
    }

    void startRecording() {
        // Videos go to the "s24 camera" folder in public DCIM, whatever the save-location setting
        // says.
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "s24 camera");
        dir.mkdirs();
        try {
            // The second argument is 7.5 for fast, 15 for middle and 0 otherwise; fast wins when
            // both flags are set.
            cameraManager.cameraController.startVideoRecording(new File(dir, "s20_" + System.currentTimeMillis() + ".mp4").getPath(),
                    isFastSpeed ? 7.5 : isMiddleSpeed ? 15 : 0);
        } catch (Exception e) {
            // A failed start leaves recording false and the UI unchanged, showing only a toast.
            ToastUtils.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Recording state is set only after the controller accepts the start. isRecordingActive
        // then hides the mode tabs, and the ticker's first run shows "00:00".
        CoolCameraApplication.recording = true;
        recordStartTime = System.currentTimeMillis();
        takePhotoButton.setImageResource(R.drawable.ic_recording);
        // More stays disabled while recording; resetMoreButton enables it again.
        settingsButton.setEnabled(false);
        isRecordingActive(this);
        uiHandler.post(recordTicker);
    }

    public static void applyCameraState(CoolCameraMainActivity activity) {
        // Applies the screen's choices to the renderer: the saved filter, view mode 1, level 100
        // and then the beauty level.
        activity.glRender.setFilter(activity.savedFilterType);
        activity.glRender.setViewMode(activity, 1);
        activity.glRender.setLevel(100);
        activity.glRender.applyLevel(activity.beautyLevel);
        // A picked effect is rebuilt by applyStyleItem, which makes a new EffectRenderer; with
        // none picked the renderer's effect is cleared.
        if (activity.selectedEffect != null) {
            activity.applyStyleItem(activity.selectedEffect);
        } else {
            activity.cameraSettings2.setEffect(null);
        }
    }

    // The video size chosen in settings for the camera in use.
    public static void applyVideoSize(CoolCameraMainActivity activity) {
        // The rear camera (id 0) reads "rear_camera_video_size" and any other id the front key,
        // each with its string-resource default.
        CameraController controller = activity.cameraManager.cameraController;
        String size = activity.prefs().getString(controller.cameraId == 0 ? "rear_camera_video_size" : "front_camera_video_size",
                activity.getString(controller.cameraId == 0 ? R.string.preference_default_rear_camera_video_size
                        : R.string.preference_default_front_camera_video_size));
        Map<String, int[]> sizes = new HashMap<>();
        sizes.put("video_size_uhd", new int[]{3840, 2160});
        sizes.put("video_size_fhd", new int[]{1920, 1080});
        sizes.put("video_size_1_1", new int[]{1440, 1440});
        sizes.put("video_size_hd", new int[]{1280, 720});
        // Known keys map to pixel sizes, so "video_size_fhd" gives 1920x1080; any other value
        // gives 640x480.
        controller.videoSize = sizes.getOrDefault(size, new int[]{640, 480});
    }

    // Stops the recording clock and hides it.
    public static void cancelHideTimer(CoolCameraMainActivity activity) {
        // Removing the callback ends the self-reposting tick; the progress bar keeps its value
        // until resetCircleProgress.
        activity.uiHandler.removeCallbacks(activity.recordTicker);
        activity.countdownText.setVisibility(View.GONE);
    }

    // The self-timer: off, 3, 5, 10 seconds.
    public static void cycleTimerSetting(CoolCameraMainActivity activity) {
        List<String> values = Arrays.asList(activity.getResources().getStringArray(R.array.preference_timer_values));
        // Steps to the next value in preference_timer_values and wraps at the end: with four
        // values, index 3 goes to (3 + 1) % 4 = 0. A saved value not in the array gives indexOf
        // -1, so the first value is chosen.
        String next = values.get((values.indexOf(activity.prefs().getString("preference_timer", "0")) + 1) % values.size());
        activity.prefs().edit().putString("preference_timer", next).apply();
        activity.showMessage(activity.getString(R.string.timer_message, next));
    }

    public static void enableShutterButton(CoolCameraMainActivity activity) {
        // Unlocks the static gate that the shutter, the switch button and the mode tabs check, and
        // enables the button itself.
        captureEnabled = true;
        activity.takePhotoButton.setEnabled(true);
    }

    public static void ensureActivity(CoolCameraMainActivity activity) {
        activity.hideMoreLayout();
    }

    // The third mode has no filters, stickers or beauty.
    public static void hideControls(CoolCameraMainActivity activity) {
        setVisibility(View.INVISIBLE, activity.filterButton, activity.stickerButton, activity.beautyButton);
    }

    public static void showControls(CoolCameraMainActivity activity) {
        setVisibility(View.VISIBLE, activity.filterButton, activity.stickerButton, activity.beautyButton);
    }

    static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    // Switches the shutter and the speed labels between photo and video.
    public static void toggleVideoControls(CoolCameraMainActivity activity) {
        // With video off the photo icon is shown. For video, a ratio above 1.8 picks ic_record_s8
        // and anything lower picks ic_record, e.g. 1920 / 1080 ≈ 1.78. The speed labels show only
        // for video.
        activity.videoControlsShown = !activity.videoControlsShown;
        activity.takePhotoButton.setImageResource(!activity.videoControlsShown ? R.drawable.ic_take_photo
                : aspectRatio > 1.8 ? R.drawable.ic_record_s8 : R.drawable.ic_record);
        activity.findViewById(R.id.speed_layout).setVisibility(activity.videoControlsShown ? View.VISIBLE : View.GONE);
    }

    public static void updateFlashLayout(CoolCameraMainActivity activity) {
        // On and torch are tinted with the accent colour; off and auto get colour filter -1, which
        // as an ARGB int is opaque white.
        activity.flashButton.setImageResource(activity.buildFlashIconMap().get(activity.flashMode));
        if (activity.flashMode.equals("flash_on") || activity.flashMode.equals("flash_torch")) {
            CommonHelpers.setButtonColor(activity, R.color.cool_s20_accent_color, activity.flashButton);
        } else {
            activity.flashButton.setColorFilter(-1);
        }
    }

    // Sleep mode (settings): the camera closes after two minutes without a touch.
    public static void pauseCamera(CoolCameraMainActivity activity) {
        // Each call first cancels the pending release, so only the latest touch counts. With sleep
        // mode off nothing is scheduled and the camera stays open.
        View decor = activity.getWindow().getDecorView();
        decor.removeCallbacks(activity.sleepTask);
        if (activity.prefs().getBoolean("preference_sleep_mode", false)) {
            decor.postDelayed(activity.sleepTask, 120000);
        }
    }

    // While recording the mode tabs are hidden.
    public static boolean isRecordingActive(CoolCameraMainActivity activity) {
        // INVISIBLE keeps the tabs' space in the layout; the recording flag is also returned to
        // the caller.
        activity.indicatorScroller.setVisibility(CoolCameraApplication.recording ? View.INVISIBLE : View.VISIBLE);
        return CoolCameraApplication.recording;
    }

    // An online grid picked (or downloaded) an effect: it is applied like a picked one, the grid
    // keeping its highlight.
    @Override
    public void onEffectChanged(EffectInfo effectInfo) {
        RecyclerView.Adapter<?> grid = stickerRecyclerView.getAdapter();
        // The grid is decided by the adapter on stickerRecyclerView, and anything other than the
        // online effect grid counts as the frame grid. Its highlight is taken before the pick
        // runs.
        int picked = grid == onlineEffectAdapter ? onlineEffectAdapter.selectedPosition : onlineFrameAdapter.selectedPosition;
        effectAdapter.listener.onEffectClick(effectInfo);
        // The highlight from before the pick is put back only when an effect ended up applied.
        if (effectApplied && grid == onlineEffectAdapter) {
            onlineEffectAdapter.selectedPosition = picked;
        } else if (effectApplied) {
            onlineFrameAdapter.selectedPosition = picked;
        }
        grid.notifyDataSetChanged();
    }

    public void applyBeautyLevel(int level) {
        glRender.applyLevel(level);
    }

    public void applyStyleItem(EffectInfo effectInfo) {
        // Marks the effect as applied, the flag that onEffectChanged reads.
        selectedEffect = effectInfo;
        effectApplied = true;
        // A new renderer for every call, built from the effect's type and path. It is given the
        // current filter state and this activity as its listener before it is installed, and the
        // name is shown in effectContainer.
        currentEffectRenderer = createFilterByType(effectInfo.type, effectInfo.path);
        currentEffectRenderer.listener = this;
        currentEffectRenderer.setFilterParams(filterManager.getFilterState());
        cameraSettings2.setEffect(currentEffectRenderer);
        ((TextView) effectContainer).setText(effectInfo.name);
    }

    public Map<String, Integer> buildFlashIconMap() {
        Map<String, Integer> icons = new HashMap<>();
        icons.put("flash_off", R.drawable.ic_flash_off);
        icons.put("flash_auto", R.drawable.ic_flash_auto);
        icons.put("flash_on", R.drawable.ic_flash_on);
        icons.put("flash_torch", R.drawable.ic_flash_torch);
        return icons;
    }

    /**
     * Undoes applyStyleItem and saves null as the choice, so resetSelection redraws the downloaded
     * list from that preference.
     */
    public void clearEffects() {
        selectedEffect = null;
        effectApplied = false;
        cameraSettings2.setEffect(null);
        CameraUtils.saveSelectedEffect(this, null);
        effectAdapter.resetSelection();
        stickerButton.setImageResource(R.drawable.selector_sticker);
    }

    public EffectRenderer createFilterByType(int type, String path) {
        return new EffectRenderer(type, path);
    }

    public void hideColorControls() {
        // Hides the exposure bar and its icons, shows More again and gives the exposure button its
        // off look, so isZoomBarVisible is false afterwards.
        setVisibility(View.GONE, exposureSeekBar, exposureIcon, adjustIcon);
        settingsButton.setVisibility(View.VISIBLE);
        exposureButton.setSelected(false);
        exposureButton.setImageResource(R.drawable.ic_led_off);
        exposureButton.setColorFilter(-1);
    }

    public void hideTitle() {
        messageText.setVisibility(View.GONE);
    }

    public boolean isZoomBarVisible() {
        return exposureSeekBar.getVisibility() == View.VISIBLE;
    }

    // The album button shows the newest picture in the gallery.
    public void loadLastGalleryImage() {
        // Asks only for _ID across external images, newest DATE_ADDED first; try-with-resources
        // closes the cursor, and a SecurityException is a RuntimeException caught below.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // An empty result leaves the old thumbnail in place; otherwise the first row becomes a
            // content URI.
            if (cursor != null && cursor.moveToFirst()) {
                ((ImageView) albumButton).setImageURI(android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(0)));
            }
        } catch (RuntimeException ignored) {
            // no gallery to read
        }
    }

    public void refreshBeautyButtons() {
        // Tab i is accented when flag i is set, in the order smooth, whiten, facelift, big eyes,
        // so beautyTabs must keep four entries.
        boolean[] active = {smoothActive, whitenActive, faceliftActive, bigeyesActive};
        for (int i = 0; i < beautyTabs.length; i++) {
            beautyTabs[i].setTextColor(active[i] ? getColor(R.color.cool_s20_accent_color) : 0xFFFFFFFF);
        }
    }

    public void resetBeautyLevels() {
        beautyLevel = 0;
        // SeekBarListener ignores changes made from code, so the level is applied explicitly
        // below.
        beautySeekBar.setProgress(0);
        beautyApplied = false;
        applyBeautyLevel(0);
    }

    public void resetBeautyState() {
        beautyPanel.setVisibility(View.GONE);
        resetBeautyLevels();
    }

    public void resetCircleProgress() {
        circleProgress.setProgress(0);
    }

    public void resetColorTemperature() {
        // Only the renderer's value is zeroed; the slider and the saved preference keep theirs.
        glRender.colorFilter.temperature = 0;
    }

    public void resetMoreButton() {
        settingsButton.setEnabled(true);
        settingsButton.setSelected(false);
    }

    // Sets the exposure the user chose again on the reopened camera.
    public void restoreSettings() {
        // The bar is read on the UI thread and only the captured value goes to the camera thread.
        int exposure = exposureSeekBar.getProgress();
        runCameraTask(() -> cameraManager.cameraController.setExposureCompensation(exposure));
    }

    // "fs", "4x3" or "1x1": the preview's height for the screen's width.
    public void setAspectRatio(String ratio) {
        // Any other string leaves all three flags false, and the preview gets a square height.
        isRatioFullScreen = ratio.equals("fs");
        isNormalMode = ratio.equals("4x3");
        isRatioSquare = ratio.equals("1x1");
        int width = getResources().getDisplayMetrics().widthPixels;
        // For a 1080 px wide screen, 4:3 gives 1440 px and 1:1 gives 1080 px; full screen fills
        // the parent.
        preview.getLayoutParams().height = isRatioFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : isNormalMode ? width * 4 / 3 : width;
        preview.requestLayout();
    }

    // Dims the shutter while a picture is saved.
    public void setHighlight(boolean on) {
        takePhotoButton.setAlpha(on ? 0.5f : 1f);
    }

    public void showMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
        // Hidden again by hideTitle after 1500 ms.
        uiHandler.postDelayed(this::hideTitle, 1500);
    }

    // Filters and effects turn HDR off.
    public void updateHdrState() {
        // Closes HDR only when row 1 is on, so an HDR that is already off queues no camera
        // refresh.
        if (isHdrOn()) {
            closeHdr();
        }
    }

    public void updateIndicatorSelection() {
        indicatorView.refresh();
    }

    // The filter, sticker, beauty or scene panel
    public boolean isPanelShowing() {
        // The More panel is not counted.
        for (View panel : new View[]{filterPanel, stickerPanel, beautyPanel, scenePanel}) {
            if (panel.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void hidePanel() {
        setVisibility(View.GONE, filterPanel, stickerPanel, beautyPanel, scenePanel);
    }

    public void hideMoreLayout() {
        moreLayout.setVisibility(View.GONE);
    }

    public boolean isHdrSupported() {
        CameraController controller = cameraManager.cameraController;
        // False with no open camera; otherwise true when "hdr" is among the camera's scene modes,
        // a null list counting as none.
        return controller.device != null && controller.device.getParameters().getSupportedSceneModes() != null
                && controller.device.getParameters().getSupportedSceneModes().contains("hdr");
    }

    public void openHdr() {
        // Row 1 and the controller settings change together, and CameraRefreshTask then pushes
        // them on the camera thread; isHdrOn reads the row, not the camera.
        setMoreItem(1, "hdr_on");
        cameraSettings.hdr = true;
        runCameraTask(new CameraRefreshTask(cameraManager.cameraController));
    }

    public void closeHdr() {
        setMoreItem(1, "hdr_off");
        cameraSettings.hdr = false;
        runCameraTask(new CameraRefreshTask(cameraManager.cameraController));
    }

    public boolean isHdrOn() {
        return moreItems.get(1).equals("hdr_on");
    }

    void setMoreItem(int row, String key) {
        moreItems.set(row, key);
        moreAdapter.notifyDataSetChanged();
    }

    public void closeVignette() {
        // Turning vignette off also hides its strength slider.
        setMoreItem(5, "vignette_off");
        preview.setVignetteEnabled(false);
        vignetteSeekBar.setVisibility(View.GONE);
    }

    public void openTiltShift() {
        setMoreItem(6, "tilt_shift_on");
        preview.setTiltShiftEnabled(true);
    }

    public void closeTiltShift() {
        // Both tilt-shift kinds are turned off, and the hint, the mode tabs and the overlay are
        // shown again.
        setMoreItem(6, "tilt_shift_off");
        preview.setTiltShiftEnabled(false);
        preview.setLineTiltShiftEnabled(false);
        setVisibility(View.VISIBLE, hintView, indicatorView, overlayLayout);
    }

    public void updateTiltShiftView() {
        preview.invalidate();
    }

    public void openReduction() {
        // Reduction changes only the flag and row 7; nothing is sent to the camera here.
        isReductionOn = true;
        setMoreItem(7, "reduction_on");
    }

    public void closeReduction() {
        isReductionOn = false;
        setMoreItem(7, "reduction_off");
    }

    // Night scene: the camera's night scene mode, kept in "preference_photo_night_scene".
    public void toggleNightScene() {
        // The new state is the inverse of row 9. It is saved, shown in row 9 and pushed to the
        // camera, in that order.
        cameraSettings.night = !moreItems.get(9).equals("night_on");
        prefs().edit().putBoolean("preference_photo_night_scene", cameraSettings.night).apply();
        setMoreItem(9, cameraSettings.night ? "night_on" : "night_off");
        runCameraTask(new CameraRefreshTask(cameraManager.cameraController));
    }

    // Pro mode: the pro panel and the colour temperature slider (not saved there).
    public void openProMode() {
        proOpened = true;
        setMoreItem(10, "pro_on");
        // The pro panel is shown by ProModeShowRunnable, posted to the decor view's queue.
        getWindow().getDecorView().post(new ProModeShowRunnable(this));
        colorTemperatureBar.setVisibility(View.VISIBLE);
    }

    public void closeProMode() {
        proOpened = false;
        setMoreItem(10, "pro_off");
        proModeLayout.setVisibility(View.GONE);
        // The colour temperature bar stays while food mode still needs it; closeFoodMode checks
        // pro mode the same way.
        colorTemperatureBar.setVisibility(foodOpened ? View.VISIBLE : View.GONE);
    }

    // Food mode: the colour temperature slider, and the flash toggles the torch (kept in
    // "preference_open_torch_in_food").
    public void openFoodMode() {
        foodOpened = true;
        setMoreItem(11, "food_on");
        colorTemperatureBar.setVisibility(View.VISIBLE);
        // Only torch or off. flashMode changes in memory and on the controller but not in
        // "preference_flash", which closeFoodMode reads back to restore the earlier flash.
        flashMode = prefs().getBoolean("preference_open_torch_in_food", false) ? "flash_torch" : "flash_off";
        cameraManager.cameraController.setFlashMode(flashMode);
        // Food mode has its own two icons, so updateFlashLayout is not used here.
        flashButton.setImageResource(flashMode.equals("flash_torch") ? R.drawable.ic_food_flash_torch : R.drawable.ic_food_flash_off);
    }

    public void closeFoodMode() {
        foodOpened = false;
        setMoreItem(11, "food_off");
        colorTemperatureBar.setVisibility(proOpened ? View.VISIBLE : View.GONE);
        flashMode = prefs().getString("preference_flash", "flash_off");
        cameraManager.cameraController.setFlashMode(flashMode);
        updateFlashLayout(this);
    }

    public boolean isFoodModeOn() {
        return foodOpened;
    }

    public void exitCollageMode() {
        // Clears the grid, hides the indicator and sets preview mode 0; setGridLayout does the
        // reverse with mode 1.
        collageMode = false;
        preview.collageGrid = null;
        collageIndicator.setVisibility(View.GONE);
        cameraManager.setPreviewMode(0);
        preview.invalidate();
    }

    // grid: "columns x rows", e.g. "2x2"
    public void setGridLayout(String grid) {
        collageMode = true;
        preview.collageGrid = grid;
        collageIndicator.setVisibility(View.VISIBLE);
        cameraManager.setPreviewMode(1);
        preview.invalidate();
    }

    // A scene was picked: SceneAdapter saves and applies it through this listener.
    public static class SceneListener implements SceneAdapter.SceneItemClickListener {
        public final CoolCameraMainActivity activity;
        /**
         * One editor is created when the listener is built and kept for every scene pick.
         */
        public final SharedPreferences.Editor editor;

        public SceneListener(CoolCameraMainActivity activity) {
            this.activity = activity;
            editor = activity.prefs().edit();
        }
    }

    // Applies the chosen scene on the camera's thread.
    public class SceneChangeTask extends CameraRefreshTask {
        /**
         * Bound to the controller that exists when the task is created.
         */
        public SceneChangeTask() {
            super(cameraManager.cameraController);
        }
    }

    // A seek bar that reports the user's moves only.
    static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Receives the progress of each user change.
         */
        final java.util.function.IntConsumer onMove;

        SeekBarListener(java.util.function.IntConsumer onMove) {
            this.onMove = onMove;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser keeps setProgress calls from code, such as the one in resetBeautyLevels,
            // from acting again.
            if (fromUser) {
                onMove.accept(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
