/*
 * Robolectric tests for the background-replacement screen (AlriDexActivity) and the web image
 * search screens (BgWebActivity, BgWebDetailActivity) that feed it. Each test opens the screen on
 * a generated PNG through an Intent carrying input_file_path and waits until the cut-out is the
 * sticker. It then drives views directly, advancing the main looper so posted work and background
 * threads finish. Other screens are imitated by writing SharedPreferences keys and calling
 * pause/resume on the controller. Local broadcasts sent to the home screen are recorded in a list.
 * The 360x640 dp qualifier makes the sticker area 360 pixels wide, which the pixel coordinates
 * below assume.
 */
package com.alriDex;

import static com.spiral.SpiralActivityTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ShareActivity;
import com.bramerel.sticker.BitmapSticker;
import com.cutout.CutOutEditActivity;
import com.lzy.okgo.request.GetRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cool.s20.camera.R;
import servers.DownloadServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AlriDexActivityTest {
    /**
     * Set by each call to open(path), so pause().resume() in a test always reaches the screen
     * opened last.
     */
    private ActivityController<AlriDexActivity> controller;
    /**
     * Actions of every matching local broadcast, in arrival order. JUnit makes a new instance per
     * test, so each test starts with an empty list.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Starts the local download server before every test. Tests that clear or replace the
        // server property rely on this call to put it back for the next test.
        DownloadServer.start();
    }

    // A 120x160 photo: an orange figure (x 40-80, y 40-150) on pale blue.
    private static String photo(Context context, String name, int background) throws Exception {
        return png(new File(context.getFilesDir(), name), 120, 160, background, new Rect(40, 40, 80, 150), 0xFFE67828).getPath();
    }

    // Opens the screen as the picker does and waits for the cut-out; the screen is 360x640, so
    // the photo is worked on at 360x480 (the figure at x 120-240, y 120-450).
    private AlriDexActivity open() throws Exception {
        // A plain host Activity supplies a Context whose files directory holds the photo before
        // the screen under test exists.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AlriDexActivity activity = open(photo(host, "person.png", 0xFFC8DCF0));
        // Both checks are needed: the bitmap is loaded before the cut-out sticker is placed, and
        // the tests read the sticker straight after this returns.
        waitFor(() -> activity.backupBitmap != null && activity.stickerView.getCurrentSticker() != null);
        return activity;
    }

    private AlriDexActivity open(String path) {
        // The component is named with the package name and class so the Intent resolves to the
        // activity the same way an external caller's would.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("cool.s20.camera", AlriDexActivity.class.getName());
        controller = Robolectric.buildActivity(AlriDexActivity.class, intent.putExtra("input_file_path", path)).setup();
        // Only the two actions the screen sends to the home screen are caught: the gallery request
        // and the prime prompt.
        IntentFilter filter = new IntentFilter("alridex_replace_bg_photo");
        filter.addAction("show_prime_view");
        // Registered after setup(), so broadcasts sent while the activity is being created are not
        // recorded.
        LocalBroadcastManager.getInstance(controller.get()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
        return controller.get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times. Each pass advances looper time by 50 ms, about 20 s in all, and
        // really sleeps 10 ms so background threads and the local servers can run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that never becomes true fails the test
        // here rather than later.
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // A fixed 300 ms step that flushes clicks, posted runnables and short animations without
        // waiting on a condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void clickItem(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Clicks the item's image child when it has one, since some adapters put the listener on
        // the image rather than on the row. The position must already be laid out, because its
        // holder is looked up directly.
        View image = item.findViewById(R.id.image);
        (image != null ? image : item).performClick();
        idle();
    }

    private static Bitmap shown(ImageView view) {
        // The view must hold a BitmapDrawable, otherwise the cast throws.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static Bitmap sticker(AlriDexActivity activity) {
        // The current sticker must be a BitmapSticker whose data is a BitmapDrawable.
        return ((BitmapDrawable) ((BitmapSticker) activity.stickerView.getCurrentSticker()).data).getBitmap();
    }

    private static boolean pref(Context context, String key) {
        // A key never written reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    @Test
    public void photoOpensWithTheCutOutAsStickerOnTheTransparentBackground() throws Exception {
        AlriDexActivity activity = open();
        Bitmap cutout = sticker(activity);
        // The 120-pixel-wide photo is scaled three times to 360, so the figure spans x 120-240 and
        // y 120-450.
        assertEquals(360, cutout.getWidth());
        // (180, 400) lies inside the scaled figure, so it keeps the orange exactly.
        assertEquals(0xFFE67828, cutout.getPixel(180, 400));
        // (20, 20) is background, which the cut-out leaves fully transparent.
        assertEquals(0, Color.alpha(cutout.getPixel(20, 20)));
        assertTrue(CutOutEditActivity.cutoutSuccess);
        assertTrue(pref(activity, "is_set_transparent_bg"));
        // The transparent background is shown as a 64-pixel-wide bitmap, not as the photo.
        assertEquals(64, shown(activity.mainImage).getWidth());
    }

    @Test
    public void colourStripPutsAColourBehindAndTransparentBack() throws Exception {
        AlriDexActivity activity = open();
        // Item 4 of the colour strip is black. Item 2 (clicked below) is transparent, and item 1
        // opens the gallery.
        clickItem(activity.colorRecycler, 4);
        Bitmap black = shown(activity.mainImage);
        // The colour fills a bitmap 360 high. (100, 100) is a black pixel of it, and the opacity
        // slider layout appears.
        assertEquals(360, black.getHeight());
        assertEquals(Color.BLACK, black.getPixel(100, 100));
        assertEquals(View.VISIBLE, activity.alphaTouchLayout.getVisibility());
        assertFalse(pref(activity, "is_set_transparent_bg"));
        // Choosing transparent again sets the preference back and restores the 64-wide display.
        clickItem(activity.colorRecycler, 2);
        assertTrue(pref(activity, "is_set_transparent_bg"));
        assertEquals(64, shown(activity.mainImage).getWidth());
    }

    @Test
    public void galleryAsksTheHomeScreenThenTakesThePickedPhoto() throws Exception {
        AlriDexActivity activity = open();
        // Picking from the gallery only broadcasts a request; the picked path comes back through a
        // preference.
        clickItem(activity.colorRecycler, 1);
        assertEquals("alridex_replace_bg_photo", broadcasts.get(0));
        String picked = photo(activity, "picked.png", 0xFF30A050);
        // Imitates the home screen writing the picked photo's path; the screen reads it on resume.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("alridex_replace_bg_photo_path", picked).apply();
        controller.pause().resume();
        Bitmap shown = shown(activity.mainImage);
        // The 120x160 picked photo is decoded to 60 wide.
        assertEquals(60, shown.getWidth()); // decoded at half size
        assertEquals(0xFF30A050, shown.getPixel(2, 2));
        assertTrue(pref(activity, "is_set_gallery_bg"));
        // The path is removed once used, so a later resume does not apply the same photo again.
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("alridex_replace_bg_photo_path", null));
    }

    // The detail screen loads at 600x600: the found image is that size (Glide's scaled decode
    // gives blank bitmaps under Robolectric).
    @Test
    public void webSearchFindsImagesAndTheChosenOneBecomesTheBackground() throws Exception {
        AlriDexActivity activity = open();
        File root = new File(activity.getCacheDir(), "server");
        // The path mirrors the image's path on the server, so the search result points at this
        // file.
        File found = new File(root, "pixabay.com/images/red-flower.png");
        found.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFD53A3A);
        try (FileOutputStream out = new FileOutputStream(found)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Put first in the server's roots list and removed in the finally block, so the red image
        // does not leak into other tests.
        DownloadServer.roots.add(0, root);
        try {
            searchAndApply(activity);
        } finally {
            DownloadServer.roots.remove(root);
        }
    }

    private void searchAndApply(AlriDexActivity activity) throws Exception {
        activity.searchEdit.setText("red flower");
        // The search key of the IME starts the web screen instead of a click.
        activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // The started Intent is taken from the shadow and launched by hand, because Robolectric
        // does not start it.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("red flower", search.getStringExtra("search_name"));
        BgWebActivity web = Robolectric.buildActivity(BgWebActivity.class, search).setup().get();
        // isShowingImage marks the switch from the category list to search results; exactly one
        // hit is expected.
        waitFor(() -> web.isShowingImage);
        assertEquals(1, web.imageUrlList.size());
        idle();
        web.list_view.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(web).getNextStartedActivity();
        BgWebDetailActivity detail = Robolectric.buildActivity(BgWebDetailActivity.class, open).setup().get();
        waitFor(() -> detail.bitmap != null);

        detail.btn_download.performClick();
        // The download button saves a copy and reports it with this toast.
        assertEquals("Image Saved in Gallery", ShadowToast.getTextOfLatestToast());
        detail.btn_web.performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The web button opens the image's own URL in a viewer via ACTION_VIEW.
        assertEquals(web.imageUrlList.get(0).url, page.getDataString());

        // Apply closes both web screens and hands the image over through the web_bg_path
        // preference.
        detail.tv_apply.performClick();
        idle();
        assertTrue(web.isFinishing() && detail.isFinishing());
        // The path is read before resume, because resume consumes and deletes it.
        String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("web_bg_path", null);
        controller.pause().resume();
        idle();
        // The image is stored as JPEG, so the red is checked by channel ranges rather than an
        // exact value.
        int applied = shown(activity.mainImage).getPixel(8, 8); // kept as a JPEG
        assertTrue(Color.red(applied) > 200 && Color.green(applied) < 80);
        // After applying, both the temporary file and the preference are gone.
        assertFalse(new File(saved).exists());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("web_bg_path", null));
    }

    @Test
    public void packDownloadsFromTheServerAndTintsTheCutOutUnderItsSlider() throws Exception {
        AlriDexActivity activity = open();
        Bitmap plain = activity.cutoutBitmap;
        File dir = new File(activity.getExternalFilesDir(null), "cutout");
        // The bloom tab lists downloadable packs; item 0 must be fetched from the server first.
        activity.bloomTab.performClick();
        idle();
        clickItem(activity.imageRecycler, 0);
        // The latest dialog here is the download progress dialog, which must be closed once the
        // pack is shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> activity.foregroundImage.getVisibility() == View.VISIBLE);
        assertFalse(dialog.isShowing());
        assertTrue(new File(dir, "bloom_1/bloom_fore_1.png").exists());
        // The pack arrives as a zip that is unpacked into bloom_1 and then deleted.
        assertFalse(new File(dir, "bloom_1.zip").exists());
        assertEquals(0xFFE86FA8, shown(activity.mainImage).getPixel(10, 10));
        assertEquals(0, activity.imageAdapter.selectedBloom);
        // tinted toward the background, until the slider is drawn to 0
        assertNotEquals(plain.getPixel(180, 400), sticker(activity).getPixel(180, 400));
        // A touch at x 0 on the slider layout sets the tint strength to 0. The sticker then
        // matches the untinted cut-out pixel for pixel.
        activity.alphaTouchLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        activity.alphaTouchLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 10, 0));
        assertEquals(0, activity.alphaSeekBar.getProgress());
        assertEquals(plain.getPixel(180, 400), sticker(activity).getPixel(180, 400));

        // travel packs are one image, kept in the cutout folder
        activity.travelTab.performClick();
        idle();
        // The travel pack is a single JPEG saved directly in the cutout folder. No foreground
        // layer is used, so the foreground view is hidden.
        clickItem(activity.imageRecycler, 0);
        // Waits on the shown pixel because the travel image replaces the bloom one only after its
        // download ends.
        waitFor(() -> shown(activity.mainImage).getPixel(10, 10) == 0xFF4A90D9);
        assertTrue(new File(dir, "travel_1.jpg").exists());
        assertEquals(View.GONE, activity.foregroundImage.getVisibility());
    }

    @Test
    public void saveWritesTheChosenSizeToTheGalleryThenSharesIt() throws Exception {
        AlriDexActivity activity = open();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Robolectric's resolver gives the first inserted image id 1, so writes to that row are
        // captured in png.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), png);
        activity.saveButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.save_dialog_sizes)).check(3);
        // The RadioGroup is checked by view id 3; the assertions below show this saves at half
        // size.
        dialog.findViewById(R.id.save_dialog_save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share Intent carries the gallery path, named from the save time as
        // IMG_yyyyMMdd_HHmmss.png.
        assertTrue(share.getStringExtra("extra_output").matches(".*/DCIM/os16 camera/IMG_\\d{8}_\\d{6}\\.png"));
        // "Normal" is half the photo; the bare cut-out is saved, its background left clear
        Bitmap saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        // Half of the 120-pixel photo gives 60.
        assertEquals(60, saved.getWidth());
        // At half size the figure spans x 20-40 and y 20-75, so (2, 2) is clear background and
        // (30, 50) is opaque figure.
        assertEquals(0, Color.alpha(saved.getPixel(2, 2)));
        assertEquals(0xFF, Color.alpha(saved.getPixel(30, 50)));
    }

    // Saves at the dialog's first size ("Original") and reads the file back.
    private static Bitmap save(AlriDexActivity activity) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Each screen's first MediaStore insert gets id 1, so this works once per activity.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), png);
        activity.saveButton.performClick();
        // The dialog is left at its default choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.save_dialog_save).performClick();
        // Starting the share screen marks the end of the save, so the stream is complete when
        // read.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
    }

    @Test
    public void cutOutKeepsThePhotosShapeOnScreenAndInTheSave() throws Exception {
        AlriDexActivity activity = open();
        float[] c = activity.stickerView.getCurrentSticker().getCorners();
        // The corners are x0,y0 of the top-left and x2 top-right, y5 bottom-left; width over
        // height must equal the photo's 120/160.
        assertEquals(3 / 4f, (c[2] - c[0]) / (c[5] - c[1]), 0.01f);
        // A photo of the same size behind it: the whole cut-out lies on it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("alridex_replace_bg_photo_path", photo(activity, "bg.png", 0xFF30A050)).apply();
        controller.pause().resume();
        Bitmap saved = save(activity);
        // The figure, 40x110 in the photo, is found by its orange pixels.
        int left = saved.getWidth(), right = 0, top = saved.getHeight(), bottom = 0;
        // Only the orange figure has red above 200; the green background (red 0x30) is skipped.
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                if (Color.red(saved.getPixel(x, y)) > 200) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // A box 40 wide and 110 high gives a ratio of about 0.364. The 0.02 tolerance allows for
        // edge pixels softened by scaling.
        assertEquals(40 / 110f, (right - left + 1f) / (bottom - top + 1f), 0.02f);
    }

    @Test
    public void transparentAfterAColourSavesAtTheCutOutsShape() throws Exception {
        AlriDexActivity activity = open();
        clickItem(activity.colorRecycler, 4);
        // Going back to transparent after black must restore the transparent save, not keep the
        // colour's size.
        clickItem(activity.colorRecycler, 2);
        Bitmap saved = save(activity);
        // "Original" keeps the 120x160 of the photo.
        assertEquals(120, saved.getWidth());
        assertEquals(160, saved.getHeight());
    }

    @Test
    public void lockedPacksAskForPrimeAndARewardedOneStillGatesTheSave() throws Exception {
        AlriDexActivity activity = open();
        activity.travelTab.performClick();
        idle();
        // Travel item 3 is locked: the first click only asks the home screen for prime and opens
        // no dialog.
        clickItem(activity.imageRecycler, 3);
        assertEquals("show_prime_view", broadcasts.get(0));
        assertNull(ShadowDialog.getLatestDialog());

        // Imitates a finished rewarded ad; the next click applies the pack and clears the flag.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("watch_ad_success", true).apply();
        clickItem(activity.imageRecycler, 3);
        // showPrimeView stays set, so saving is still gated.
        waitFor(() -> activity.showPrimeView);
        assertFalse(pref(activity, "watch_ad_success"));
        activity.saveButton.performClick();
        idle();
        assertEquals(2, broadcasts.size());
        assertEquals("show_prime_view", broadcasts.get(1));
        // The save is refused: the latest dialog has no save button, so it is not the save dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.save_dialog_save));
    }

    @Test
    public void failedDownloadSaysSoAndLeavesNoFile() throws Exception {
        AlriDexActivity activity = open();
        // With the server property cleared, the download fails and the dialog shows the busy
        // message instead of closing.
        System.clearProperty("download.server");
        activity.natureTab.performClick();
        idle();
        clickItem(activity.imageRecycler, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.content);
        waitFor(() -> "The server is busy, please try later".equals(content.getText().toString()));
        // A failed download leaves no partial nature_1.jpg behind.
        assertFalse(new File(activity.getExternalFilesDir(null), "cutout/nature_1.jpg").exists());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void manualCutOutComesBackAsTheSticker() throws Exception {
        AlriDexActivity activity = open();
        activity.customCutoutButton.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The manual editor receives the same input path as this screen.
        assertEquals(activity.inputFilePath, edit.getStringExtra("input_file_path"));
        CutOutEditActivity editor = Robolectric.buildActivity(CutOutEditActivity.class, edit).setup().get();
        // Erasing the editor's whole cut-out makes the returned sticker fully transparent, so any
        // change is easy to see.
        editor.brushView.cutout.eraseColor(Color.TRANSPARENT); // all rubbed out
        editor.findViewById(R.id.cutout_done).performClick();
        // The editor hands back its result through cutout_temp.png; resume reads the file and
        // deletes it.
        File temp = new File(activity.getExternalFilesDir(null), "cutout_temp.png");
        assertTrue(temp.exists());
        controller.pause().resume();
        assertFalse(temp.exists());
        assertEquals(0, Color.alpha(sticker(activity).getPixel(180, 400)));
        // Both the sticker and the stored cutoutBitmap are replaced, so a later tint starts from
        // the new cut-out.
        assertEquals(0, Color.alpha(activity.cutoutBitmap.getPixel(180, 400)));
    }

    @Test
    public void turningTheCutOutByItsCornerShowsTheAngle() throws Exception {
        AlriDexActivity activity = open();
        float[] c = activity.stickerView.getCurrentSticker().getCorners();
        // Corners 0-1 and 6-7 are opposite, so their midpoint is the sticker's centre.
        float cx = (c[0] + c[6]) / 2, cy = (c[1] + c[7]) / 2;
        // The drag starts at the corner held by corner 6-7.
        activity.stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c[6], c[7], 0));
        // a quarter turn around the centre
        activity.stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, cx - (c[7] - cy), cy + (c[6] - cx), 0));
        // The move maps the corner's offset (dx, dy) from the centre to (-dy, dx), a 90° turn;
        // with dx 50 and dy 70 the finger goes to (cx-70, cy+50).
        idle();
        assertEquals(View.VISIBLE, activity.alphaText.getVisibility());
        assertEquals("90\u00b0", activity.alphaText.getText().toString());
        activity.stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, cx - (c[7] - cy), cy + (c[6] - cx), 0));
        idle();
        // The angle label shows only while the finger is down.
        assertEquals(View.GONE, activity.alphaText.getVisibility());
    }

    @Test
    public void leavingAsksFirstUnlessTheCutOutFailedOrTheHomeScreenCloses() throws Exception {
        AlriDexActivity activity = open();
        // Back asks first; the screen stays open until Exit is pressed.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
        // Leaving by Exit records from_homepage_alridex as true.
        assertTrue(pref(activity, "from_homepage_alridex"));

        AlriDexActivity other = open();
        // receiver_finish, sent by the home screen, closes the screen without asking.
        LocalBroadcastManager.getInstance(other).sendBroadcast(new Intent("receiver_finish"));
        idle();
        assertTrue(other.isFinishing());

        // A missing input file makes the cut-out fail, shows the error toast and hides loading.
        AlriDexActivity failed = open(new File(other.getFilesDir(), "missing.png").getPath());
        waitFor(() -> failed.loadingView.getVisibility() == View.GONE);
        assertEquals(failed.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        failed.backButton.performClick();
        assertTrue(failed.isFinishing());
        // After a failed cut-out, back closes at once: no new dialog is shown, so the latest is
        // still the one from the first screen.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void beforeAndroid10TheWebImageIsSavedIntoAFolderMadeForIt() throws Exception {
        String url = DownloadServer.start() + "/pixabay.com/images/red-flower.png";
        BgWebDetailActivity detail = Robolectric.buildActivity(BgWebDetailActivity.class,
                new Intent().putExtra("web_image_url", url)).setup().get();
        waitFor(() -> detail.bitmap != null);
        // SDK 28 takes the save path used before scoped storage. It is set back to 35 in finally
        // so other tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            detail.btn_download.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("Image Saved in Gallery", ShadowToast.getTextOfLatestToast());
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/os16 camera");
        // Saving makes the DCIM/os16 camera folder and writes exactly one file into it.
        assertEquals(1, folder.listFiles().length);
    }

    // The first search's failure is held until the second search asks; the screen still shows
    // the second search's image.
    @Test
    public void aNewSearchShowsItsOwnImagesWhateverTheOneItReplacedGets() throws Exception {
        String images = DownloadServer.start() + "/pixabay.com/images/";
        CountDownLatch secondAsked = new CountDownLatch(1);
        // A stub search server on a free local port decides the answer to each search by its
        // query.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), 0), 0);
        server.createContext("/", exchange -> {
            // The red search waits for the second search to arrive (at most 3 s) and then fails
            // with 503, so its failure comes after the second started.
            if (exchange.getRequestURI().getQuery().contains("q=red")) {
                try {
                    secondAsked.await(3, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                exchange.sendResponseHeaders(503, -1);
            } else {
                // Releases the first request, then answers with a single hit whose image is served
                // by DownloadServer.
                secondAsked.countDown();
                byte[] body = ("{\"hits\":[{\"webformatURL\":\"" + images + "blue-sky.png\"}]}").getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        // A thread pool lets the blocked first request and the second one be served at once.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Points searches at the stub; DownloadServer.start() in finally restores the server setup
        // used by other tests.
        System.setProperty(GetRequest.SERVER, "http://localhost:" + server.getAddress().getPort());
        try {
            BgWebActivity web = Robolectric.buildActivity(BgWebActivity.class).setup().get();
            web.et_edit_text.setText("red flower");
            web.btn_search.performClick();
            web.et_edit_text.setText("blue sky");
            web.btn_search.performClick();
            // searchTask now refers to the second search, and only that task is awaited.
            BgWebActivity.SearchTask second = web.searchTask;
            waitFor(() -> second.getStatus() == AsyncTask.Status.FINISHED);
            assertTrue(web.isShowingImage);
            // The late 503 from the first search must not replace or clear the second search's
            // results.
            assertEquals(images + "blue-sky.png", web.imageUrlList.get(0).url);
        } finally {
            server.stop(0);
            DownloadServer.start();
        }
    }

    @Test
    public void webScreenListsCategoriesAndKeywordsAndSaysWhenNothingIsFound() throws Exception {
        BgWebActivity web = Robolectric.buildActivity(BgWebActivity.class).setup().get();
        // Before any search the list shows 16 category tiles; the popular tab shows 24 keywords.
        assertEquals(16, web.list_view.getAdapter().getItemCount());
        web.btn_tab_popular.performClick();
        assertEquals(24, web.list_view.getAdapter().getItemCount());
        web.et_edit_text.setText("zebra");
        // Text in the box makes the clear button visible.
        assertEquals(View.VISIBLE, web.btn_clear.getVisibility());
        web.btn_search.performClick();
        waitFor(() -> web.searchTask.getStatus() == AsyncTask.Status.FINISHED);
        // A search with no results reports the same busy message, and the list returns to the 16
        // categories.
        assertEquals("The server is busy, please try later", ShadowToast.getTextOfLatestToast());
        assertEquals(16, web.list_view.getAdapter().getItemCount());
    }
}
