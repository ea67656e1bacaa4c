/*
 * Tests the spiral editor and its store, and supplies fixtures other test classes import: colour
 * constants, png(), photo(), waitFor() and assertColor(). Tests needing their own store content
 * write files under the TemporaryFolder and add it at index 0 of DownloadServer.roots before
 * starting the server; tearDown removes it again. open() waits until the back view holds a spiral;
 * openStore() and clickItem() drive the store list by name. Tests cover layered and single-file
 * spirals, a failed download, a catalogue kept for fifteen days, and keeping the saved catalogue
 * when the server sends something unparsable.
 */
package com.spiral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.common.ShareActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.tools.FileIOUtils;
import blend.network.http.download.DownloadManager;
import cool.s20.camera.R;
import servers.DownloadServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpiralActivityTest {
    /**
     * Opaque ARGB colours; their exact values come back from lossless PNG reads and, within
     * assertColor's margin, from the saved JPEG.
     */
    public static final int GREY = 0xFF808080, RED = 0xFFC82828, BLUE = 0xFF2040F0, GREEN = 0xFF20C040;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @After
    public void tearDown() {
        // Takes this test's folder out of the shared list so later tests don't see its files;
        // nothing happens if it was never added.
        DownloadServer.roots.remove(data.getRoot());
    }

    // A w x h PNG of ground colour (0: clear) with rect in color.
    public static File png(File file, int w, int h, int ground, Rect rect, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ground);
        Canvas canvas = new Canvas(bitmap);
        // Clipping limits drawColor to rect, so an empty Rect leaves only the ground and a ground
        // of 0 leaves the rest transparent.
        canvas.clipRect(rect);
        canvas.drawColor(color);
        // Creates missing folders, so nested paths such as backdrop/back.png can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // The 100x100 test photo: a red person (30..70 x 10..90) on grey.
    public static String photo() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Rect right and bottom are exclusive, so red covers x 30..69 and y 10..89 and the rest is
        // grey.
        return png(new File(dir, "person.png"), 100, 100, GREY, new Rect(30, 10, 70, 90), RED).getPath();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each moving the looper clock 20 ms and sleeping 10 ms of real time so
        // background work can progress.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so running out of rounds fails the test.
        assertTrue(done.getAsBoolean());
    }

    // Colours within 40 per channel (the saved file is a JPEG).
    public static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 40);
        }
    }

    private static SpiralActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpiralActivity.class).putExtra("input_file_path", photo());
        SpiralActivity activity = Robolectric.buildActivity(SpiralActivity.class, intent).setup().get();
        // The back view's spiral is set once the default spiral has loaded for the photo.
        waitFor(() -> activity.backSpiralView.spiral != null);
        return activity;
    }

    private static SpiralStoreActivity openStore(SpiralActivity spiral) throws Exception {
        spiral.findViewById(R.id.spiral_store).performClick();
        SpiralStoreActivity store = Robolectric.buildActivity(SpiralStoreActivity.class, shadowOf(spiral).getNextStartedActivity()).setup().get();
        // Waits until the catalogue has filled the adapter.
        waitFor(() -> store.adapter.getItemCount() > 0);
        return store;
    }

    private static void clickItem(SpiralStoreActivity store, String name) throws Exception {
        RecyclerView list = store.findViewById(R.id.store_list);
        // Once every name has a row, a name's index in names is also its child index.
        waitFor(() -> list.getChildCount() == store.names.size());
        list.getChildAt(store.names.indexOf(name)).performClick();
    }

    @Test
    public void storeSpiralGoesBehindAndOverThePersonThenSavesAndShares() throws Exception {
        // a pack whose folder name holds "back": the layers are told apart by file name alone
        File root = new File(data.getRoot(), "downloads.example/spiral");
        // A catalogue with one entry, naming the folder "backdrop".
        FileIOUtils.writeString(new File(root, "config.json").getPath(), "{\"sp_thumb\":[{\"1\":\"backdrop\"}]}");
        // back.png is blue on its left half (x < 50) and clear elsewhere; top.png is green on its
        // top 30 rows.
        png(new File(root, "backdrop/back.png"), 100, 100, 0, new Rect(0, 0, 50, 100), BLUE);
        png(new File(root, "backdrop/top.png"), 100, 100, 0, new Rect(0, 0, 100, 30), GREEN);
        DownloadServer.roots.add(0, data.getRoot());
        DownloadServer.start();
        SpiralActivity spiral = open();
        SpiralStoreActivity store = openStore(spiral);
        clickItem(store, "backdrop");
        waitFor(store::isFinishing);
        // Waits until the front view shows the front bitmap the activity holds.
        waitFor(() -> spiral.frontSpiralView.spiral == spiral.frontSpiral);
        // (50,10) lies in top.png's green band and (10,50) in back.png's blue half.
        assertEquals(GREEN, spiral.frontSpiral.getPixel(50, 10));
        assertEquals(BLUE, spiral.backSpiralView.spiral.getPixel(10, 50));

        spiral.findViewById(R.id.spiral_save).performClick();
        // saveTask returns to null when saving finishes.
        waitFor(() -> spiral.saveTask == null);
        Intent share = shadowOf(spiral).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The default is true, so this proves the extra was sent as false.
        assertFalse(share.getBooleanExtra("enter_from_camera", true));
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("extra_output"));
        assertColor(BLUE, saved.getPixel(10, 50));   // back layer beside the person
        assertColor(RED, saved.getPixel(40, 50));    // the person stands in front of it
        assertColor(GREEN, saved.getPixel(50, 20));  // front layer over the person
        // (80,50) is right of both the person and the blue half and below the green band, so the
        // photo's grey shows.
        assertColor(GREY, saved.getPixel(80, 50));
    }

    @Test
    public void oneFileSpiralIsABackLayerAlone() throws Exception {
        DownloadServer.start();
        SpiralActivity spiral = open();
        SpiralStoreActivity store = openStore(spiral);
        // sp_02 comes from DownloadServer's own content, with no custom folder added.
        clickItem(store, "sp_02");
        waitFor(store::isFinishing);
        // A one-file pack clears the front layer in both the activity and its view.
        waitFor(() -> spiral.frontSpiral == null && spiral.frontSpiralView.spiral == null);
        assertEquals(0xFF9B51E0, spiral.backSpiralView.spiral.getPixel(48, 2));
    }

    @Test
    public void missingPackSaysTheServerIsBusyAndCloseCancels() throws Exception {
        File root = new File(data.getRoot(), "downloads.example/spiral");
        // The catalogue names a folder that has no files, so downloading it fails.
        FileIOUtils.writeString(new File(root, "config.json").getPath(), "{\"sp_thumb\":[{\"1\":\"gone\"}]}");
        DownloadServer.roots.add(0, data.getRoot());
        DownloadServer.start();
        SpiralStoreActivity store = openStore(open());
        clickItem(store, "gone");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView status = dialog.findViewById(R.id.content);
        // Polls until the dialog's status text turns to the busy message.
        waitFor(() -> "The server is busy, please try later".contentEquals(status.getText()));
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Closing hides the dialog but leaves the store open for another pick.
        assertFalse(store.isFinishing());
    }

    @Test
    public void catalogueIsKeptFifteenDays() throws Exception {
        DownloadServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpiralStoreActivity.class);
        // The saved catalogue the store reads while it is fresh enough.
        File config = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "spiral/config.json");
        FileIOUtils.writeString(config.getPath(), "{\"sp_thumb\":[{\"1\":\"kept\"}]}");
        // One day is 86,400,000 ms.
        long day = 24 * 3600 * 1000L;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("read_spiral_config_time", System.currentTimeMillis() - 14 * day).apply();
        SpiralStoreActivity store = Robolectric.buildActivity(SpiralStoreActivity.class, intent).setup().get();
        // Fourteen days old is within the limit, so the saved catalogue is read at once with no
        // wait.
        assertEquals("kept", store.names.get(0));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("read_spiral_config_time", System.currentTimeMillis() - 16 * day).apply();
        SpiralStoreActivity later = Robolectric.buildActivity(SpiralStoreActivity.class, intent).setup().get();
        waitFor(() -> later.names.contains("sp_01"));
        // Sixteen days old is past it, so the server's catalogue replaces it, which has two names
        // including sp_01.
        assertEquals(2, later.names.size());
    }

    @Test
    public void unparsableCatalogueKeepsTheSavedOneAndIsFetchedAgain() throws Exception {
        File root = new File(data.getRoot(), "downloads.example/spiral");
        // The server sends HTML where JSON is expected.
        FileIOUtils.writeString(new File(root, "config.json").getPath(), "<html>Service Unavailable</html>");
        DownloadServer.roots.add(0, data.getRoot());
        DownloadServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpiralStoreActivity.class);
        File config = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "spiral/config.json");
        String kept = "{\"sp_thumb\":[{\"1\":\"kept\"}]}";
        FileIOUtils.writeString(config.getPath(), kept);
        long old = System.currentTimeMillis() - 16 * 24 * 3600 * 1000L;
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("read_spiral_config_time", old).apply();
        Robolectric.buildActivity(SpiralStoreActivity.class, intent).setup();
        // Waits until DownloadManager has no running download.
        waitFor(DownloadManager.instance.running::isEmpty);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(kept, FileIOUtils.readString(config.getPath()));
        // Both the saved file and the old time are unchanged, so the catalogue stays due for a
        // fetch.
        assertEquals(old, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getLong("read_spiral_config_time", 0));

        // the server answers properly again: the next visit fetches the catalogue
        DownloadServer.roots.remove(data.getRoot());
        // The custom folder is gone, the saved time is still old, so this visit fetches and parses
        // the default catalogue.
        SpiralStoreActivity later = Robolectric.buildActivity(SpiralStoreActivity.class, intent).setup().get();
        waitFor(() -> later.names.contains("sp_01"));
    }
}
