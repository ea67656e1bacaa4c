/*
 * Drives the double-exposure flow with Robolectric and native graphics. hub() opens the hub with
 * the red-person photo, then delivers a blue photo through a second intent while the dst flag is
 * set, so the hub holds both inputs. editor() clicks Next and builds the blend editor from the
 * intent the hub started. shown() reads the renderer's bitmap after draining the main looper.
 * Static fields such as CutOutEditActivity.cutoutSuccess and DoubleExposureActivity.exposureBitmap
 * carry state between activities, so the tests reset or read them directly. Fixtures and waitFor
 * come from SpiralActivityTest.
 */
package com.example.blendexposure;

import static com.spiral.SpiralActivityTest.BLUE;
import static com.spiral.SpiralActivityTest.RED;
import static com.spiral.SpiralActivityTest.photo;
import static com.spiral.SpiralActivityTest.png;
import static com.spiral.SpiralActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ShareActivity;
import com.cutout.CutOutEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cool.s20.camera.R;
import servers.DownloadServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleExposureActivityTest {

    // The first screen as the picker leaves it: the person's photo, then a blue second photo.
    private static DoubleExposureActivity hub() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setup() takes the activity to resumed with the person photo as input_file_path, which is
        // why inputBitmap shows RED at the person's centre below.
        ActivityController<DoubleExposureActivity> controller = Robolectric.buildActivity(DoubleExposureActivity.class,
                new Intent(app, DoubleExposureActivity.class).putExtra("input_file_path", photo())).setup();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The flag is true only while the second intent is delivered and is turned off right
        // after, so it is not left in the preferences for the rest of the test.
        prefs.edit().putBoolean("from_homepage_double_exposure_dst", true).apply();
        // An empty Rect clips away the fill, so this is a 60x40 image that is blue everywhere;
        // every pixel of originalBitmap should then be BLUE.
        String blue = png(new File(app.getFilesDir(), "blue.png"), 60, 40, BLUE, new Rect(), 0).getPath();
        // newIntent hands the intent to the already-resumed activity rather than building a second
        // one.
        controller.newIntent(new Intent(app, DoubleExposureActivity.class).putExtra("input_file_path", blue));
        prefs.edit().putBoolean("from_homepage_double_exposure_dst", false).apply();
        return controller.get();
    }

    // Next: the person is cut out and the blend editor opens.
    private static ExposureChangeActivity editor(DoubleExposureActivity hub) throws Exception {
        hub.findViewById(R.id.exposure_next).performClick();
        // The start can follow background work, so waitFor idles the looper until an intent is
        // queued; peek leaves it in place for getNextStartedActivity to take on the next line.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        ExposureChangeActivity editor = Robolectric.buildActivity(ExposureChangeActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // Runs what setup posted, such as the first render, before the caller reads pixels.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static int shown(ExposureChangeActivity editor, int x, int y) {
        // Draining queued work first means each call sees the render for the latest mode or
        // background.
        shadowOf(Looper.getMainLooper()).idle();
        return editor.backgroundFragment.renderer.bitmap.getPixel(x, y);
    }

    private static void click(RecyclerView list, int position) throws Exception {
        // Rows exist only after layout, so this waits until the index exists; the child index
        // matches the adapter position only while the list is unscrolled.
        waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    @Test
    public void twoPhotosBlendIntoThePersonAndTheModeChangesIt() throws Exception {
        DoubleExposureActivity hub = hub();
        // (50,50) lies inside the red person rect 30..70 x 10..90, and (0,0) is in the all-blue
        // second photo.
        assertEquals(RED, hub.inputBitmap.getPixel(50, 50));
        assertEquals(BLUE, hub.originalBitmap.getPixel(0, 0));
        List<String> sent = new ArrayList<>();
        // The receiver records the actions in arrival order, so the list shows both which pickers
        // announced and in what order.
        LocalBroadcastManager.getInstance(hub).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, new IntentFilter("src_select_from_gallery") {{ addAction("dst_select_from_gallery"); }});
        hub.srcView.performClick();
        hub.dstView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("src_select_from_gallery", "dst_select_from_gallery"), sent);

        // Cleared first so the assertion after editor() proves this run did the cut-out.
        CutOutEditActivity.cutoutSuccess = false;
        ExposureChangeActivity editor = editor(hub);
        assertTrue(CutOutEditActivity.cutoutSuccess);
        // (5,5) is left of the person (x < 30), and it is white in both modes below.
        assertEquals(Color.WHITE, shown(editor, 5, 5));
        // The first mode's pixel at the person's centre; it must differ from plain red, showing a
        // blend took place.
        int screen = shown(editor, 50, 50);
        assertNotEquals(RED, screen);
        click(editor.findViewById(R.id.exposure_modes), 1);
        int multiply = shown(editor, 50, 50);
        // Row 1 of the mode list must lower the red channel by more than 100 compared with the
        // first mode.
        assertTrue(Color.red(multiply) < Color.red(screen) - 100);
        assertEquals(Color.WHITE, shown(editor, 5, 5));

        // the same person again: no new cut-out, the editor opens at once
        hub.findViewById(R.id.exposure_next).performClick();
        // No waitFor here: the editor intent is already queued right after the click, unlike the
        // first visit that needed the cut-out.
        assertNotNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void downloadedBackgroundBecomesThePhotoInThePerson() throws Exception {
        DownloadServer.start();
        // The local DownloadServer started above supplies the background files the row downloads.
        ExposureChangeActivity editor = editor(hub());
        int before = shown(editor, 50, 50);
        click(editor.backgroundFragment.getView().findViewById(R.id.exposure_list), 1);
        // The selection changes only once the download is done, so this also waits for the
        // download.
        waitFor(() -> editor.backgroundFragment.selectedPosition == 1);
        // By then the latest dialog, the one shown during the download, must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0xFF1E8449, DoubleExposureActivity.exposureBitmap.getPixel(0, 0));
        // The fragment's preview and the renderer's dst bitmap are one object, so the next render
        // uses the download.
        assertSame(editor.backgroundFragment.previewBitmap, editor.backgroundFragment.renderer.dstBitmap);
        assertNotEquals(before, shown(editor, 50, 50));
        // The adapter keeps the downloaded item's image at index 1.
        assertNotNull(editor.backgroundFragment.adapter.images[1]);
    }

    @Test
    public void storeBackgroundWithTwoLayersPutsItsFrontOverTheResult() throws Exception {
        DownloadServer.start();
        ExposureChangeActivity editor = editor(hub());
        // Row 0 opens the background store, whose intent builds the store below.
        click(editor.backgroundFragment.getView().findViewById(R.id.exposure_list), 0);
        BackgroundStoreActivity store = Robolectric.buildActivity(BackgroundStoreActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // The store catalogue served by DownloadServer holds two names.
        waitFor(() -> store.names.size() == 2);
        click(store.findViewById(R.id.store_list), store.names.indexOf("bg_01"));
        // The store finishes itself once the chosen background is ready.
        waitFor(store::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF27AE60, DoubleExposureActivity.exposureBitmap.getPixel(0, 0));
        // A two-layer background switches the renderer to multiRes.
        assertTrue(editor.backgroundFragment.renderer.multiRes);
        // the front layer, a white disc, covers the person in the middle
        assertEquals(Color.WHITE, shown(editor, 50, 50));
        // the row highlights the fragment's pick (none yet), not "More"
        RecyclerView row = editor.backgroundFragment.getView().findViewById(R.id.exposure_list);
        // Idling lets the row rebind; row 0's name must be drawn white.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, ((TextView) row.getChildAt(0).findViewById(R.id.mixed_name)).getCurrentTextColor());
    }

    @Test
    public void saveWithTheDialogSharesAndRemembersTheChoice() throws Exception {
        ExposureChangeActivity editor = editor(hub());
        // The first save shows the dialog, since nothing has been stored yet to skip it.
        editor.findViewById(R.id.exposure_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.save_dialog_dont_ask)).setChecked(true);
        ((RadioGroup) dialog.findViewById(R.id.save_dialog_formats)).check(R.id.save_dialog_png);
        // With don't-ask ticked and PNG chosen, saving shares the result and stores both choices.
        dialog.findViewById(R.id.save_dialog_save).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("extra_output"));
        assertTrue(share.getStringExtra("extra_output").endsWith(".png"));
        // Width 100 matches the 100-pixel person photo, not the 60-pixel blue one.
        assertEquals(100, saved.getWidth());
        // The file holds exactly what the editor shows, lossless because the format is PNG.
        assertEquals(shown(editor, 50, 50), saved.getPixel(50, 50));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(editor);
        assertFalse(prefs.getBoolean("doubleexposure_save_dialog_need_show", true));
        // PNG is stored as the quality "Original" for later saves that skip the dialog.
        assertEquals("Original", prefs.getString("doubleexposure_save_quality_without_show_save_dialog", ""));

        // the next save asks nothing
        editor.findViewById(R.id.exposure_save).performClick();
        // The second save starts ShareActivity again without a new dialog.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // The latest dialog is still the first one, so no dialog was built for this save.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(editor).getNextStartedActivity().getStringExtra("extra_output").endsWith(".png"));
    }
}
