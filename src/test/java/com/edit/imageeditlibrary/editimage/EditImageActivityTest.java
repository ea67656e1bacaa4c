/*
 * Robolectric tests for the photo editor and the screens and panels it opens, run with native
 * graphics so bitmaps hold real pixels. open writes a 120x90 striped PNG, starts the editor on it
 * as the picker would, and waits until the editing frame is laid out. The input helpers drive
 * views and then idle the main looper, so work posted by a click or touch runs before the asserts.
 * listen records local broadcasts by action, which lets tests count prompts such as the prime
 * offer. Several tests first set default shared preferences that make the editor open a panel or
 * screen on start.
 */
package com.edit.imageeditlibrary.editimage;

import static com.spiral.SpiralActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ShareActivity;
import com.bramerel.clipboard.ClipboardActivity;
import com.bramerel.mosaic.MosaicView;
import com.doodle.gesture.views.GestureFrameLayout;
import com.edit.imageeditlibrary.R;
import com.edit.imageeditlibrary.editimage.fragment.EffectListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    // Opens the editor as the picker does, on a 120x90 photo of 10-pixel stripes.
    static EditImageActivity open() throws Exception {
        // A plain host activity supplies the files directory and the context for the editor's
        // explicit intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int[] pixels = new int[120 * 90];
        for (int i = 0; i < pixels.length; i++) {
            // Columns alternate every 10 pixels between two opaque colours through x / 10 % 2. For
            // example, x = 5 is stripe 0 (first colour), x = 15 is stripe 1, and x = 60 is stripe
            // 6 (first colour again). Every row is identical, so only x picks the colour.
            pixels[i] = (i % 120) / 10 % 2 == 0 ? 0xFF3060C0 : 0xFFE0B090;
        }
        File photo = new File(host.getFilesDir(), "edit.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so later pixel comparisons see the exact stripe colours.
            Bitmap.createBitmap(pixels, 120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(host, EditImageActivity.class).putExtra("file_path", photo.getPath());
        EditImageActivity activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // The frame's width stays zero until it is measured. Waiting for it keeps tests that read
        // view sizes from getting zero.
        waitFor(() -> activity.frameLayout.getVisibility() == View.VISIBLE && activity.frameLayout.getWidth() > 0);
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Fifty milliseconds of looper time lets work posted by the click handler, and short
        // animations, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static ArrayList<String> listen(Context context, String action) {
        ArrayList<String> received = new ArrayList<>();
        // Only broadcasts sent through the same LocalBroadcastManager are recorded. The receiver
        // stays registered, so the returned list keeps growing for the rest of the test.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return received;
    }

    static MotionEvent touch(int action, float... xy) {
        // Coordinates come as x,y pairs, so 2n floats give n pointers. For example, (x0, y0, x1,
        // y1) gives pointers with ids 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0; meta and button state are 0; x and y precision are 1;
        // device, edge flags, source and flags are 0. Any pointer-index bits the caller put into
        // action are kept.
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    // A finger across the view, from a tenth of its width to nine tenths, at y.
    static void stroke(View view, int y) {
        int w = view.getWidth();
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, w / 10f, y));
        // Moves step 5 pixels. For a view 120 wide, x runs 12, 17, … 107, and only the final UP
        // reaches 108, nine tenths of the width.
        for (int x = w / 10; x <= w * 9 / 10; x += 5) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y));
        }
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, w * 9 / 10f, y));
        // Idling runs whatever the UP event posted, such as recording the finished stroke.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filterPanelTurnsThePhotoGrayAndDoneKeepsIt() throws Exception {
        EditImageActivity activity = open();
        // The loaded bitmap is kept so the pixel from before filtering can be compared.
        Bitmap loaded = activity.editBitmap;
        activity.mainMenu.filterButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((LinearLayout) activity.findViewById(R.id.list_items)).getChildAt(1).performClick();
        int gray = activity.editBitmap.getPixel(5, 5);
        assertNotEquals(loaded.getPixel(5, 5), gray);
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        // The image view must show the very bitmap object the editor holds, not a copy.
        assertSame(activity.editBitmap, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap());
        click(activity, R.id.list_done);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_menu).getVisibility());
        // Done returns to the main edit menu and leaves the filtered pixel as it was.
        assertEquals(gray, activity.editBitmap.getPixel(5, 5));
    }

    @Test
    public void openEffectPreferenceOpensTheEffectPanel() throws Exception {
        // apply() updates the in-memory preferences at once, so the editor created next reads the
        // flag.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("edit_open_effect", true).apply();
        EditImageActivity activity = open();
        // 400 ms of looper time lets any delayed start-up action run before the panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.edit_panel) instanceof EffectListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_panel).getVisibility());
    }

    @Test
    public void openStickerPreferenceOpensTheStickerStore() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("edit_open_sticker", true).apply();
        EditImageActivity activity = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StickerStoreActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(EditImageActivity.REQUEST_STICKER, store.requestCode);
    }

    // Opens the frames screen from what the editor started, as the system would.
    static ClipboardActivity frames(EditImageActivity activity, ShadowActivity.IntentForResult started) {
        assertEquals(ClipboardActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(EditImageActivity.REQUEST_FRAME, started.requestCode);
        // The editor's bitmap reaches the frames screen through the static sharedBitmap field, and
        // the test checks it is the same object.
        assertSame(activity.editBitmap, ClipboardActivity.sharedBitmap);
        ClipboardActivity clipboard = Robolectric.buildActivity(ClipboardActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // fromEdit is static. Resetting it stops the value from carrying into later tests in the
        // same process.
        ClipboardActivity.fromEdit = false;
        return clipboard;
    }

    @Test
    public void frameItemOpensTheFramesScreenOnThePictureAndDoneBringsItsPictureBack() throws Exception {
        EditImageActivity activity = open();
        click(activity, R.id.menu_frame);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ClipboardActivity clipboard = frames(activity, started);
        assertEquals(View.VISIBLE, clipboard.doneBtn.getVisibility());
        // 120 is the width of the striped photo, so the frames screen got it unscaled.
        assertEquals(120, clipboard.originalBitmap.getWidth());

        clipboard.doneBtn.performClick();
        Intent result = shadowOf(clipboard).getResultIntent();
        // The result is fed back with the original request intent, so the shadow matches it to
        // REQUEST_FRAME as the system would on return.
        shadowOf(activity).receiveResult(started.intent, shadowOf(clipboard).getResultCode(), result);
        Bitmap framed = BitmapFactory.decodeFile(result.getStringExtra("file_path"));
        assertEquals(framed.getWidth(), activity.editBitmap.getWidth());
        // Comparing the top-middle pixel (x = width / 2, y = 5) shows the editor adopted the
        // framed file, not only its size.
        assertEquals(framed.getPixel(framed.getWidth() / 2, 5), activity.editBitmap.getPixel(framed.getWidth() / 2, 5));
        assertSame(activity.editBitmap, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void openFramePreferenceOpensTheFramesScreenAtItsFramePanel() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("edit_open_frame", true).apply();
        EditImageActivity activity = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(frames(activity, shadowOf(activity).getNextStartedActivityForResult()).frameActive);
    }

    @Test
    public void saveWritesTheGalleryThenOpensTheShareScreenAndTheExitDialogShares() throws Exception {
        EditImageActivity activity = open();
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // The shadow resolver captures whatever the editor writes to the gallery URI ending in /1
        // into this buffer, so the saved JPEG can be decoded.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), jpg);
        click(activity, R.id.edit_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ticking don't-ask is what later sets edit_save_dialog_need_show to false.
        dialog.findViewById(cool.s20.camera.R.id.save_dialog_dont_ask).performClick();
        ((RadioGroup) dialog.findViewById(cool.s20.camera.R.id.save_dialog_sizes)).check(3);
        dialog.findViewById(cool.s20.camera.R.id.save_dialog_save).performClick();
        // Saving finishes asynchronously by starting the share screen, so the test waits for that
        // start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The saved name is IMG_ followed by eight digits, an underscore, six digits and .jpg.
        assertTrue(share.getStringExtra("extra_output").matches(".*/DCIM/os16 camera/IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(60, BitmapFactory.decodeByteArray(jpg.toByteArray(), 0, jpg.size()).getWidth());
        // the share screen hands the saved file to the chooser as a content URI
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        shareScreen.findViewById(cool.s20.camera.R.id.share_btn).performClick();
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri sent = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The space in the folder name is encoded as %20 in the provider URI.
        assertTrue(sent.toString().matches("content://cool\\.s20\\.camera\\.fileprovider/external/DCIM/os16%20camera/IMG_.*\\.jpg"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("edit_save_dialog_need_show", true));
        assertEquals("Normal", PreferenceManager.getDefaultSharedPreferences(activity).getString("edit_save_quality_without_show_save_dialog", null));
        // After saving, saveOption and mainBitmap are cleared, yet the editor stays open.
        assertNull(activity.saveOption);
        assertNull(activity.mainBitmap);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The exit dialog's share button closes the dialog and opens a chooser.
        exit.findViewById(R.id.exit_share).performClick();
        assertFalse(exit.isShowing());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // The editor finishes only once the local receiver_finish broadcast arrives.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receiver_finish"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theInterstitialShowsAfterThePickUnlessPaid() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        AdManager ads = AdManager.getInstance(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_need_to_show_ad", true).apply();
        ads.loadAd(null);
        EditImageActivity activity = open();
        // With ads enabled and no paid flag, opening the editor leaves no interstitial for getAd
        // to return.
        assertNull(ads.getAd(activity, "", false));

        // Once is_prime_month is set, a freshly loaded ad survives an editor opening.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_prime_month", true).apply();
        ads.loadAd(null);
        // The second editor is not kept. Its opening alone must leave the ad in place, and the ad
        // is queried with the first activity.
        open();
        assertNotNull(ads.getAd(activity, "", false));
    }

    @Test
    public void textStickerTakesBoldFromItsButtonAndUnpaidBubble40AsksForPrime() throws Exception {
        EditImageActivity activity = open();
        click(activity, R.id.menu_text);
        activity.textPanel.textInput.setText("Hi");
        // Typing updates the sticker's text at once, without a confirm step.
        assertEquals("Hi", activity.textSticker.text);
        activity.textPanel.boldButton.performClick();
        // Bold sets both the sticker's flag and the fake-bold flag of its paint.
        assertTrue(activity.textSticker.bold && activity.textSticker.paint.isFakeBoldText());
        // the panel follows the sticker it is given
        activity.textPanel.setTextSticker(activity.textSticker);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(cool.s20.camera.R.drawable.font_shape_text_bold_selected, shadowOf(activity.textPanel.boldButton.getBackground()).getCreatedFromResId());

        // The listener is registered before the click so the prime broadcast is not missed.
        ArrayList<String> prime = listen(activity, "show_prime_view");
        click(activity, R.id.font_tab_bubble);
        RecyclerView bubbles = activity.findViewById(R.id.font_bubble_list);
        // findViewHolderForAdapterPosition returns null for positions not laid out, so item 40 is
        // first scrolled into view.
        bubbles.scrollToPosition(40);
        shadowOf(Looper.getMainLooper()).idle();
        bubbles.findViewHolderForAdapterPosition(40).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One prime broadcast and no bubble: the locked bubble is refused for an unpaid user.
        assertEquals(1, prime.size());
        assertNull(activity.textSticker.bubble);
        // With is_remove_ad set, the same click applies the bubble and sends no further broadcast.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_remove_ad", true).apply();
        bubbles.findViewHolderForAdapterPosition(40).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.textSticker.bubble);
        assertEquals(1, prime.size());
    }

    @Test
    public void mosaicStrokesPixelateBlurEraseUndoRedoAndDoneKeepsThem() throws Exception {
        EditImageActivity activity = open();
        Bitmap loaded = activity.editBitmap;
        click(activity, R.id.menu_mosaic);
        MosaicView mosaic = activity.mosaicView;
        int w = mosaic.getWidth(), h = mosaic.getHeight();
        // The mosaic's source bitmap is as wide as the editing frame, not the 120-pixel photo.
        assertEquals(activity.frameLayout.getWidth(), mosaic.sourceBitmap.getWidth());
        stroke(mosaic, h / 2);
        // One finished stroke makes exactly one undo entry.
        assertEquals(1, mosaic.undoStack.size());
        int changed = 0;
        // Counts pixels on the stroke's row, across its middle three fifths, where the painted
        // cache differs from the source.
        for (int x = w / 5; x < w * 4 / 5; x++) {
            changed += mosaic.cacheBitmap.getPixel(x, h / 2) != mosaic.sourceBitmap.getPixel(x, h / 2) ? 1 : 0;
        }
        assertTrue(changed > 0);
        assertEquals(255, Color.alpha(mosaic.cacheBitmap.getPixel(w / 2, h / 2)));
        // A row well away from the stroke stays fully transparent in the cache.
        assertEquals(0, Color.alpha(mosaic.cacheBitmap.getPixel(w / 2, h / 10)));
        click(activity, R.id.mosaic_undo);
        // Undo clears the painted row and redo restores it, so the stroke is replayed from the
        // stacks.
        assertEquals(0, Color.alpha(mosaic.cacheBitmap.getPixel(w / 2, h / 2)));
        click(activity, R.id.mosaic_redo);
        assertEquals(255, Color.alpha(mosaic.cacheBitmap.getPixel(w / 2, h / 2)));
        click(activity, R.id.mosaic_eraser);
        stroke(mosaic, h / 2);
        // An eraser stroke over the same row makes it transparent again.
        assertEquals(0, Color.alpha(mosaic.cacheBitmap.getPixel(w / 2, h / 2)));
        // a blur stroke across the stripes' edges, kept by Done
        click(activity, R.id.mosaic_blur);
        stroke(mosaic, h * 3 / 4);
        click(activity, R.id.mosaic_done);
        // x = 60 is where stripe 6 begins, on an edge between the colours. Row 67 is three
        // quarters of 90, under the blur stroke, while row 85 lies beyond its reach. Only the
        // first pixel changes.
        assertNotEquals(loaded.getPixel(60, 67), activity.editBitmap.getPixel(60, 67));
        assertEquals(loaded.getPixel(60, 85), activity.editBitmap.getPixel(60, 85));
        // Done hides the mosaic gesture layer once its strokes are merged into editBitmap.
        assertEquals(View.GONE, activity.mosaicGesture.getVisibility());
    }

    @Test
    public void twoFingersZoomTheMosaicAndLeaveNoStroke() throws Exception {
        EditImageActivity activity = open();
        click(activity, R.id.menu_mosaic);
        android.widget.SeekBar size = activity.findViewById(R.id.mosaic_size);
        size.setProgress(90);
        // Progress 90 gives a paintSize of 100, so the brush size is derived from progress rather
        // than equal to it.
        assertEquals(100, activity.mosaicView.paintSize);
        size.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, size.getWidth() - 20, size.getHeight() / 2f));
        // Touching the size bar shows the brush circle, and lifting the finger hides it.
        assertTrue(activity.mosaicView.showCircle);
        size.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, size.getWidth() - 20, size.getHeight() / 2f));
        assertFalse(activity.mosaicView.showCircle);
        GestureFrameLayout gesture = (GestureFrameLayout) activity.mosaicGesture;
        float x = gesture.getWidth() / 2f, y = gesture.getHeight() / 2f;
        gesture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        gesture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 10, y));
        // POINTER_DOWN with index 1 shifted into the pointer-index bits adds a second finger 20
        // pixels from the first, around the centre.
        gesture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 10, y, x + 10, y));
        // The fingers spread from 30 to 310 pixels apart in 5-pixel steps per side. The controller
        // value checked below must then exceed 1.5.
        for (int d = 15; d <= 155; d += 5) {
            gesture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - d, y, x + d, y));
        }
        gesture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 155, y, x + 155, y));
        gesture.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x - 155, y));
        assertTrue(gesture.getController().J.g > 1.5f);
        // Although the gesture began with a one-finger move, the two-finger pinch leaves no path
        // and no undo entry.
        assertTrue(activity.mosaicView.undoStack.isEmpty() && activity.mosaicView.mosaicPath.isEmpty());
        assertEquals(View.VISIBLE, activity.mosaicFunction.getVisibility());
    }
}
