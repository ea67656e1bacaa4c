/*
 * Robolectric tests drive ClipboardActivity on the simulated main looper, opening it on a
 * generated PNG and then pressing its buttons, panels and sticker icons before checking bitmaps,
 * view visibility, preferences and started intents. Shared helpers open the activity through one
 * static controller, poll the looper until background loading settles, force RecyclerView layout
 * so list items can be clicked, and dispatch synthetic touches. The shape and crop tests build the
 * second screen from the intent the activity started, finish it, then pause and resume the
 * controller before reading the sticker back. Static fields such as sharedBitmap, fromEdit and
 * isActive live across tests, so open clears sharedBitmap first and the edit test resets fromEdit.
 */
package com.bramerel.clipboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.spiral.SpiralActivityTest.png;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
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
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.sticker.BitmapSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.clipboard.handlers.StickerData;
import cool.s20.camera.R;
import servers.DownloadServer;

/**
 * Native graphics mode makes Robolectric rasterize real pixels, which every getPixel, blur and
 * PNG-size assertion here depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipboardActivityTest {

    /**
     * Polls the condition, advancing the main looper 100 ms per round so posted and delayed tasks
     * run, and sleeping 20 ms of real time so background threads can progress; fails with "timed
     * out" once 10 s of wall clock pass.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before any sleep, so a condition already true returns at once
        // without advancing the clock.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        // Runs whatever the finishing work posted, so callers see a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A 200x150 checkerboard of red and blue squares.
    static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 200; x++) {
                // Squares are 10 px: pixel (0,0) gives 0+0, even, red; (10,0) gives 1, odd, blue;
                // (10,10) gives 2, red again.
                bitmap.setPixel(x, y, (x / 10 + y / 10) % 2 == 0 ? 0xFFFF0000 : 0xFF0000FF);
            }
        }
        File file = File.createTempFile("photo", ".png");
        // The temporary file is removed when the test JVM exits, not when the test ends.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * The last opened activity's controller, replaced by each open, so tests can pause and resume
     * that activity to make it read results and preferences.
     */
    static ActivityController<ClipboardActivity> controller;

    static ClipboardActivity open() throws Exception {
        return open(photo());
    }

    static ClipboardActivity open(String path) throws Exception {
        // Left by the edit flow's test, it would add a second sticker.
        ClipboardActivity.sharedBitmap = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipboardActivity.class).putExtra("file_path", path);
        // setup runs the lifecycle through create, start and resume, so the activity is visible
        // before waiting.
        controller = Robolectric.buildActivity(ClipboardActivity.class, intent).setup();
        ClipboardActivity a = controller.get();
        // Decoding and sticker creation finish off the main thread, so both must be seen before
        // tests touch the screen.
        waitFor(() -> a.originalBitmap != null && a.stickerView.getCurrentSticker() != null);
        return a;
    }

    static StickerData sticker(ClipboardActivity a) {
        // Throws if no sticker is selected or the selected one is not a BitmapSticker carrying
        // StickerData.
        return (StickerData) ((BitmapSticker) a.stickerView.getCurrentSticker()).data;
    }

    static Bitmap draw(View view) {
        // Uses the view's current size, so the view must already be laid out: a zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void click(RecyclerView list, int position) {
        // A first 1080x150 layout creates the holders; after scrolling, a second pass lays them
        // out at the new position, without which findViewHolderForAdapterPosition can return null
        // for an item that was off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 150);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 150);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the handlers the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A w x h photo: white with a red top-left quarter.
    static String photo(int w, int h) throws Exception {
        // Named by size in the app's files directory, so two calls with the same size write the
        // same file; photo(400, 400) has red over 0..200 on both axes.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + w + "x" + h + ".png");
        return png(file, w, h, Color.WHITE, new Rect(0, 0, w / 2, h / 2), Color.RED).getPath();
    }

    @Test
    public void photoOpensAsBackgroundAndSticker() throws Exception {
        ClipboardActivity a = open();
        assertEquals(200, a.originalBitmap.getWidth());
        // Both the background and the sticker start at the full 200 px width.
        assertEquals(200, sticker(a).bitmap.getWidth());
        assertEquals(View.VISIBLE, a.borderMenuLayout.getVisibility());
        assertEquals(View.VISIBLE, a.saveBtn.getVisibility());
    }

    @Test
    public void blurSliderBlursTheBackgroundEachTime() throws Exception {
        ClipboardActivity a = open();
        SeekBar slider = a.findViewById(R.id.bg_blur_seekbar);
        // setProgress calls the listener synchronously, so resultBitmap can be read right after
        // each call.
        slider.setProgress(40);
        Bitmap first = a.resultBitmap;
        slider.setProgress(80);
        Bitmap second = a.resultBitmap;
        // A quarter-size preview, blurred both times: red and blue squares melt into purple.
        assertEquals(50, second.getWidth());
        for (Bitmap blurred : new Bitmap[]{first, second}) {
            // Pixel (25,18) lies inside the 50 px wide preview.
            int c = blurred.getPixel(25, 18);
            // c >> 16 & 0xFF is red and c & 0xFF is blue: pure red gives a gap of 255, an even
            // purple near 0, so under 60 means the squares were mixed.
            assertTrue(Integer.toHexString(c), Math.abs((c >> 16 & 0xFF) - (c & 0xFF)) < 60);
        }
    }

    @Test
    public void backgroundTakesAColourAndAPickedColour() throws Exception {
        ClipboardActivity a = open();
        a.bgButton.performClick();
        // The third colour item paints the whole result 0xFFE53935, read at its top-left pixel.
        click(a.bgFragment.list, 2);
        assertEquals(0xFFE53935, a.resultBitmap.getPixel(0, 0));
        a.bgFragment.getView().findViewById(R.id.panel_pick).performClick();
        assertEquals(View.VISIBLE, a.colorContainer.getVisibility());
        // The colour view is laid out 500x200 by hand, since a touch needs a size to map to; a
        // press at its left edge, halfway down, selects pure red.
        a.colorView.layout(0, 0, 500, 200);
        a.colorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
        // Committing applies the picked colour and hides the picker.
        a.pickColorCommit.performClick();
        assertEquals(0xFFFF0000, a.colorView.getColor());
        assertEquals(0xFFFF0000, a.resultBitmap.getPixel(0, 0));
        assertEquals(View.GONE, a.colorContainer.getVisibility());
    }

    @Test
    public void photoWiderThanTheScreenOpensScaledDownToIt() throws Exception {
        // Square, 400 px on the 320 px wide screen: within the height cap, but not the width's.
        ClipboardActivity a = open(photo(400, 400));
        // Both sides come out equal, so the square keeps its shape while shrinking to twice
        // viewWidth.
        assertEquals(2 * a.viewWidth, a.originalBitmap.getWidth());
        assertEquals(2 * a.viewWidth, a.originalBitmap.getHeight());
    }

    @Test
    public void borderTabWithTheStickerDeletedOpensThePanel() throws Exception {
        ClipboardActivity a = open();
        // getCorners returns four x,y pairs in one array; c[0] and c[1] are the first corner.
        float[] c = a.stickerView.getCurrentSticker().getCorners();
        // The close icon at the first corner deletes the sticker; the border menu stays.
        touch(a.stickerView, c[0], c[1], MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertNull(a.stickerView.getCurrentSticker());
        a.menuBorder.performClick();
        // Lets the panel's delayed show run before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, a.borderContainer.getVisibility());
    }

    @Test
    public void borderTabDrawsTheStickerBorderInTheChosenColour() throws Exception {
        ClipboardActivity a = open();
        a.menuBorder.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, a.borderContainer.getVisibility());
        // The third border item sets a 25 px width in 0xFFE53935.
        click(a.borderFragment.list, 2);
        StickerData data = sticker(a);
        assertEquals(25, data.borderSize);
        assertEquals(0xFFE53935, data.borderColor);
        Bitmap drawn = Bitmap.createBitmap(data.getIntrinsicWidth(), data.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        data.draw(new Canvas(drawn));
        // 250 is the 200 px bitmap plus the 25 px border on each side.
        assertEquals(250, drawn.getWidth());
        // Pixel (10,100) falls in the left border band (0..25); alpha near 150 and red near 0xE5
        // show the border colour drawn part-transparent.
        int edge = drawn.getPixel(10, 100);
        assertEquals(150, Color.alpha(edge), 2);
        assertEquals(0xE5, Color.red(edge), 2);
    }

    @Test
    public void shapeScreenCutsTheStickerAndHandsItBack() throws Exception {
        ClipboardActivity a = open();
        float[] corners = a.stickerView.getCurrentSticker().getCorners();
        a.menuShape.performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ClipboardShapeActivity.class.getName(), started.getComponent().getClassName());
        ClipboardShapeActivity shape = Robolectric.buildActivity(ClipboardShapeActivity.class, started).setup().get();
        // The second shape item; its index comes back as getShapeItemSelectPosition below.
        click(shape.findViewById(R.id.shape_items), 1);
        shape.findViewById(R.id.shape_confirm).performClick();
        // The shape screen cuts the bitmap in the background and finishes only when done.
        waitFor(shape::isFinishing);
        // Pausing and resuming is what makes the activity pick up the cut sticker.
        controller.pause().resume();
        Bitmap circle = sticker(a).bitmap;
        // The circle leaves the corner (0,0) transparent and keeps the centre (100,75) opaque.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(255, Color.alpha(circle.getPixel(100, 75)));
        assertEquals(1, a.stickerView.getShapeItemSelectPosition());
        // The cut sticker stands where the uncut one stood, and nothing is left of the uncut one.
        assertArrayEquals(corners, a.stickerView.getCurrentSticker().getCorners(), 0.01f);
        // Icons and border are hidden so the pixel 5 px inside the old top-left corner shows only
        // sticker bitmaps, which the circle leaves clear there.
        a.stickerView.setShowIcons(false);
        a.stickerView.setShowBorder(false);
        assertEquals(0, Color.alpha(draw(a.stickerView).getPixel((int) corners[0] + 5, (int) corners[1] + 5)));
    }

    static void touch(View view, float x, float y, int... actions) {
        for (int action : actions) {
            // Each event has event time 0 and the same point, so a drag needs one call for DOWN
            // and another for MOVE at the new point.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    public void cropIconCropsTheStickerInItsPlace() throws Exception {
        ClipboardActivity a = open();
        float[] corners = a.stickerView.getCurrentSticker().getCorners();
        // The icon at the second corner (corners[2], corners[3]) starts the crop screen.
        touch(a.stickerView, corners[2], corners[3], MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        Intent started = shadowOf(a).getNextStartedActivity();
        // isActive stays true while the crop screen is open and is false again once the result is
        // taken back.
        assertTrue(ClipboardActivity.isActive);
        ActivityController<ClipboardCropActivity> crop = Robolectric.buildActivity(ClipboardCropActivity.class, started).setup();
        ClipboardCropActivity.CropView view = crop.get().cropView;
        RectF shown = new RectF(0, 0, 200, 150);
        // Maps the 200x150 bitmap rectangle through the view's fit matrix into screen coordinates,
        // so touches land on known bitmap points.
        view.fit().mapRect(shown);
        // The left-top corner dragged to the top's middle, then the rectangle moved left past the
        // edge, where it stops.
        touch(view, shown.left, shown.top, MotionEvent.ACTION_DOWN);
        touch(view, shown.centerX(), shown.top, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        // Dragging the left-top corner to the top's middle moves the left edge from 0 to 100.
        assertEquals(new RectF(100, 0, 200, 150), view.crop);
        touch(view, shown.left + shown.width() * 3 / 4, shown.top + shown.height() * 3 / 4, MotionEvent.ACTION_DOWN);
        // Pressing inside at 3/4 and moving left by 3/4 of the width (150 bitmap px) would put the
        // left edge at -50; it stops at 0, giving 0..100.
        touch(view, shown.left, shown.top + shown.height() * 3 / 4, MotionEvent.ACTION_MOVE);
        assertEquals(new RectF(0, 0, 100, 150), view.crop);
        crop.get().findViewById(R.id.crop_confirm).performClick();
        assertTrue(crop.get().isFinishing());
        controller.pause().resume();
        Bitmap cropped = sticker(a).bitmap;
        assertEquals(100, cropped.getWidth());
        assertEquals(150, cropped.getHeight());
        // The crop starts at x = 0, where the checkerboard's first square is red.
        assertEquals(0xFFFF0000, cropped.getPixel(0, 0));
        // Half as wide as the old sticker's box, it stands in the box's middle, not stretched.
        float quarter = (corners[2] - corners[0]) / 4;
        // With old box width W, the new sticker is W/2 wide and centred, so each x moves in by W/4
        // while every y stays.
        assertArrayEquals(new float[]{corners[0] + quarter, corners[1], corners[2] - quarter, corners[3], corners[4] + quarter, corners[5], corners[6] - quarter, corners[7]},
                a.stickerView.getCurrentSticker().getCorners(), 0.01f);
        assertFalse(ClipboardActivity.isActive);
        // Closed, the screen hands nothing back and the sticker stays.
        touch(a.stickerView, corners[2] - quarter, corners[3], MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        crop = Robolectric.buildActivity(ClipboardCropActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        crop.get().findViewById(R.id.crop_close).performClick();
        controller.pause().resume();
        // The same bitmap instance shows no replacement was made.
        assertEquals(cropped, sticker(a).bitmap);
        assertFalse(ClipboardActivity.isActive);
    }

    @Test
    public void flippedStickerTurnedTenDegreesReadsTen() throws Exception {
        ClipboardActivity a = open();
        float[] c = a.stickerView.getCurrentSticker().getCorners();
        // A tap on the icon at the third corner before turning.
        touch(a.stickerView, c[4], c[5], MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // The scale icon's corner turned 10 degrees about the sticker's centre.
        c = a.stickerView.getCurrentSticker().getCorners();
        // cx, cy is the midpoint of the opposite first and fourth corners, the sticker's centre;
        // dx, dy points from there to the fourth corner, which the drag grabs.
        float cx = (c[0] + c[6]) / 2, cy = (c[1] + c[7]) / 2, dx = c[6] - cx, dy = c[7] - cy;
        double t = Math.toRadians(10);
        touch(a.stickerView, c[6], c[7], MotionEvent.ACTION_DOWN);
        // Standard 2D rotation of (dx, dy) by t: with dx = 100, dy = 0 the point moves to (cx +
        // 98.5, cy + 17.4).
        touch(a.stickerView, cx + (float) (dx * Math.cos(t) - dy * Math.sin(t)), cy + (float) (dx * Math.sin(t) + dy * Math.cos(t)), MotionEvent.ACTION_MOVE);
        shadowOf(Looper.getMainLooper()).idle();
        // Expects the digits followed by the degree sign.
        assertEquals("10\u00b0", a.rotateText.getText().toString());
    }

    @Test
    public void frameDownloadsFromTheServerAndIsDrawn() throws Exception {
        // Starts the local test server that serves the frame files.
        DownloadServer.start();
        ClipboardActivity a = open();
        a.frameButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(a.frameFragment.list, 1);
        // The selection changes only after the download completes.
        waitFor(() -> a.frameFragment.selectedPosition == 1);
        RectF rect = a.imageView.getBitmapRect();
        // Tab 1, frame 1: a left and a right piece along the photo's sides.
        int left = draw(a.frameView).getPixel((int) rect.left + 1, (int) rect.centerY());
        assertEquals(255, Color.alpha(left));
        // Downloads land under PhotoEditor/frame_1_1 in the app's external files directory.
        File folder = new File(a.getExternalFilesDir(null), "PhotoEditor/frame_1_1");
        assertTrue(new File(folder, "left.png").isFile());
        // A long press offers to delete the downloaded frame.
        a.frameFragment.list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // Confirming the dialog deletes the folder and clears the selection to -1.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertFalse(folder.exists());
        assertEquals(-1, a.frameFragment.selectedPosition);
    }

    @Test
    public void addPhotoAsksTheHomeScreenOrTheGallery() throws Exception {
        ClipboardActivity a = open();
        a.addButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker is started for result with request code 18.
        assertEquals(18, pick.requestCode);
        Uri picked = Uri.fromFile(new File(photo()));
        // Delivers the picked file URI to the activity as a successful result.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        StickerData added = sticker(a);
        assertEquals(200, added.bitmap.getWidth());
        // The added photo becomes a new sticker bitmap, not the background's.
        assertNotEquals(a.originalBitmap, added.bitmap);

        // A one-element array so the anonymous receiver can record the call.
        boolean[] asked = {false};
        LocalBroadcastManager.getInstance(a).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                asked[0] = true;
            }
        }, new IntentFilter("clipboard_add_photo"));
        // The second press is seen to send the clipboard_add_photo local broadcast.
        a.addButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asked[0]);
        // A path left in preferences is taken on resume: a new sticker is added and the key
        // removed.
        prefs().edit().putString("clipboard_add_photo_path", photo()).apply();
        controller.pause().resume();
        assertNotEquals(added, sticker(a));
        assertNull(prefs().getString("clipboard_add_photo_path", null));
    }

    @Test
    public void saveWritesTheImageToTheGalleryAndOpensTheShareScreen() throws Exception {
        ClipboardActivity a = open();
        // The first gallery (MediaStore) entry inserted gets id 1; its bytes land here.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), file);
        a.saveBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The "don't ask" choice is stored with the format, which the second save below relies on.
        dialog.findViewById(R.id.save_dialog_dont_ask).performClick();
        dialog.findViewById(R.id.save_dialog_save).performClick();
        // Saving runs off the main thread; the share screen starting marks its end.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The share screen receives the saved file's path in extra_output.
        String path = shadowOf(a).getNextStartedActivity().getStringExtra("extra_output");
        ContentValues entry = shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(new File(path).getName(), entry.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("DCIM/os16 camera", entry.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The photo's on-screen rectangle, as the dialog's "Original" size.
        Bitmap saved = BitmapFactory.decodeByteArray(file.toByteArray(), 0, file.size());
        assertEquals(Math.round(a.imageView.getBitmapRect().width()), saved.getWidth());
        // Told not to ask again, the next save takes the stored choice without the dialog.
        assertEquals(".png", prefs().getString("clipboard_save_format_without_show_save_dialog", null));
        a.saveBtn.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // A second gallery insert with the dialog unchanged shows the stored format was used.
        assertEquals(2, shadowOf(a.getContentResolver()).getInsertStatements().size());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void transparentBackgroundSavesTheStickerAlone() throws Exception {
        ClipboardActivity a = open();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), file);
        a.bgButton.performClick();
        // The transparent choice clears the background, read as alpha 0 at the top-left pixel.
        a.bgFragment.getView().findViewById(R.id.panel_transparent).performClick();
        assertEquals(0, Color.alpha(a.resultBitmap.getPixel(0, 0)));
        a.saveBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_dialog_save).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The photo sticker at its own size, not the screen's rectangle.
        Bitmap saved = BitmapFactory.decodeByteArray(file.toByteArray(), 0, file.size());
        // 200 is the sticker bitmap's width, and its top-left is the checkerboard's red square.
        assertEquals(200, saved.getWidth());
        assertEquals(0xFFFF0000, saved.getPixel(0, 0));
    }

    @Test
    public void backClosesThePickerThenThePanelThenAsksToExit() throws Exception {
        ClipboardActivity a = open();
        a.bgButton.performClick();
        a.bgFragment.getView().findViewById(R.id.panel_pick).performClick();
        // Two back presses, from the menu and the toolbar, close the colour picker but leave the
        // background panel open.
        a.menuBack.performClick();
        a.backBtn.performClick();
        assertEquals(View.GONE, a.colorContainer.getVisibility());
        assertEquals(View.VISIBLE, a.bgContainer.getVisibility());
        // The hardware back key then closes the panel.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, a.bgContainer.getVisibility());
        // With nothing open, back shows the exit dialog and the activity keeps running until exit
        // is pressed.
        a.backBtn.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void editFlowDoneHandsTheCompositionBack() throws Exception {
        // Both statics are read during setup, so they are set first; no file_path extra is given.
        ClipboardActivity.fromEdit = true;
        ClipboardActivity.sharedBitmap = BitmapFactory.decodeFile(photo());
        ClipboardActivity a = Robolectric.buildActivity(ClipboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset at once so later tests open in the normal mode.
        ClipboardActivity.fromEdit = false;
        assertEquals(View.GONE, a.saveBtn.getVisibility());
        a.doneBtn.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result intent carries the path of the written composition under file_path.
        Bitmap result = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("file_path"));
        assertEquals(Math.round(a.imageView.getBitmapRect().width()), result.getWidth());
        // The edit flow also sets the from_homepage_edit preference.
        assertTrue(prefs().getBoolean("from_homepage_edit", false));
    }

    @Test
    public void finishBroadcastClosesTheScreen() throws Exception {
        ClipboardActivity a = open();
        // The activity's local receiver for receiver_finish closes it.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("receiver_finish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void startWithoutAPhotoOnlyToasts() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty path starts nothing and shows the no_choose toast instead.
        ClipboardActivity.start(caller, "");
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertEquals(caller.getString(R.string.no_choose), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks every ratio in turn and checks the background's width-to-height ratio after each,
     * within 0.03 to absorb rounding to whole pixels (16/9 is 1.778).
     */
    static void cutEveryRatio(ClipboardActivity a, float whole) {
        a.scaleButton.performClick();
        for (int i = 0; i < ClipboardScaleFragment.RATIOS.length; i++) {
            click(a.scaleFragment.list, i);
            // The first item keeps the whole photo.
            float ratio = i == 0 ? whole : ClipboardScaleFragment.RATIOS[i];
            assertEquals(ClipboardScaleFragment.NAMES[i], ratio, a.originalBitmap.getWidth() / (float) a.originalBitmap.getHeight(), 0.03f);
        }
    }

    @Test
    public void everyRatioOfTheCropPanelCuts() throws Exception {
        ClipboardActivity a = open();
        // 200/150 = 1.333 is the checkerboard photo's own ratio.
        cutEveryRatio(a, 200f / 150);
        a.scaleFragment.closeButton.performClick();
        assertEquals(View.GONE, a.scaleContainer.getVisibility());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xhdpi")
    public void everyRatioCutsATallScreenshotAndAWidePhoto() throws Exception {
        // On a tablet both open nearly whole: 1600x900 and 1080x2400.
        cutEveryRatio(open(photo(1920, 1080)), 16f / 9);
        // 1080/2400 = 0.45, the tall photo's own ratio.
        cutEveryRatio(open(photo(1080, 2400)), 0.45f);
    }

    @Test
    public void failedFrameDownloadSaysSoAndSelectsNothing() throws Exception {
        ClipboardActivity a = open();
        a.frameButton.performClick();
        // Clearing the server property makes the download fail; the finally block restores it for
        // later tests.
        String server = System.getProperty("download.server");
        System.clearProperty("download.server");
        try {
            click(a.frameFragment.list, 2);
            // The download dialog's status text is filled in only after the attempt ends.
            TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.download_text);
            waitFor(() -> status.getText().length() > 0);
            assertEquals("The server is busy, please try later", status.getText().toString());
        } finally {
            if (server != null) System.setProperty("download.server", server);
        }
        // A failed download leaves nothing selected and no frame folder.
        assertEquals(-1, a.frameFragment.selectedPosition);
        assertFalse(new File(a.getExternalFilesDir(null), "PhotoEditor/frame_1_2").exists());
    }
}
