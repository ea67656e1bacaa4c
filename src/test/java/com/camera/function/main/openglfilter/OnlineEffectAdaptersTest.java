/*
 * Robolectric tests for the two online grid adapters, one for effects and one for frames, each
 * placed in a bare Activity whose only content is a five-column RecyclerView. The local download
 * server is started before each test. effects() and frames() each build an adapter wired to one
 * shared listener, which records every applied EffectInfo in applied, so tests count applications
 * by its size. Download state is read from default shared preferences under the item's key: absent
 * when idle or reset, "downloading" while running, "downloaded" after unpacking. serveSlowly
 * pushes extra server roots so a download runs long enough to be cancelled, and tearDown removes
 * them again.
 */
package com.camera.function.main.openglfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.spiral.SpiralActivityTest.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.camera.core.main.listener.EffectChangeHandler;
import app.effect.resource.EffectInfo;
import app.effect.resource.EffectPaths;
import blend.network.http.download.DownloadManager;
import cool.s20.camera.R;
import servers.DownloadServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// The two online grids in a plain host, downloading from the local server (stubs/data holds
// 50109_37 and local_1 for the effects, frame_10 and scenes_3 for the frames).
@RunWith(RobolectricTestRunner.class)
public class OnlineEffectAdaptersTest {
    /**
     * Every EffectInfo handed to the listener, in order; a size of 1 marks the first completed
     * download and 2 a later re-apply.
     */
    private final List<EffectInfo> applied = new ArrayList<>();
    /**
     * The listener only appends, so nothing else reacts to an applied effect in these tests.
     */
    private final EffectChangeHandler handler = applied::add;
    private Activity host;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        DownloadServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 5));
        host.setContentView(grid);
    }

    @After
    public void tearDown() {
        // Drops every root whose path string is not exactly stubs/data, which removes the temp
        // roots serveSlowly added; without this, a later test asking for the same key would get
        // the slow copy.
        DownloadServer.roots.removeIf(root -> !root.getPath().equals("stubs/data"));
    }

    /**
     * Each call replaces the grid's adapter, so a test that calls effects() and then frames()
     * works on the frame adapter from that point on.
     */
    private CoolOnlineEffectAdapter effects() {
        CoolOnlineEffectAdapter adapter = new CoolOnlineEffectAdapter(host);
        adapter.setOnEffectChangeListener(handler);
        grid.setAdapter(adapter);
        return adapter;
    }

    private CoolOnlineFrameEffectAdapter frames() {
        CoolOnlineFrameEffectAdapter adapter = new CoolOnlineFrameEffectAdapter(host);
        adapter.setOnEffectChangeListener(handler);
        grid.setAdapter(adapter);
        return adapter;
    }

    private View row(int position) {
        // Advancing the main looper 50 ms lets pending binds and layout run first; an unbound
        // position yields a null holder, and reading itemView would then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String state(String key) {
        // Null means the item was never started, or was reset after a cancel or a failure.
        return PreferenceManager.getDefaultSharedPreferences(host).getString(key, null);
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }

    // Tap: spinner, "downloading", dialog with progress; done: unpacked, row selected, listener
    // called with the effect, zip deleted; clearSelection drops the highlight; a second tap applies
    // the downloaded effect at once.
    private void downloadAndApply(Runnable clearSelection, int position, String key) throws Exception {
        View row = row(position);
        row.performClick();
        // The state turns to "downloading" on the click itself, before any network work is done.
        assertEquals("downloading", state(key));
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress_bar).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first application marks the end of download and unpack; the dialog is only checked
        // after it.
        waitFor(() -> applied.size() == 1);
        assertEquals(host.getString(R.string.downloaded), text(dialog));
        assertFalse(dialog.isShowing());
        EffectInfo info = applied.get(0);
        assertEquals(key, info.name);
        assertEquals(3, info.type);
        // the renderer gets the folder the download unpacked to
        assertEquals(new File(EffectPaths.getOnlineEffectDir(), key).getPath(), info.path);
        // The unpacked folder holds a png named after the key, for example 50109_37/50109_37.png.
        assertTrue(new File(EffectPaths.getOnlineEffectDir(), key + "/" + key + ".png").isFile());
        // The zip was saved as camera/<key>.zip under the app's files dir and must be gone once
        // unpacked.
        assertFalse(new File(host.getFilesDir(), "camera/" + key + ".zip").exists());
        assertEquals("downloaded", state(key));
        // A background on the image panel is the selection highlight; a null background means not
        // selected.
        assertNotNull(row(position).findViewById(R.id.effect_img_panel).getBackground());
        assertEquals(View.GONE, row(position).findViewById(R.id.download_icon).getVisibility());

        clearSelection.run();
        assertNull(row(position).findViewById(R.id.effect_img_panel).getBackground());
        // With the state already "downloaded", this tap applies straight away: no dialog, no
        // download, and applied grows to two entries with the same path.
        row(position).performClick();
        assertEquals(2, applied.size());
        assertEquals(info.path, applied.get(1).path);
        assertNotNull(row(position).findViewById(R.id.effect_img_panel).getBackground());
    }

    @Test
    public void effectDownloadsWithProgressAndApplies() throws Exception {
        // The method reference binds to the adapter effects() returns, so clearSelection acts on
        // the adapter the grid is showing.
        downloadAndApply(effects()::clearSelection, 0, "50109_37");
    }

    @Test
    public void frameDownloadsWithProgressAndApplies() throws Exception {
        downloadAndApply(frames()::clearSelection, 0, "frame_10");
    }

    // Serves the item from the server's folder as a large zip, so its download takes a while.
    private static void serveSlowly(String folder, String key) throws Exception {
        // A new temp directory per call, so two slow items never share a root.
        File root = Files.createTempDirectory("slow").toFile();
        File item = new File(root, folder + "/" + key);
        item.mkdirs();
        // 4 << 20 is 4 MiB; random bytes hardly compress, so the zip stays about that size, and
        // seed 1 makes the bytes repeatable.
        byte[] noise = new byte[4 << 20];
        new Random(1).nextBytes(noise);
        try (FileOutputStream out = new FileOutputStream(new File(item, "big.bin"))) {
            out.write(noise);
        }
        // Added at index 0 so this root is searched ahead of stubs/data for the same path.
        DownloadServer.roots.add(0, root);
    }

    // The close button stops the download: dialog gone, row idle, nothing unpacked or applied.
    private void cancel(int position, String key, String folder) throws Exception {
        serveSlowly(folder, key);
        row(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling resets the state to absent rather than leaving it at "downloading".
        assertNull(state(key));
        // Waits until the download manager's running collection is empty, so its worker has
        // stopped before anything on disk is checked.
        waitFor(DownloadManager.instance.running::isEmpty);
        // An extra 200 ms lets any late main-thread callbacks run, so a late application would
        // still show up in applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(applied.isEmpty());
        assertFalse(new File(EffectPaths.getOnlineEffectDir(), key).exists());
        assertEquals(View.VISIBLE, row(position).findViewById(R.id.download_icon).getVisibility());
        assertEquals(View.GONE, row(position).findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void closingTheDialogCancelsTheDownload() throws Exception {
        effects();
        // Each call gives the row, the item key and the server folder that item is served from.
        cancel(5, "local_1", "downloads.example/camera/s20_camera/sticker_1");
        frames();
        cancel(2, "scenes_3", "cdn.example/camera/s20_camera/sticker_2");
    }

    // A frame row rebound while it downloads (a scroll, a list refresh) keeps its spinner, and a
    // second tap starts no second download.
    @Test
    public void aFrameRowReboundWhileDownloadingStaysDownloading() throws Exception {
        CoolOnlineFrameEffectAdapter adapter = frames();
        serveSlowly("cdn.example/camera/s20_camera/sticker_2", "scenes_3");
        row(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Forces every row to rebind while scenes_3 is still downloading.
        adapter.notifyDataSetChanged();
        // Measuring and laying out at once, with a fixed 1000 by 2000 size, runs the rebind now,
        // so the holder read next is the rebound one.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 2000);
        View row = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("downloading", state("scenes_3"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.download_icon).getVisibility());
        row.performClick();
        // The same dialog is still the latest, so the second tap opened no new dialog and started
        // no second download.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // Closing cancels the slow download so it cannot outlive the test.
        dialog.findViewById(R.id.close).performClick();
        waitFor(DownloadManager.instance.running::isEmpty);
    }

    // An item the server lacks: the dialog says so and the row is idle again.
    private void fails(int position, String key) throws Exception {
        row(position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The server has no 50109_38 or frame_11, so the download fails and the dialog shows this
        // message.
        waitFor(() -> text(dialog).equals("The server is busy, please try later"));
        assertNull(state(key));
        assertTrue(applied.isEmpty());
        assertEquals(View.VISIBLE, row(position).findViewById(R.id.download_icon).getVisibility());
    }

    @Test
    public void aMissingItemFailsBackToIdle() throws Exception {
        effects();
        fails(1, "50109_38");
        frames();
        fails(1, "frame_11");
    }
}
