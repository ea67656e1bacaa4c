/*
 * Robolectric tests for the sticker store screen, run against a local download server that is
 * started before each store opens. open waits for 12 catalogue entries and 10 search-config
 * entries, and search types a key and fires the keyboard's search action. The tests cover the grid
 * layout, searches and their toasts, reuse of the saved search config, downloading every sticker,
 * returning a picked sticker to the editor with a prime prompt for locked ones, and the age rule
 * for the cached config file.
 */
package com.edit.imageeditlibrary.editimage;

import static com.edit.imageeditlibrary.editimage.EditImageActivityTest.listen;
import static com.spiral.SpiralActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.GridLayoutManager;

import com.edit.imageeditlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.tools.FileIOUtils;
import servers.DownloadServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerStoreActivityTest {

    static StickerStoreActivity open(Intent intent) throws Exception {
        // The server is started before the activity is built, so requests made during setup can
        // reach it.
        DownloadServer.start();
        StickerStoreActivity activity = Robolectric.buildActivity(StickerStoreActivity.class, intent).setup().get();
        // The 12 entries match the grid test's layout: one title, seven free stickers, another
        // title and three prime stickers (1 + 7 + 1 + 3).
        waitFor(() -> activity.stickerList.size() == 12 && activity.searchConfigList.size() == 10);
        return activity;
    }

    static void search(StickerStoreActivity activity, String key) {
        activity.searchEditText.setText(key);
        // Calling onEditorAction directly stands in for the keyboard's search key.
        activity.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void catalogueGridAndSearchWithItsToastsAndClearButton() throws Exception {
        StickerStoreActivity activity = open(null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(activity.searchEditText.isFocusableInTouchMode());
        GridLayoutManager grid = (GridLayoutManager) activity.stickerListView.getLayoutManager();
        // "Free" title, 7 free stickers, "Prime" title, 3 prime ones
        assertEquals(5, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(5, grid.getSpanSizeLookup().getSpanSize(8));

        search(activity, "crown");
        // The word "crown" resolves through the search config to sticker 108, which is flagged as
        // a prime sticker.
        assertEquals(Arrays.asList("108"), activity.searchStickerIds);
        assertEquals(Arrays.asList("crown"), activity.searchStickerNames);
        assertEquals(Arrays.asList(true), activity.searchVipFlags);
        assertEquals(View.VISIBLE, activity.searchResultView.getVisibility());
        assertEquals(View.GONE, activity.stickerListView.getVisibility());
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());

        search(activity, "");
        // An empty key gives a prompt toast instead of a search and hides the clear button.
        assertEquals("Please enter search content", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.clearButton.getVisibility());
        search(activity, "zebra");
        assertEquals("Sorry, we couldn't find any stickers", ShadowToast.getTextOfLatestToast());

        // Clear empties the field and switches back from search results to the catalogue grid.
        activity.clearButton.performClick();
        assertEquals("", activity.searchEditText.getText().toString());
        assertEquals(View.VISIBLE, activity.stickerListView.getVisibility());
        assertEquals(View.GONE, activity.searchResultView.getVisibility());
        assertEquals(View.GONE, activity.clearButton.getVisibility());
        activity.findViewById(R.id.sticker_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondOpeningReadsTheSavedSearchConfigAndFindsAStickerByAWord() throws Exception {
        open(null);
        // This instance is built without waiting, so its 10 config entries must come from what the
        // first opening saved.
        StickerStoreActivity again = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        assertEquals(10, again.searchConfigList.size());
        search(again, "crown");
        assertEquals(Arrays.asList("108"), again.searchStickerIds);
    }

    @Test
    public void everyListedStickerDownloads() throws Exception {
        StickerStoreActivity store = open(null);
        // Entries of type 0 are exempt; every other entry needs a non-empty file at its picture
        // path.
        waitFor(() -> store.stickerList.stream().allMatch(bean -> bean.type == 0 || new File(store.pictureFile(bean)).length() > 0));
    }

    @Test
    public void pickedStickerGoesToTheEditorAndPrimeOnesAskUnpaidUsers() throws Exception {
        EditImageActivity editor = EditImageActivityTest.open();
        editor.findViewById(R.id.menu_sticker).performClick();
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        StickerStoreActivity store = open(started);
        // Both files must exist before entries 9 (a prime sticker) and 1 (a free one) are clicked
        // below.
        waitFor(() -> new File(store.pictureFile(store.stickerList.get(9))).exists() && new File(store.pictureFile(store.stickerList.get(1))).exists());

        ArrayList<String> prime = listen(store, "show_prime_view");
        store.stickerListView.findViewHolderForAdapterPosition(9).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // For an unpaid user, a prime sticker sends one prime broadcast and the store stays open.
        assertEquals(1, prime.size());
        assertFalse(store.isFinishing());

        store.stickerListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A free sticker finishes the store at once with RESULT_OK.
        assertTrue(store.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        // Passing the store's result back to the editor under the original request places the
        // sticker on the picture.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        assertNotNull(editor.stickerView.getCurrentSticker());
    }

    @Test
    public void aConfigYoungerThan15DaysIsReadFromDiskAnOlderOneFetchedAgain() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-entry config is written as the cached copy the store may read instead of fetching.
        FileIOUtils.writeString(host.getFilesDir() + "/sticker_cfg.txt", "{\"sticker\":[{\"1\":\"https://cdn.example/stickers/free/101.png\"}]}");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("read_sticker_config_time", System.currentTimeMillis() - 14 * 24 * 3600 * 1000L).apply();
        StickerStoreActivity fresh = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        // Three entries rather than the full catalogue's 12 show the cached one-sticker file was
        // read.
        assertEquals(3, fresh.stickerList.size());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("read_sticker_config_time", System.currentTimeMillis() - 15 * 24 * 3600 * 1000L).apply();
        open(null);
    }
}
