/*
 * Robolectric tests for the body-editing screen AdjustLegActivity, run on a generated 120x200
 * photo of vertical stripes. Each test starts the screen through AdjustLegActivity.start and waits
 * for originalBitmap. It then uses a tool (slim, longer legs, tattoos, plumper), drags its SeekBar
 * with real touch events and checks the edited bitmap, the undo history and the committed result.
 * Tattoo packs come from the local DownloadServer, and their folders are checked on disk. Saves
 * are captured through the shadow content resolver.
 */
package com.bramerel.adjustbody;

import static com.spiral.SpiralActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.ShareActivity;
import com.base.common.shapeview.ScaleRotateView;

import app.editor.common.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cool.s20.camera.R;
import lib.body.adjust.TattooDownloader;
import servers.DownloadServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustLegActivityTest {

    // Opens the screen as callers do, on a 120x200 photo of 4-pixel vertical stripes.
    private static AdjustLegActivity open(String outputPath) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Column = i % 120. Every 4 columns the colour alternates: column 5 gives 5/4 = 1, odd, so
        // skin tone; columns 0-3 are blue. Changes in width or position then show as shifted
        // stripes.
        int[] pixels = new int[120 * 200];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (i % 120) / 4 % 2 == 0 ? 0xFF3060C0 : 0xFFE0B090;
        }
        File photo = new File(host.getFilesDir(), "body.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, 120, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Going through start() tests the same Intent callers build; the started Intent is then
        // launched by hand.
        AdjustLegActivity.start(host, photo.getPath(), outputPath);
        AdjustLegActivity activity = Robolectric.buildActivity(AdjustLegActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The photo is decoded off the main thread, so tests must wait before reading
        // originalBitmap.
        waitFor(() -> activity.originalBitmap != null);
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A short looper step lets the click's posted layout and animation work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    // A finger from the slider's start to part of its length.
    private static void slide(SeekBar bar, float part) {
        // The touch runs along the middle of the bar. The track starts after the left padding and
        // ends before the right padding.
        float y = bar.getHeight() / 2f, start = bar.getPaddingLeft();
        // part 0 is the track start and 1 its end; 0.8 lands four fifths along the track.
        float x = start + part * (bar.getWidth() - start - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void slimBodySqueezesTheBrushAreaWithUndoRedoDoneAndCompare() throws Exception {
        AdjustLegActivity activity = open(null);
        Bitmap loaded = activity.originView.getCurrent();
        click(activity, R.id.slim_body_ll);
        assertEquals(View.VISIBLE, activity.slimWaistLayout.getVisibility());
        slide(activity.slimBodySeek, 0.8f);
        Bitmap slim = activity.originView.getCurrent();
        // One slide adds one state, so the history holds two: the loaded image and the slimmed
        // one.
        assertEquals(2, activity.originView.getLastListSize());
        // The brush circle (radius 18 at size 40) sits in the middle: pixels change there only.
        assertFalse(slim.sameAs(loaded));
        // (5, 100) near the left edge and (60, 10) near the top lie outside the central brush
        // circle, so they must not change.
        assertEquals(loaded.getPixel(5, 100), slim.getPixel(5, 100));
        assertEquals(loaded.getPixel(60, 10), slim.getPixel(60, 10));

        activity.lastButton.performClick();
        // Undo and redo swap back the exact bitmap objects from the history; they are not copies.
        assertSame(loaded, activity.originView.bitmap);
        assertEquals(0, activity.pointCursor);
        activity.nextButton.performClick();
        assertSame(slim, activity.originView.bitmap);
        // Done commits the current state as the new original and returns to the tool menu
        // (editStep 0).
        activity.doneButton.performClick();
        assertSame(slim, activity.originalBitmap);
        assertEquals(0, activity.editStep);
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
        // holding the photo shows it as loaded
        activity.compareView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Holding the compare view shows a bitmap equal to the original; letting go shows the edit
        // again.
        assertTrue(activity.originView.bitmap.sameAs(loaded));
        activity.compareView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertSame(slim, activity.originView.bitmap);
    }

    @Test
    public void longerLegsStretchTheLegRangeAndCancelUndoesIt() throws Exception {
        AdjustLegActivity activity = open(null);
        Bitmap loaded = activity.originView.getCurrent();
        click(activity, R.id.longerLeg_ll);
        // The leg range lines start at rows 100 and 180 of the photo.
        assertEquals(100, activity.operateLineView.top);
        assertEquals(180, activity.operateLineView.bottom);
        slide(activity.changeStrengthSeek, 1f);
        // rows 100-180 grow by half: 40 rows more, and the lower line follows
        assertEquals(240, activity.originView.getCurrent().getHeight());
        // The lower line and the second point follow, from 180 to 220.
        assertEquals(220, activity.operateLineView.bottom);
        assertEquals(new android.graphics.Point(100, 220), activity.points.get(1));

        // Cancel drops the stretch: the loaded bitmap returns and only the first point is kept.
        click(activity, R.id.cancelBtn);
        assertSame(loaded, activity.originView.bitmap);
        assertEquals(1, activity.points.size());
        click(activity, R.id.longerLeg_ll);
        // Reopening the tool places the line at 180 again, not at the stretched 220.
        assertEquals(180, activity.operateLineView.bottom);
    }

    @Test
    public void tattooPackDownloadsAndTattoosAreAddedMirroredDeletedAndDrawnIn() throws Exception {
        DownloadServer.start();
        AdjustLegActivity activity = open(null);
        Bitmap loaded = activity.originView.getCurrent();
        click(activity, R.id.tattoo_ll);
        // Before any pack is downloaded the tattoo list shows 6 items.
        assertEquals(6, activity.muscleAdapter.getItemCount());
        click(activity, R.id.tattoos_constellation);
        // Downloading the constellation pack switches the list to kind 1 and 24 tattoos, hides the
        // download icon and leaves 24 files in its folder.
        waitFor(() -> activity.muscleAdapter.kind == 1);
        assertEquals(24, activity.muscleAdapter.getItemCount());
        assertEquals(View.GONE, activity.downloadConstellationIcon.getVisibility());
        assertEquals(24, new File(TattooDownloader.getConstellationDir(activity)).list().length);

        // The tattoo added last is the selected one.
        activity.muscleAdapter.addTattoo(0);
        activity.muscleAdapter.addTattoo(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ScaleRotateView first = (ScaleRotateView) activity.shapeLayout.getChildAt(0);
        ScaleRotateView second = (ScaleRotateView) activity.shapeLayout.getChildAt(1);
        assertTrue(second.selected && !first.selected);
        // a finger on the first one chooses it and brings it to the top
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.getWidth() / 2f, first.getHeight() / 2f, 0));
        // Touching a tattoo selects it and moves it to the last child, so it is drawn on top.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.selected && !second.selected);
        assertSame(first, activity.shapeLayout.getChildAt(1));

        Drawable shown = first.getMainDrawable();
        // Mirror and delete broadcasts act on the selected tattoo: mirror gives it a new drawable,
        // delete removes it and leaves the second.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(AdjustLegActivity.ACTION_MIRROR_SHAPE));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown == first.getMainDrawable());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(AdjustLegActivity.ACTION_DELETE_SHAPE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.shapeLayout.getChildCount());
        assertSame(second, activity.shapeLayout.getChildAt(0));

        // Done draws the remaining tattoo into the photo and removes every shape view.
        click(activity, R.id.doneBtn);
        assertEquals(0, activity.shapeLayout.getChildCount());
        assertFalse(activity.originalBitmap.sameAs(loaded));
    }

    @Test
    public void failedDownloadShowsTheIconAgainAndKeepsNoPack() throws Exception {
        // With no server the abs download fails. The icon shows again, the loading indicator
        // stops, and the list stays on kind 0.
        System.clearProperty("download.server");
        AdjustLegActivity activity = open(null);
        click(activity, R.id.tattoo_ll);
        click(activity, R.id.tattoos_abs);
        waitFor(() -> activity.downloadAbsIcon.getVisibility() == View.VISIBLE && !activity.loadingAbs.started);
        assertFalse(TattooDownloader.isAbsDownloaded(activity));
        assertEquals(0, activity.muscleAdapter.kind);
    }

    @Test
    public void incompletePacksAreDeletedOnStart() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Fills the abs folder with 17 empty files and the constellation folder with 24, the count
        // a full download gives.
        for (String[] pack : new String[][]{{TattooDownloader.getAbsDir(host), "17"}, {TattooDownloader.getConstellationDir(host), "24"}}) {
            new File(pack[0]).mkdirs();
            for (int i = 0; i < Integer.parseInt(pack[1]); i++) {
                new File(pack[0], i + ".png").createNewFile();
            }
        }
        AdjustLegActivity activity = open(null);
        // On start the abs folder with 17 files is removed as incomplete, while the constellation
        // folder with 24 is kept as downloaded.
        assertFalse(new File(TattooDownloader.getAbsDir(activity)).exists());
        assertEquals(View.VISIBLE, activity.downloadAbsIcon.getVisibility());
        assertTrue(TattooDownloader.isConstellationDownloaded(activity));
        assertEquals(View.GONE, activity.downloadConstellationIcon.getVisibility());
    }

    @Test
    public void saveWritesToTheGalleryThenSharesAndRemembersTheChoice() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream(), png2 = new ByteArrayOutputStream();
        AdjustLegActivity activity = open(null);
        // The first two MediaStore inserts get ids 1 and 2, so each save lands in its own stream.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), png);
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), png2);
        click(activity, R.id.save_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ticking "don't ask" stores the size choice; the RadioGroup view id 3 gives the half-size
        // save seen below.
        dialog.findViewById(R.id.save_dialog_dont_ask).performClick();
        ((android.widget.RadioGroup) dialog.findViewById(R.id.save_dialog_sizes)).check(3);
        dialog.findViewById(R.id.save_dialog_save).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("extra_output").matches(".*/DCIM/os16 camera/IMG_\\d{8}_\\d{6}\\.png"));
        Bitmap saved = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        assertEquals(60, saved.getWidth()); // "Normal": half size
        // The stored flag turns the save dialog off for later saves.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("adjustbody_save_dialog_need_show", true));

        // Next time the stored choice saves without the dialog.
        click(activity, R.id.save_btn);
        // The second save goes straight to the gallery with the stored size.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(BitmapFactory.decodeByteArray(png2.toByteArray(), 0, png2.size()));
        // No new save dialog may appear; only the first dialog and loading dialogs were shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == dialog || shown instanceof LoadingDialog);
        }
    }

    @Test
    public void backCancelsAToolThenHandsThePhotoBackAndFinishes() throws Exception {
        AdjustLegActivity activity = open(null);
        click(activity, R.id.plumper_ll);
        slide(activity.plumperSeek, 1f);
        // Back in a tool cancels it: the menu returns and the history is cut back to the loaded
        // image.
        click(activity, R.id.back_btn);
        assertEquals(0, activity.editStep);
        assertEquals(1, activity.originView.getLastListSize());
        click(activity, R.id.back_to_up);
        // Back from the menu writes the photo to a file, stores its path under
        // body_shape_result_file_path and closes the screen.
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString("body_shape_result_file_path", null);
        assertNotNull(BitmapFactory.decodeFile(path));
        assertTrue(activity.isFinishing());

        AdjustLegActivity other = open(null);
        // ACTION_FINISH closes the screen from outside without going through back.
        LocalBroadcastManager.getInstance(other).sendBroadcast(new Intent(AdjustLegActivity.ACTION_FINISH));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }
}
