/*
 * Robolectric tests for the camera screen, run against the shadow Camera, whose scene is a colour
 * test card. The screen's camera work runs on cameraThread's looper, apart from the main looper,
 * so settle() idles the camera thread, then the main thread for half a second, then the camera
 * thread again to run what the main thread posted back. setParams() writes values straight into
 * the device's parameters to fake what the camera supports, and params() reads back what the
 * screen set. Camera permission is granted before each test, and open() only returns a screen
 * whose capture is enabled. Tests that decode saved bitmaps run in native graphics mode so pixel
 * colours are real.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.spiral.SpiralActivityTest.assertColor;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.filter.helper.FilterType;

import app.camera.filter.names.FilterNames;
import app.effect.resource.EffectPaths;

import cool.s20.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import servers.DownloadServer;

@RunWith(RobolectricTestRunner.class)
public class CoolCameraMainActivityTest {
    /**
     * The application's default preferences, the same store the screen reads and writes its
     * settings in.
     */
    SharedPreferences prefs;

    @Before
    public void grantCamera() {
        Context app = RuntimeEnvironment.getApplication();
        // Granted before each test so open() reaches a running camera rather than a permission
        // request.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.CAMERA);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    static CoolCameraMainActivity open() {
        CoolCameraMainActivity activity = Robolectric.buildActivity(CoolCameraMainActivity.class).setup().get();
        settle(activity);
        // captureEnabled is static; it turns false while a camera switch is under way and true
        // once the camera is ready.
        assertTrue(CoolCameraMainActivity.captureEnabled);
        return activity;
    }

    // Runs the camera thread's work, then the screen's work for the next half second.
    static void settle(CoolCameraMainActivity activity) {
        // The camera thread first, so the opened camera's results are posted before the main
        // thread runs for 500 ms; the last idle runs the camera work the main thread queued.
        shadowOf(activity.cameraThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(activity.cameraThread.getLooper()).idle();
    }

    static Camera.Parameters params(CoolCameraMainActivity activity) {
        // The device's current parameters, including any the screen set.
        return activity.cameraManager.cameraController.device.getParameters();
    }

    static void setParams(CoolCameraMainActivity activity, String... keyValues) {
        Camera camera = activity.cameraManager.cameraController.device;
        Camera.Parameters p = camera.getParameters();
        // Arguments come in key and value pairs; an odd count would index past the end.
        for (int i = 0; i < keyValues.length; i += 2) {
            p.set(keyValues[i], keyValues[i + 1]);
        }
        // Writing them back to the device means the screen sees these supported values the next
        // time it reads them.
        camera.setParameters(p);
    }

    static void touch(View view, int action) {
        // A single event at (1, 1), stamped now, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times every 25 ms, about five seconds, idling the main looper each time;
        // the final assert fails if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shutterTakesAPictureIntoTheGallery() {
        prefs.edit().putBoolean("preference_shutter_sound", true).putString("preference_timer", "3")
                .putBoolean("preference_review_pictures", true).apply();
        CoolCameraMainActivity activity = open();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // With the timer at 3 the click starts a countdown, and nothing is saved yet.
        activity.takePhotoButton.performClick();
        // the self-timer counts down first
        assertEquals("3", activity.countdownText.getText().toString());
        assertTrue(resolver.getInsertStatements().isEmpty());
        // Four seconds covers the three-second countdown plus the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        assertTrue(saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("s20_\\d+\\.jpg"));
        assertEquals("DCIM/s24 camera", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(shadowOf(activity.cameraManager.cameraController.device).isShutterSoundEnabled());
        // Full alpha and a hidden countdown mean the shutter is ready again.
        assertEquals(1f, activity.takePhotoButton.getAlpha(), 0);
        assertEquals(View.GONE, activity.countdownText.getVisibility());
        // reviewing pictures (settings) shows the photo
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoolCameraShowPictureActivity.class.getName(), review.getComponent().getClassName());
        // the photo is the camera's scene, the test card: red top left, white bottom right
        Bitmap photo = BitmapFactory.decodeFile(review.getStringExtra("saved_media_file"));
        // The saved photo is 640 pixels wide, the test card's full width.
        assertEquals(640, photo.getWidth());
        assertColor(0xFFFF0000, photo.getPixel(10, 10));
        assertColor(0xFFFFFFFF, photo.getPixel(630, 470));
    }

    @Test
    public void timerButtonCyclesTheSelfTimer() {
        CoolCameraMainActivity activity = open();
        // Starting from the default, each tap moves 0 to 3 to 5 to 10 and back to 0.
        String[] expected = {"3", "5", "10", "0"};
        for (String seconds : expected) {
            activity.findViewById(R.id.btn_timer).performClick();
            assertEquals(seconds, prefs.getString("preference_timer", null));
        }
        assertEquals("Timer: 0 s", activity.messageText.getText().toString());
    }

    @Test
    public void flashCyclesSupportedModesAndSavesThem() {
        CoolCameraMainActivity activity = open();
        // With all four modes supported, each tap moves to the next one, wrapping from torch back
        // to off.
        setParams(activity, "flash-mode-values", "off,auto,on,torch");
        String[] expected = {"auto", "on", "torch", "off"};
        for (String mode : expected) {
            activity.flashButton.performClick();
            assertEquals("flash_" + mode, prefs.getString("preference_flash", null));
            assertEquals(mode, params(activity).getFlashMode());
        }
        // modes the camera lacks are skipped: without auto and torch, off and on take turns
        setParams(activity, "flash-mode-values", "off,on");
        // Starting from off, the taps alternate on, off, on.
        for (String mode : new String[]{"on", "off", "on"}) {
            activity.flashButton.performClick();
            assertEquals("flash_" + mode, prefs.getString("preference_flash", null));
        }
        // video mode: off and torch only
        setParams(activity, "flash-mode-values", "off,auto,on,torch");
        // Tab 1 is the video mode, as the mode tab test confirms.
        activity.indicatorView.getChildAt(1).performClick();
        settle(activity);
        activity.flashButton.performClick();
        // Coming from on, the first tap in video mode gives off and the next gives torch.
        assertEquals("off", params(activity).getFlashMode());
        activity.flashButton.performClick();
        assertEquals("torch", params(activity).getFlashMode());
    }

    @Test
    public void zoomButtonsSetTheCameraZoom() {
        CoolCameraMainActivity activity = open();
        // Zoom ratios are in hundredths, so 3x maps to index 2 (ratio 300), and 1x maps to index 0
        // (ratio 100).
        setParams(activity, "zoom-supported", "true", "max-zoom", "3", "zoom-ratios", "100,200,300,400");
        activity.rearThreeXView.performClick();
        // The 3x zoom is applied on the camera thread, so it is idled before reading.
        shadowOf(activity.cameraThread.getLooper()).idle();
        assertEquals(2, params(activity).getZoom());
        activity.rearOneXView.performClick();
        assertEquals(0, params(activity).getZoom());
    }

    @Test
    public void exposureButtonRaisesExposureAndShowsItsSlider() {
        CoolCameraMainActivity activity = open();
        activity.exposureButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap sets compensation and the slider both to 6 and hides the settings button;
        // a second tap hides the slider.
        assertEquals(6, params(activity).getExposureCompensation());
        assertEquals(View.VISIBLE, activity.exposureSeekBar.getVisibility());
        assertEquals(6, activity.exposureSeekBar.getProgress());
        assertEquals(View.INVISIBLE, activity.settingsButton.getVisibility());
        activity.exposureButton.performClick();
        assertEquals(View.GONE, activity.exposureSeekBar.getVisibility());
    }

    @Test
    public void colourTemperatureIsSavedOutsideProMode() {
        CoolCameraMainActivity activity = open();
        activity.colorTemperatureBar.setProgress(100);
        // Outside pro mode, progress 100 gives a temperature of 0.6 and is saved.
        assertEquals(0.6f, activity.glRender.colorFilter.temperature, 1e-6);
        assertEquals(100, prefs.getInt("preference_color_temperature_value", 0));
        activity.openProMode();
        activity.colorTemperatureBar.setProgress(0);
        // In pro mode, progress 0 gives -0.3 but the saved value keeps 100, so pro mode changes
        // are not stored.
        assertEquals(-0.3f, activity.glRender.colorFilter.temperature, 1e-6);
        assertEquals(100, prefs.getInt("preference_color_temperature_value", 0));
    }

    static List<Intent> primeOffers(Context context) {
        List<Intent> offers = new ArrayList<>();
        // Collects every show_prime_view broadcast sent after this point.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                offers.add(intent);
            }
        }, new IntentFilter("show_prime_view"));
        return offers;
    }

    @Test
    public void randomFilterAppliesFreeFiltersAndOffersPrimeForPremiumOnes() {
        CoolCameraMainActivity activity = open();
        List<Intent> primeOffers = primeOffers(activity);
        int applied = 0;
        // Picks are random, so the loop taps up to 200 times until it has seen at least one prime
        // offer and at least one applied filter.
        for (int i = 0; i < 200 && (primeOffers.isEmpty() || applied == 0); i++) {
            FilterType before = activity.glRender.filterType;
            int offers = primeOffers.size();
            activity.randomFilterButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A new offer means the pick was premium: the filter must stay as it was.
            if (primeOffers.size() > offers) {
                assertEquals(before, activity.glRender.filterType);
            } else {
                applied++;
                String name = FilterNames.getFilterName(activity.glRender.filterType);
                assertEquals(name, activity.messageText.getText().toString());
                // The adapter's selected index equals the filter's ordinal, so its rows follow
                // FilterType order.
                assertEquals(activity.glRender.filterType.ordinal(), activity.filterAdapter.selectedIndex);
                assertEquals(View.VISIBLE, activity.filterPanel.getVisibility());
            }
        }
        assertFalse(primeOffers.isEmpty());
        assertTrue(applied > 0);
        // paid users get the premium ones too
        prefs.edit().putBoolean("is_prime_month", true).apply();
        int offers = primeOffers.size();
        List<String> premium = List.of("Nostalgia", "Pink", "Oslo", "Rococo", "Rise", "Rosy", "Romance", "Skin Whiten", "Sweets", "Sakura");
        // Taps until a premium filter lands, giving up after 200 taps; no new offer may have been
        // sent on the way.
        for (int i = 0; i < 200 && !premium.contains(FilterNames.getFilterName(activity.glRender.filterType)); i++) {
            activity.randomFilterButton.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(premium.contains(FilterNames.getFilterName(activity.glRender.filterType)));
        assertEquals(offers, primeOffers.size());
    }

    @Test
    public void compareShowsTheOriginalWhileHeld() {
        CoolCameraMainActivity activity = open();
        activity.glRender.setFilter(FilterType.SAKURA);
        // While pressed, the renderer shows no filter and the message reads Original; on release
        // the chosen filter returns.
        touch(activity.compareButton, MotionEvent.ACTION_DOWN);
        assertEquals(FilterType.NONE, activity.glRender.filterType);
        assertEquals("Original", activity.messageText.getText().toString());
        touch(activity.compareButton, MotionEvent.ACTION_UP);
        assertEquals(FilterType.SAKURA, activity.glRender.filterType);
    }

    @Test
    public void modeTabsSwitchPhotoVideoAndTheThirdMode() {
        CoolCameraMainActivity activity = open();
        // Tab 1 turns video mode on and shows the speed controls; tab 2 turns it off again and
        // sets normal mode.
        activity.indicatorView.getChildAt(1).performClick();
        settle(activity);
        assertTrue(CoolCameraApplication.videoMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speed_layout).getVisibility());
        assertEquals(View.GONE, activity.albumButton.getVisibility());
        activity.indicatorView.getChildAt(2).performClick();
        settle(activity);
        assertFalse(CoolCameraApplication.videoMode);
        assertTrue(CoolCameraMainActivity.isNormalMode);
        assertEquals(View.INVISIBLE, activity.filterButton.getVisibility());
        // In this mode the eighth more-item reads reduction_on.
        assertEquals("reduction_on", activity.moreItems.get(7));
        // beauty sub-tabs
        activity.beautyPager.setCurrentItem(2);
        assertTrue(activity.faceliftActive && !activity.smoothActive);
        activity.findViewById(R.id.tv_beauty_3).performClick();
        assertEquals(3, activity.beautyPager.getCurrentItem());
        assertTrue(activity.bigeyesActive && !activity.faceliftActive);
        // closing the beauty panel leaves its icon once the fade ends
        activity.beautyButton.performClick();
        // Two taps open the panel and close it again; 300 ms lets the closing fade finish before
        // the icon is checked.
        activity.beautyButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, activity.beautyIcon.getVisibility());
    }

    @Test
    public void holdingTheShutterInVideoRecordsThenOpensThePreview() {
        // The FHD video size gives a recorder width of 1920.
        prefs.edit().putString("rear_camera_video_size", "video_size_fhd").apply();
        CoolCameraMainActivity activity = open();
        activity.indicatorView.getChildAt(1).performClick();
        settle(activity);
        activity.fastSpeedLabel.performClick();
        assertTrue(CoolCameraMainActivity.isFastSpeed);
        // The long press starts recording and ACTION_UP stops it.
        activity.takePhotoButton.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CoolCameraApplication.recording);
        assertEquals(1920, shadowOf(activity.cameraManager.cameraController.recorder).getVideoWidth());
        touch(activity.takePhotoButton, MotionEvent.ACTION_UP);
        assertFalse(CoolCameraApplication.recording);
        // Two seconds pass before the preview screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoolCameraShowVideoActivity.class.getName(), preview.getComponent().getClassName());
        // The file goes under DCIM/s24 camera, with the s20_ prefix and an mp4 ending.
        assertTrue(preview.getStringExtra("saved_media_file").matches(".*/DCIM/s24 camera/s20_\\d+\\.mp4"));
        assertEquals(0, preview.getIntExtra("video_time", -1));
    }

    @Test
    public void switchingReopensTheOtherCamera() {
        CoolCameraMainActivity activity = open();
        activity.findViewById(R.id.btn_switch).performClick();
        // Capture is disabled while the switch runs and enabled again once the front camera, id 1,
        // is open.
        assertFalse(CoolCameraMainActivity.captureEnabled);
        settle(activity);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(activity.preview.isFacingFront && activity.glRender.frontCamera);
        assertTrue(CoolCameraMainActivity.captureEnabled);
    }

    @Test
    public void exitSavesTheSessionAndOpensTheHomeScreen() {
        CoolCameraMainActivity activity = open();
        activity.findViewById(R.id.btn_exit).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraHomePageActivity.class.getName(), home.getComponent().getClassName());
        // Exit stores tab index 0 and writes the night-scene flag as false, which the default of
        // true shows.
        assertEquals(0, prefs.getInt("indicator_select_index_when_finish", -1));
        assertFalse(prefs.getBoolean("preference_photo_night_scene", true));
    }

    @Test
    public void pickingASceneSavesAndAppliesIt() {
        CoolCameraMainActivity activity = open();
        setParams(activity, "scene-mode-values", "auto,night,beach");
        activity.findViewById(R.id.btn_scene).performClick();
        RecyclerView scenes = activity.findViewById(R.id.rv_scene);
        // Zero specs are unspecified measures; the layout after them creates the row holders.
        scenes.measure(0, 0);
        scenes.layout(0, 0, 1000, 1000);
        // The row is found through sceneList, so the check does not depend on where night sits in
        // the list.
        scenes.findViewHolderForAdapterPosition(activity.sceneList.indexOf("night")).itemView.performClick();
        shadowOf(activity.cameraThread.getLooper()).idle();
        assertEquals("night", prefs.getString("preference_scene", null));
        assertEquals("night", params(activity).getSceneMode());
        assertEquals("Night", activity.sceneText.getText().toString());
    }

    // Lays the list out and taps its row.
    static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Lays the list out and gives its row.
    static View row(RecyclerView list, int position) {
        // An exact width and a height of at most 2000 lay out enough rows for the positions used
        // here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void moreRowsToggleTheirSettings() {
        CoolCameraMainActivity activity = open();
        // HDR and night are supported here, so rows 1 and 9 can set those scene modes.
        setParams(activity, "scene-mode-values", "auto,hdr,night");
        activity.settingsButton.performClick();
        RecyclerView more = activity.moreRecyclerView;
        tapRow(more, 1);
        shadowOf(activity.cameraThread.getLooper()).idle();
        assertEquals("hdr", params(activity).getSceneMode());
        tapRow(more, 2);
        assertEquals("preference_grid_3x3", prefs.getString("preference_grid", null));
        tapRow(more, 3);
        tapRow(more, 4);
        assertTrue(prefs.getBoolean("preference_shutter_sound", false));
        tapRow(more, 5);
        // Row 5 turns the vignette on with a strength of 5, and row 1 then reads hdr_off.
        assertEquals(5, activity.vignetteSeekBar.getProgress());
        assertEquals("hdr_off", activity.moreItems.get(1));
        tapRow(more, 6);
        tapRow(more, 6);
        tapRow(more, 7);
        tapRow(more, 8);
        assertTrue(prefs.getBoolean("preference_straighten", false));
        tapRow(more, 9);
        shadowOf(activity.cameraThread.getLooper()).idle();
        assertEquals("night", params(activity).getSceneMode());
        tapRow(more, 10);
        assertEquals(View.VISIBLE, activity.proModeLayout.getVisibility());
        tapRow(more, 11);
        // After the taps above, each row's state stands as listed, with row 1 reading hdr_useless.
        assertEquals(List.of("setting", "hdr_useless", "grid_3x3", "touch_on", "sound_on", "vignette_on", "tilt_line_shift",
                "reduction_on", "straighten_on", "night_on", "pro_on", "food_on"), activity.moreItems);
        tapRow(more, 11);
        tapRow(more, 6);
        // After food is turned off and row 6 tapped, row 1 reads hdr_off again.
        assertEquals("hdr_off", activity.moreItems.get(1));
        activity.settingsButton.performClick();
        // Row 0 opens the settings screen and hides the more panel.
        tapRow(more, 0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoolCameraSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(View.GONE, activity.moreLayout.getVisibility());
    }

    @Test
    public void collageGridsSplitThePreviewUntilCancelled() {
        CoolCameraMainActivity activity = open();
        activity.findViewById(R.id.btn_collage).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_collage_bg).getVisibility());
        activity.findViewById(R.id.ib_collage_2x2).performClick();
        // A 2x2 grid turns collage mode on, splits the preview, shows the auto-collage button and
        // hides the grid picker.
        assertTrue(activity.collageMode);
        assertEquals("2x2", activity.preview.collageGrid);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_auto_collage).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_collage_bg).getVisibility());
        // Picking the 1x1 ratio leaves collage mode.
        activity.findViewById(R.id.ib_ratio_1x1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.collageMode);
    }

    @Test
    public void faceStickerPackDownloadsFromTheServerAndIsSelected() throws Exception {
        DownloadServer.start();
        CoolCameraMainActivity activity = open();
        activity.stickerButton.performClick();
        assertEquals(View.VISIBLE, activity.stickerPanel.getVisibility());
        // Tab 3 is the face pack, which has to be downloaded; its state is stored under the key
        // face.
        tapRow(activity.findViewById(R.id.rv_sticker_tab), 3);
        waitFor(() -> "downloaded".equals(prefs.getString("face", null)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.stickerTabAdapter.selectedPosition);
        assertTrue(new File(EffectPaths.getStickerDir(), "face/hat.png").isFile());
        assertFalse(activity.stickerTabAdapter.downloadDialog.isShowing());
        RecyclerView stickers = activity.stickerRecyclerView;
        // The unpacked pack lists three stickers.
        assertEquals(3, stickers.getAdapter().getItemCount());
        tapRow(stickers, 0);
        assertTrue(activity.effectApplied);
        assertEquals("cat_ears", prefs.getString("selected_effect", null));
        // The applied sticker is the png inside the face folder.
        assertTrue(activity.cameraSettings2.effect.path.endsWith("face/cat_ears.png"));
        // tapping the sticker on the camera takes it off
        tapRow(stickers, 0);
        assertFalse(activity.effectApplied);
        assertEquals(null, activity.cameraSettings2.effect);
    }

    @Test
    public void effectsTabListsTheBundledEffectsUnpackedAfresh() throws Exception {
        // A leftover file in the local effects folder, which must not show up as an effect.
        File stale = new File(EffectPaths.getLocalEffectDir(), "old/x.png");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        CoolCameraMainActivity activity = open();
        activity.stickerButton.performClick();
        RecyclerView effects = activity.stickerRecyclerView;
        assertEquals(activity.effectAdapter, effects.getAdapter());
        List<String> names = new ArrayList<>();
        activity.effectAdapter.effects.forEach(e -> names.add(e.name));
        // Only the bundled effects none and soft are listed.
        assertEquals(List.of("none", "soft"), names);
        tapRow(effects, 1);
        assertEquals("soft", activity.selectedEffect.name);
        assertEquals(View.VISIBLE, activity.effectContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.compareButton.getVisibility());
    }

    @Test
    public void failedPackDownloadCanBeRetried() throws Exception {
        String server = System.getProperty("download.server");
        // Points downloads at port 1 on the local host, where nothing listens, so the pack
        // download fails; the finally block puts the earlier value back.
        System.setProperty("download.server", "http://localhost:1");
        try {
            CoolCameraMainActivity activity = open();
            activity.stickerButton.performClick();
            RecyclerView tabs = activity.findViewById(R.id.rv_sticker_tab);
            tapRow(tabs, 3);
            // Waits until the face key is gone again and the failure dialog exists.
            waitFor(() -> !prefs.contains("face") && activity.stickerTabAdapter.downloadDialog != null);
            ViewGroup content = activity.stickerTabAdapter.downloadDialog.findViewById(android.R.id.content);
            // The message is the first child of the first child of the dialog's content.
            TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertEquals("The server is busy, please try later", text.getText().toString());
            CoolStickerTabAdapter.TabViewHolder tab = (CoolStickerTabAdapter.TabViewHolder) tabs.findViewHolderForAdapterPosition(3);
            assertEquals(View.VISIBLE, tab.downloadIcon.getVisibility());
            // After the failure the tab is idle again, its spinner stopped, and the selection
            // stays at tab 0.
            assertFalse(tab.loadingView.started);
            assertEquals(0, activity.stickerTabAdapter.selectedPosition);
        } finally {
            if (server != null) {
                System.setProperty("download.server", server);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void holdingTheShutterSavesTheBurstFrames() throws Exception {
        CoolCameraMainActivity activity = open();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The long press starts a burst; the loop runs three 100 ms frame periods, so three frames
        // are collected.
        activity.takePhotoButton.performLongClick();
        // the camera sends a preview frame every 100 ms
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shadowOf(activity.cameraThread.getLooper()).idle();
        }
        assertEquals(3, CoolCameraApplication.burstFrames.size());
        touch(activity.takePhotoButton, MotionEvent.ACTION_UP);
        assertFalse(CoolCameraApplication.burstCapturing);
        // Alpha 0.5 marks the save in progress; 1 means it has finished.
        assertEquals(0.5f, activity.takePhotoButton.getAlpha(), 0);
        waitFor(() -> activity.takePhotoButton.getAlpha() == 1f);
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        String name = saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        assertTrue(name.matches("s20_burst_\\d+\\.jpg"));
        assertEquals("DCIM/s24 camera", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // each frame is the scene turned upright (rear camera: a quarter turn), the test card's
        // blue quarter now top left
        for (int i = 1; i <= 3; i++) {
            // Frames are saved numbered from 1 in a folder named after the burst file without
            // .jpg, for example s20_burst_123/1.jpg, under the external files dir.
            Bitmap frame = BitmapFactory.decodeFile(new File(activity.getExternalFilesDir(null), name.replace(".jpg", "") + "/" + i + ".jpg").getPath());
            // A quarter turn makes the 640 by 480 scene 480 wide.
            assertEquals(480, frame.getWidth());
            assertColor(0xFF0000FF, frame.getPixel(10, 10));
        }
    }

    @Test
    public void releasingTheShutterBeforeAnyBurstFrameEndsTheSaveWithAnError() throws Exception {
        CoolCameraMainActivity activity = open();
        activity.takePhotoButton.performLongClick();
        // Releasing before any frame arrives leaves nothing to save, so the save ends with the
        // error toast.
        touch(activity.takePhotoButton, MotionEvent.ACTION_UP);
        waitFor(() -> activity.takePhotoButton.getAlpha() == 1f);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAFilterRowAppliesThatFilter() {
        CoolCameraMainActivity activity = open();
        List<Intent> primeOffers = primeOffers(activity);
        activity.filterButton.performClick();
        RecyclerView filters = activity.filterRecyclerView;
        // Row 3 is AUTUMN; the selected row's text turns the accent colour.
        tapRow(filters, 3);
        assertEquals(FilterType.AUTUMN, activity.glRender.filterType);
        assertEquals("Autumn", activity.messageText.getText().toString());
        assertEquals(3, activity.filterAdapter.selectedIndex);
        assertEquals(activity.getColor(R.color.cool_s20_accent_color), ((TextView) row(filters, 3)).getCurrentTextColor());
        // a premium filter offers prime to the unpaid
        filters.scrollToPosition(FilterType.SAKURA.ordinal());
        tapRow(filters, FilterType.SAKURA.ordinal());
        // A premium row leaves the filter at AUTUMN and sends exactly one prime offer.
        assertEquals(FilterType.AUTUMN, activity.glRender.filterType);
        assertEquals(1, primeOffers.size());
    }

    @Test
    public void aDownloadedEffectReachesTheRendererAsItsFolder() throws Exception {
        DownloadServer.start();
        CoolCameraMainActivity activity = open();
        activity.stickerButton.performClick();
        // Tab 1, then row 5, which holds the online effect local_1.
        tapRow(activity.findViewById(R.id.rv_sticker_tab), 1);
        tapRow(activity.stickerRecyclerView, 5);
        // Waits for the download to finish and the effect to reach the renderer.
        waitFor(() -> activity.cameraSettings2.effect != null);
        assertEquals("local_1", activity.selectedEffect.name);
        assertEquals(new File(EffectPaths.getOnlineEffectDir(), "local_1").getPath(), activity.cameraSettings2.effect.path);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraThatFindsFacesOffersDetectionAndFramesTheFaces() throws Exception {
        prefs.edit().putBoolean("preference_face_detection", true).apply();
        // Set on camera 0 before the screen opens it, so the screen sees the camera as able to
        // detect faces.
        Camera rear = Camera.open(0);
        Camera.Parameters p = rear.getParameters();
        p.set("max-num-detected-faces-hw", "4");
        rear.setParameters(p);
        rear.release();
        CoolCameraMainActivity activity = open();
        CoolCameraSettingsActivity settings = Robolectric.buildActivity(CoolCameraSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The settings screen then offers face detection.
        assertNotNull(((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("preference_face_detection"));
        Camera camera = activity.cameraManager.cameraController.device;
        // Reads the face listener the screen registered on the device, so a face can be delivered
        // by hand.
        java.lang.reflect.Field listener = Camera.class.getDeclaredField("mFaceListener");
        listener.setAccessible(true);
        Camera.Face face = new Camera.Face();
        // Face rects use the range -1000 to 1000, so -500 to 500 is the middle half on both axes:
        // on a 400 by 600 preview, x 100 to 300 and y 150 to 450.
        face.rect = new Rect(-500, -500, 500, 500);
        ((Camera.FaceDetectionListener) listener.get(camera)).onFaceDetection(new Camera.Face[]{face}, camera);
        Bitmap shown = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        activity.preview.layout(0, 0, 400, 600);
        activity.preview.draw(new Canvas(shown));
        // the camera's middle half is the preview's
        assertEquals(activity.getColor(R.color.cool_s20_accent_color), shown.getPixel(100, 300));
        assertEquals(0, shown.getPixel(200, 300));
        p.remove("max-num-detected-faces-hw");
    }

    // A photo with the shutter, as saved.
    static Bitmap shoot(CoolCameraMainActivity activity) {
        activity.takePhotoButton.performClick();
        // The main looper is idled so the save finishes before the file at lastPhoto is decoded.
        shadowOf(Looper.getMainLooper()).idle();
        return BitmapFactory.decodeFile(activity.lastPhoto);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDateStampMarksTheBottomRightCornerOnly() {
        CoolCameraMainActivity activity = open();
        Bitmap picture = shoot(activity);
        // The first shot has no stamp; the second has the date format on.
        prefs.edit().putString("preference_stamp_dateformat", "preference_stamp_dateformat_yyyymmdd").apply();
        Bitmap saved = shoot(activity);
        // (written again as JPEG, the picture changes a little at the card's sharp colour edges)
        int changed = 0;
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                int a = picture.getPixel(x, y), b = saved.getPixel(x, y);
                // A summed channel difference above 150 counts as a real change; smaller ones are
                // JPEG noise.
                if (Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) > 150) {
                    // Every changed pixel must lie in the right half of the bottom quarter of the
                    // 640 by 480 picture.
                    assertTrue(x + "," + y, x > 320 && y > 360);
                    changed++;
                }
            }
        }
        // More than 100 changed pixels shows the stamp is really there.
        assertTrue(changed > 100);
    }

    @Test
    public void theStampTakesTheChosenDateAndTimeFormats() {
        CoolCameraMainActivity activity = open();
        Date date = new GregorianCalendar(2024, Calendar.MARCH, 7, 15, 4).getTime();
        // Each case gives the date format, the time format and the expected text; none with none
        // gives an empty stamp, and default joins the locale's date and time with a space.
        String[][] cases = {{"none", "none", ""}, {"yyyymmdd", "none", "2024/03/07"}, {"ddmmyyyy", "24hour", "07/03/2024 15:04"},
                {"mmddyyyy", "12hour", "03/07/2024 03:04 PM"}, {"none", "24hour", "15:04"},
                {"default", "default", DateFormat.getDateFormat(activity).format(date) + " " + DateFormat.getTimeFormat(activity).format(date)}};
        for (String[] formats : cases) {
            prefs.edit().putString("preference_stamp_dateformat", "preference_stamp_dateformat_" + formats[0])
                    .putString("preference_stamp_timeformat", "preference_stamp_timeformat_" + formats[1]).apply();
            assertEquals(formats[2], activity.stampText(date));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFrontShotWithMirrorOnIsTheMirrorImage() {
        // The front camera as the default, with mirroring on.
        prefs.edit().putString("preference_default_camera", "default_front_camera").putBoolean("preference_f_camera_mirror", true).apply();
        CoolCameraMainActivity activity = open();
        // the test card mirrored: green top left, red top right
        Bitmap photo = shoot(activity);
        assertColor(0xFF00FF00, photo.getPixel(10, 10));
        assertColor(0xFFFF0000, photo.getPixel(630, 10));
        // the rear camera's is not
        activity.findViewById(R.id.btn_switch).performClick();
        settle(activity);
        // After switching to the rear camera, the top-left pixel is red again, so rear shots are
        // not mirrored.
        assertColor(0xFFFF0000, shoot(activity).getPixel(10, 10));
    }

    @Test
    public void theFloatingShutterDragsAndTakesPhotos() {
        prefs.edit().putBoolean("preference_floating_camera_button", true).apply();
        CoolCameraMainActivity activity = open();
        View shutter = activity.floatingShutter;
        assertEquals(View.VISIBLE, shutter.getVisibility());
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        touch(shutter, MotionEvent.ACTION_DOWN);
        // Moving from the down point at (1, 1) to (101, 51) shifts the button by 100 and 50, and
        // the drag saves nothing.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 101, 51, 0));
        touch(shutter, MotionEvent.ACTION_UP);
        assertEquals(100, shutter.getTranslationX(), 0);
        assertEquals(50, shutter.getTranslationY(), 0);
        assertTrue(resolver.getInsertStatements().isEmpty());
        // A press and release with no move takes one photo.
        touch(shutter, MotionEvent.ACTION_DOWN);
        touch(shutter, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, resolver.getInsertStatements().size());
    }

    @Test
    public void withZoomLensOnThreeTimesOpensTheSecondRearCamera() {
        prefs.edit().putBoolean("preference_photo_zoom_lens", true).apply();
        // Two cameras to start with: a rear one at id 0 and a front one at id 1.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        try {
            CoolCameraMainActivity activity = open();
            // one rear camera: the zoom as ever
            setParams(activity, "zoom-supported", "true", "max-zoom", "3", "zoom-ratios", "100,200,300,400");
            // With one rear camera, 3x only zooms: index 2 on camera 0.
            activity.rearThreeXView.performClick();
            assertEquals(2, params(activity).getZoom());
            assertEquals(0, ShadowCamera.getLastOpenedCameraId());
            // Once a second rear camera exists at id 2, 3x opens it, and 1x goes back to camera 0
            // at zoom 0.
            ShadowCamera.addCameraInfo(2, back);
            activity.rearThreeXView.performClick();
            assertEquals(2, ShadowCamera.getLastOpenedCameraId());
            activity.rearOneXView.performClick();
            assertEquals(0, ShadowCamera.getLastOpenedCameraId());
            assertEquals(0, params(activity).getZoom());
        } finally {
            // Clears the added camera info so later tests see the default cameras.
            ShadowCamera.clearCameraInfo();
        }
    }
}
