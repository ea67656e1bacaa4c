/*
 * Robolectric tests for the camera settings screen. open builds CoolCameraSettingsActivity, lets
 * the main looper run, and takes the fragment held at android.R.id.content. click taps a
 * preference's row through the fragment's ListView, pick also chooses a value in the dialog that
 * opens, and started pops the next activity launch. The tests check saved values and summaries,
 * video-size defaults by memory, switches, launched screens, the rate and reset dialogs, and the
 * save-folder picker. Default shared preferences persist across open calls within a test, which
 * the reopen checks depend on. Two static fields, totalMemory and faceDetectionSupported, are set
 * directly to steer the fragment.
 */
package app.camera.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.privacy.CoolCameraPrivacyDetailActivity;
import com.camera.function.main.ui.CoolCameraApplication;
import com.camera.function.main.ui.CoolCameraSettingsActivity;
import com.camera.function.main.ui.CoolManageStickerActivity;
import com.feedback.FeedbackMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.effect.resource.EffectPaths;
import cool.s20.camera.R;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsFragmentTest {

    /**
     * setup runs the activity through its start-up calls; the cast fails if another kind of
     * fragment sits at that id.
     */
    static CameraSettingsFragment open(Intent intent) {
        CoolCameraSettingsActivity activity = Robolectric.buildActivity(CoolCameraSettingsActivity.class, intent).setup().get();
        // Idling runs the work the screen posted during start-up before any assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return (CameraSettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * No extras, so the screen opens as it does for the rear camera outside collage mode.
     */
    static CameraSettingsFragment open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), CoolCameraSettingsActivity.class));
    }

    /**
     * The tests assert the fragment's saved choices against this default preferences file.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    // Taps the row of the preference in the fragment's list, past the 500 ms guard.
    static void click(CameraSettingsFragment fragment, String key) {
        // Zeroing lastClickTime makes the last tap look long past, so consecutive helper clicks in
        // one test are not dropped.
        fragment.lastClickTime = 0;
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        int row = 0;
        // Rows are matched by object identity against the adapter's items; the key must be shown
        // in the list for this loop to stop.
        while (adapter.getItem(row) != fragment.findPreference(key)) {
            row++;
        }
        // The adapter position is enough for the list's item-click handling to reach the
        // preference; no row view is needed.
        list.performItemClick(null, row, 0);
        // Idling lets dialogs and posted work from the tap happen before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Opens the list preference's dialog and picks the value there.
    static ListPreference pick(CameraSettingsFragment fragment, String key, String value) {
        click(fragment, key);
        ListPreference preference = (ListPreference) fragment.findPreference(key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, preference.findIndexOfValue(value), 0);
        // After idling, the caller sees the summary and stored value that follow from the choice.
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    /**
     * Robolectric removes the launch it returns from its queue and gives null when none is left.
     */
    static Intent started(CameraSettingsFragment fragment) {
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    @Test
    public void opensWithTheVersionAndCollageModeLocksThePhotoQualities() {
        CameraSettingsFragment fragment = open();
        assertEquals("v4.1(34)", fragment.findPreference("preference_version").getSummary());
        assertTrue(fragment.findPreference("rear_camera_resolution").isEnabled());
        // the camera's More panel passes its facing and collage mode; collage locks the photo qualities
        fragment = open(new Intent(RuntimeEnvironment.getApplication(), CoolCameraSettingsActivity.class)
                .putExtra("isCameraFacingFront", true).putExtra("isCollageMode", true));
        // Collage mode disables both photo qualities, whichever camera facing is passed.
        assertFalse(fragment.findPreference("rear_camera_resolution").isEnabled());
        assertFalse(fragment.findPreference("front_camera_resolution").isEnabled());
    }

    @Test
    public void listChoicesSaveAndShowSummaries() {
        // Each row holds the key, the value picked and the summary expected; the key doubles as
        // the assertion message.
        String[][] picks = {{"preference_antibanding", "50hz", "50Hz"}, {"preference_default_camera", "default_front_camera", "Front camera"},
                {"preference_stamp_dateformat", "preference_stamp_dateformat_ddmmyyyy", "dd/mm/yyyy"},
                {"preference_stamp_timeformat", "preference_stamp_timeformat_12hour", "12 hour"}, {"preference_volume", "volume_zoom", "Zoom"},
                {"preference_grid", "preference_grid_3x3", "3x3"}, {"preference_timer", "5", "5s"},
                {"rear_camera_resolution", "rear_camera_quality_high", "High"}, {"front_camera_resolution", "front_camera_quality_low", "Low"},
                {"front_camera_video_size", "video_size_fhd", "FHD 1920x1080"}};
        CameraSettingsFragment fragment = open();
        // Before any pick, the default camera summary shows the rear camera.
        assertEquals("Rear camera", fragment.findPreference("preference_default_camera").getSummary());
        for (String[] p : picks) {
            assertEquals(p[0], p[2], pick(fragment, p[0], p[1]).getSummary());
            assertEquals(p[1], prefs().getString(p[0], null));
        }
        // the summaries are read back from the saved values on the next opening (a chosen video
        // size is no longer reset to the memory default)
        fragment = open();
        // A fresh fragment must show the same summaries, read from the saved values alone.
        for (String[] p : picks) {
            assertEquals(p[0], p[2], fragment.findPreference(p[0]).getSummary());
        }
    }

    @Test
    public void rearVideoSizeWithAndWithoutUhd() {
        // 2048 falls in the range the low-memory warning asserted below applies to.
        CoolCameraApplication.totalMemory = 2048;
        CameraSettingsFragment fragment = open();
        ListPreference rear = pick(fragment, "rear_camera_video_size", "video_size_hd");
        // Without is_support_4k_record stored as true, the UHD entry is absent from the list.
        assertEquals(-1, rear.findIndexOfValue("video_size_uhd"));
        assertEquals("HD 1280x720", rear.getSummary());
        assertEquals("video_size_hd", prefs().getString("rear_camera_video_size", null));
        // Picking a rear size also stores change_rear_video_size, marking the size as chosen.
        assertTrue(prefs().getBoolean("change_rear_video_size", false));
        // at 2 GB or less a size above VGA warns that recording may fail
        assertEquals(fragment.getString(R.string.might_fail_record_video), ShadowToast.getTextOfLatestToast());

        // apply updates the in-memory preferences at once, so the next open already sees both
        // support flags.
        prefs().edit().putBoolean("is_support_4k_record", true).putBoolean("is_support_preview_square_1440", true).apply();
        fragment = open();
        // The HD choice made above survives the reopen.
        assertEquals("HD 1280x720", fragment.findPreference("rear_camera_video_size").getSummary());
        rear = pick(fragment, "rear_camera_video_size", "video_size_uhd");
        assertEquals("UHD 4K, 3840x2160", rear.getSummary());
        assertEquals("video_size_uhd", prefs().getString("rear_camera_video_size", null));
        // Choosing UHD shows its own toast, which replaces the low-memory warning.
        assertEquals("4K video need phone support, it may fail in some cases", ShadowToast.getTextOfLatestToast());
        // With the square-1440 flag set, the 1:1 entry can be picked and shows as 1440x1440.
        assertEquals("1:1 1440x1440", pick(fragment, "rear_camera_video_size", "video_size_1_1").getSummary());
    }

    @Test
    public void videoSizesDefaultByMemoryUntilChosen() {
        // The three arrays pair by index: 1024 gives VGA on both cameras, 1536 gives HD on both,
        // and 4096 gives FHD on the rear but HD on the front.
        long[] memory = {1024, 1536, 4096};
        String[] rear = {"video_size_vga", "video_size_hd", "video_size_fhd"};
        String[] front = {"video_size_vga", "video_size_hd", "video_size_hd"};
        for (int i = 0; i < memory.length; i++) {
            CoolCameraApplication.totalMemory = memory[i];
            // Opening alone writes the defaults. No size is chosen here, so each pass rewrites
            // them for the new memory value.
            open();
            assertEquals(rear[i], prefs().getString("rear_camera_video_size", null));
            assertEquals(front[i], prefs().getString("front_camera_video_size", null));
        }
    }

    @Test
    public void switchesSave() {
        String[] keys = {"preference_photo_zoom_lens", "preference_face_detection", "preference_photo_focus_shoot", "preference_review_pictures",
                "preference_f_camera_mirror", "preference_shutter_sound", "preference_floating_camera_button", "preference_sleep_mode"};
        // With face detection unsupported, its switch is removed from the screen.
        CameraSettingsFragment.faceDetectionSupported = false;
        assertNull(open().findPreference("preference_face_detection"));
        CameraSettingsFragment.faceDetectionSupported = true;
        // The finally block leaves the static flag false for other tests, even after a failed
        // assertion.
        try {
            CameraSettingsFragment fragment = open();
            for (String key : keys) {
                // Each switch starts unchecked here, so a single tap turns it on and stores true.
                click(fragment, key);
                assertTrue(key, ((TwoStatePreference) fragment.findPreference(key)).isChecked());
                assertTrue(key, prefs().getBoolean(key, false));
            }
            click(fragment, "preference_shutter_sound");
            // A second tap turns the shutter sound off; the default of true in the read shows that
            // false was actually stored.
            assertFalse(prefs().getBoolean("preference_shutter_sound", true));
            // A fresh fragment restores a checked switch from the preferences.
            assertTrue(((TwoStatePreference) open().findPreference("preference_review_pictures")).isChecked());
        } finally {
            CameraSettingsFragment.faceDetectionSupported = false;
        }
    }

    @Test
    public void rowsStartTheirScreens() {
        CameraSettingsFragment fragment = open();
        click(fragment, "preference_version");
        // The version row opens this package's store page.
        assertEquals("market://details?id=cool.s20.camera", started(fragment).getDataString());
        click(fragment, "preference_feedback");
        Intent intent = started(fragment);
        assertEquals(FeedbackMainActivity.class.getName(), intent.getComponent().getClassName());
        // The feedback launch carries exactly CLEAR_TOP and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        click(fragment, "preference_privacy_policy");
        assertEquals(CoolCameraPrivacyDetailActivity.class.getName(), started(fragment).getComponent().getClassName());
        // the sticker screen lists the downloaded packs, one folder each
        new File(EffectPaths.getStickerDir(), "face").mkdirs();
        click(fragment, "preference_manage_sticker_res");
        intent = started(fragment);
        assertEquals(CoolManageStickerActivity.class.getName(), intent.getComponent().getClassName());
        // Building the sticker activity from the launched intent shows its list, which is expected
        // as the first view in its content.
        ViewGroup content = Robolectric.buildActivity(CoolManageStickerActivity.class, intent).setup().get().findViewById(android.R.id.content);
        assertEquals("face", ((ListView) content.getChildAt(0)).getAdapter().getItem(0));
        click(fragment, "preference_share");
        intent = started(fragment);
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent share = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(fragment.getString(R.string.preference_share_message), share.getStringExtra(Intent.EXTRA_TEXT));
        // a second tap within 500 ms of the last one is dropped, whichever row it is on
        fragment.lastClickTime = 0;
        fragment.findPreference("preference_feedback").getOnPreferenceClickListener().onPreferenceClick(null);
        fragment.findPreference("preference_privacy_policy").getOnPreferenceClickListener().onPreferenceClick(null);
        assertEquals(FeedbackMainActivity.class.getName(), started(fragment).getComponent().getClassName());
        assertNull(started(fragment));
    }

    @Test
    public void rateDialogButtons() {
        CameraSettingsFragment fragment = open();
        // Each pass reopens the dialog, because every button is expected to dismiss it.
        int[] buttons = {R.id.close, R.id.later, R.id.rate};
        for (int button : buttons) {
            click(fragment, "preference_rate");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            Intent intent = started(fragment);
            // Only the rate button opens the store; close and later launch nothing.
            assertEquals(button == R.id.rate ? "market://details?id=cool.s20.camera" : null, intent == null ? null : intent.getDataString());
        }
    }

    @Test
    public void resetClearsSettingsAndRestartsCamera() {
        // A one-element array serves as a counter the anonymous receiver can change.
        final int[] restarts = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                restarts[0]++;
            }
        }, new IntentFilter("restart_main_activity"));
        CameraSettingsFragment fragment = open();
        pick(fragment, "preference_grid", "preference_grid_square");
        click(fragment, "preference_reset");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the reset leaves the square grid choice in place.
        assertEquals("preference_grid_square", prefs().getString("preference_grid", null));
        click(fragment, "preference_reset");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // LocalBroadcastManager delivers through the main looper, so idling is needed before the
        // restart count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prefs().getString("preference_grid", null));
        // After a reset, show_permission_dialog is stored as false rather than removed.
        assertFalse(prefs().getBoolean("show_permission_dialog", true));
        assertEquals(1, restarts[0]);
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void saveLocationPicksAFolder() {
        // A Trips folder under DCIM gives the picker a folder to offer.
        File dcim = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        new File(dcim, "Trips").mkdirs();
        CameraSettingsFragment fragment = open();
        click(fragment, "preference_save_location");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView folders = findList((ViewGroup) dialog.getWindow().getDecorView());
        // The last row is expected to be the Trips folder.
        folders.performItemClick(null, folders.getCount() - 1, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new File(dcim, "Trips").getAbsolutePath(), prefs().getString("preference_save_location", null));
    }

    /**
     * Searches depth-first in child order and returns the first ListView found, or null when the
     * tree holds none.
     */
    static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ListView) return (ListView) group.getChildAt(i);
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = findList((ViewGroup) group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
