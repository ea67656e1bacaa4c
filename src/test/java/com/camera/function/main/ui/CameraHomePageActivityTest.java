/*
 * Robolectric tests for the home screen: its launch, button routing, banner pages, click throttle,
 * permission requests, paid and unpaid prime handling, broadcast-driven pickers, activity results,
 * double-back exit and the server update prompt. The screen passes its choices to the screens it
 * starts through boolean flags in default shared preferences, which the tests read back through
 * prefs(). Screens are built through home(), which records each controller in opened; after every
 * test each one is destroyed and the billing service is replaced with a fresh instance. Clicks and
 * broadcasts go through click() and send(), which backdate lastClickTime so the screen's shared
 * half-second throttle lets them through.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.billing.PrimeActivity;
import com.camera.function.main.billing.PrimeActivityTest.PaidStore;
import com.collage.photolib.collage.PuzzleActivity;
import com.common.code.util.UtilsTransActivity;
import com.gallery.imageselector.ImageSelectorActivity;
import com.image.singleselector.ImageProductionActivity;
import com.zhpan.bannerview.BannerViewPager;

import cool.s20.camera.R;

import app.galdarix.UpdateCheckCallback;
import com.lzy.okgo.request.GetRequest;
import servers.DownloadServer;

import app.billing.sku.p;
import app.store.billing.play.service.internal.InAppBillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraHomePageActivityTest {

    /**
     * Static so the helpers, which are static too, can record controllers; it is emptied after
     * every test.
     */
    static final List<ActivityController<CameraHomePageActivity>> opened = new ArrayList<>();

    /** The local broadcast manager outlives a test: the screens' receivers must go with them. */
    @After
    public void closeAndReinstallStore() {
        // Destroying each controller runs onDestroy for every home screen this test built.
        for (ActivityController<CameraHomePageActivity> controller : opened) {
            controller.destroy();
        }
        opened.clear();
        // A fresh billing service, so a PaidStore installed by one test cannot make the next
        // test's user look paid.
        InAppBillingService.installed = new InAppBillingService();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        // Runs every main-looper task due now without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static ActivityController<CameraHomePageActivity> home() {
        // setup takes the screen through create, start and resume; the idle that follows runs the
        // work those steps posted.
        ActivityController<CameraHomePageActivity> controller = Robolectric.buildActivity(CameraHomePageActivity.class).setup();
        opened.add(controller);
        idle();
        return controller;
    }

    static CameraHomePageActivity open() {
        return home().get();
    }

    /** Clicks a view after the shared throttle has passed; gives the screen it started, if any. */
    static Intent click(CameraHomePageActivity activity, View view) {
        // Moving the last click back by 501 ms puts it more than half a second in the past, so the
        // throttle lets this click through.
        activity.lastClickTime -= 501;
        view.performClick();
        // Takes the next started intent off the shadow's queue, or null when the click started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void send(CameraHomePageActivity activity, Intent intent) {
        // Broadcast handlers are throttled by the same click time, so it is backdated here too.
        activity.lastClickTime -= 501;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        idle();
    }

    static String started(Intent intent) {
        // Yields null for no intent, so assertEquals can check both that a screen was started and
        // which one.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startsWithBannerAndLabelledButtonsAndTheEntryAd() {
        List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        // Registered before the screen opens so a broadcast sent during launch is caught.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, new IntentFilter("ad_close"));
        CameraHomePageActivity activity = open();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        // onCreate finishes the screen on any exception
        assertFalse(activity.isFinishing());
        // Launch sends exactly one ad_close broadcast.
        assertEquals(Arrays.asList("ad_close"), heard);
        BannerViewPager banner = activity.findViewById(R.id.banner);
        assertTrue(banner.isShown());
        assertEquals(3, banner.n.d());
        // The ids and labels arrays are parallel: labels[i] belongs to ids[i].
        int[] ids = {R.id.btn_prime, R.id.btn_setting, R.id.btn_gallery, R.id.btn_edit, R.id.btn_spiral, R.id.btn_camera,
                R.id.btn_cutout, R.id.btn_collage, R.id.btn_beautify, R.id.btn_instagram, R.id.btn_double_exposure};
        String[] labels = {"Prime", "Settings", "Gallery", "Edit", "Spiral", "Camera", "Cutout", "Collage", "Beautify",
                "Instagram", "Double Exposure"};
        for (int i = 0; i < ids.length; i++) {
            View button = activity.findViewById(ids[i]);
            assertTrue(labels[i], button.isShown() && button.hasOnClickListeners());
            // a grid button holds its label; a top button has it laid over it, next in its parent
            ViewGroup parent = (ViewGroup) button.getParent();
            // Index 1 is taken as a grid button's label; for a top button, the label is the next
            // sibling after it.
            TextView label = (TextView) (button instanceof ViewGroup ? ((ViewGroup) button).getChildAt(1)
                    : parent.getChildAt(parent.indexOfChild(button) + 1));
            assertEquals(labels[i], label.getText().toString());
        }
    }

    @Test
    public void eachButtonOpensItsScreenWithItsFlagsAndResumeClearsThem() {
        // Both permissions are granted up front so no button detours to the permission request
        // screen.
        grant(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        ActivityController<CameraHomePageActivity> controller = home();
        CameraHomePageActivity activity = controller.get();
        String ipa = ImageProductionActivity.class.getName();
        // button, screen, then the flags it sets to true
        Object[][] jobs = {
                {R.id.btn_prime, PrimeActivity.class.getName()},
                {R.id.btn_setting, CoolCameraSettingsActivity.class.getName()},
                {R.id.btn_camera, CoolCameraMainActivity.class.getName()},
                {R.id.btn_gallery, ipa, "-only_load_image", "is_need_to_show_ad", "is_enter_from_homepage"},
                {R.id.btn_edit, ipa, "only_load_image", "is_need_to_show_ad", "is_enter_from_homepage", "from_homepage_edit"},
                {R.id.btn_spiral, ipa, "only_load_image", "from_homepage_spiral"},
                {R.id.btn_cutout, ipa, "only_load_image", "from_homepage_alridex"},
                {R.id.btn_collage, ipa, "only_load_image", "from_homepage_beautify", "edit_open_slim"},
                {R.id.btn_beautify, ipa, "only_load_image", "from_homepage_beautify"},
                {R.id.btn_instagram, ipa, "only_load_image", "from_homepage_instagram"},
                {R.id.btn_double_exposure, ipa, "only_load_image", "from_homepage_double_exposure"},
        };
        for (Object[] job : jobs) {
            // Pausing and resuming before each click clears the flags the previous click set, as
            // the checks after the loop confirm.
            controller.pause().resume();
            Intent intent = click(activity, activity.findViewById((Integer) job[0]));
            assertEquals(job[1], started(intent));
            for (int i = 2; i < job.length; i++) {
                String flag = (String) job[i];
                boolean on = !flag.startsWith("-");
                // The message carries the screen and the flag, so a failure names the failing row
                // of jobs.
                assertEquals(job[1] + " " + flag, on, prefs().getBoolean(flag.substring(on ? 0 : 1), !on));
            }
        }
        controller.pause().resume();
        // After the final resume these four flags must be false; they are read with default true,
        // so they must actually be written.
        for (String flag : new String[]{"is_enter_from_homepage", "from_homepage_double_exposure", "from_homepage_beautify", "edit_open_slim"}) {
            assertFalse(flag, prefs().getBoolean(flag, true));
        }
    }

    @Test
    public void bannerPagesOpenBeautifyStickersAndFilters() {
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        CameraHomePageActivity activity = open();
        BannerViewPager banner = activity.findViewById(R.id.banner);
        RecyclerView pages = (RecyclerView) banner.k.getChildAt(0);
        String[] flags = {"from_homepage_beautify", "edit_open_sticker", "edit_open_filter"};
        int first = banner.k.getCurrentItem();
        // Pages are offset from the banner's starting item; page 0 sets from_homepage_beautify
        // only, while pages 1 and 2 also set from_homepage_edit.
        for (int page = 0; page < 3; page++) {
            banner.k.setCurrentItem(first + page, false);
            // Idling after the jump lets the page's view holder bind before it is looked up.
            idle();
            View view = pages.findViewHolderForAdapterPosition(first + page).itemView;
            assertEquals(ImageProductionActivity.class.getName(), started(click(activity, view)));
            assertTrue(flags[page], prefs().getBoolean(flags[page], false));
            assertEquals(page > 0, prefs().getBoolean("from_homepage_edit", false));
        }
    }

    @Test
    public void clicksWithinHalfASecondOfTheLastAreIgnored() {
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        CameraHomePageActivity activity = open();
        assertEquals(ImageProductionActivity.class.getName(), started(click(activity, activity.btnEdit)));
        // This raw click lands within half a second of the previous one, so it and the broadcast
        // after it are both ignored.
        activity.btnSpiral.performClick();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("src_select_from_gallery"));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Neither ignored action may have set its flag.
        assertFalse(prefs().getBoolean("from_homepage_spiral", false) || prefs().getBoolean("from_homepage_double_exposure_src", false));
        assertEquals(ImageProductionActivity.class.getName(), started(click(activity, activity.btnSpiral)));
    }

    @Test
    public void withoutPermissionAButtonAsksAndADenialForeverOpensTheAppSettings() {
        CameraHomePageActivity activity = open();
        // Without the photo permission, Edit starts the permission helper screen instead and sets
        // no flag.
        Intent ask = click(activity, activity.btnEdit);
        assertEquals(UtilsTransActivity.class.getName(), started(ask));
        assertFalse(prefs().getBoolean("from_homepage_edit", false));
        UtilsTransActivity trans = Robolectric.buildActivity(UtilsTransActivity.class, ask).setup().get();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(trans).getLastRequestedPermission().requestedPermissions[0]);
        // A result of -1 (denied) for request 1 leads on to the app-details settings screen, which
        // is started on the application rather than on the helper.
        trans.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{-1});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // the camera asks for the camera first, then for the photos
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        // With only the photo permission, the camera button still asks, this time for the camera.
        assertEquals(UtilsTransActivity.class.getName(), started(click(activity, activity.btnCamera)));
        grant(Manifest.permission.CAMERA);
        // Once the camera permission is granted too, this plain click goes straight to the camera
        // screen.
        activity.btnCamera.performClick();
        assertEquals(CoolCameraMainActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void paidUsersGetAToastInsteadOfThePrimeScreen() {
        PaidStore store = new PaidStore();
        // Owning the one-time product marks the user as ad-free but not as a prime subscriber.
        store.owned.put("inapp", new ArrayList<>(Arrays.asList(new p("pro_one_time_s20"))));
        InAppBillingService.installed = store;
        CameraHomePageActivity activity = open();
        assertTrue(prefs().getBoolean("is_remove_ad", false));
        assertFalse(prefs().getBoolean("is_prime_month", false));
        // A null intent means the prime button started no screen; a toast is shown instead.
        assertNull(click(activity, activity.btnPrime));
        assertEquals(activity.getString(R.string.prime_user_toast), ShadowToast.getTextOfLatestToast());
        send(activity, new Intent("show_prime_view"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A purchase update holding the yearly subscription sets is_prime_month; one without it
        // clears that flag again while is_remove_ad stays set.
        activity.onPurchasesUpdated(Arrays.asList(new p("pro_sub_yearly_s20")));
        assertTrue(prefs().getBoolean("is_prime_month", false));
        activity.onPurchasesUpdated(Arrays.asList(new p("other")));
        assertFalse(prefs().getBoolean("is_prime_month", true));
        assertTrue(prefs().getBoolean("is_remove_ad", false));
    }

    @Test
    public void unpaidUsersAreSentToThePrimeScreenByTheBroadcast() {
        // The default billing service owns nothing, so this user counts as unpaid.
        CameraHomePageActivity activity = open();
        assertFalse(prefs().getBoolean("is_remove_ad", false));
        send(activity, new Intent("show_prime_view"));
        assertEquals(PrimeActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void broadcastsOpenThePickerForTheAskingToolOrTheCamera() {
        CameraHomePageActivity activity = open();
        // action, then flags true, then flags false
        String[][] jobs = {
                {"instagram_reselect_photo", "from_homepage_instagram_reselect_photo", "-from_homepage_instagram"},
                {"src_select_from_gallery", "from_homepage_double_exposure_src", "-from_homepage_double_exposure_dst"},
                {"dst_select_from_gallery", "from_homepage_double_exposure_dst", "-from_homepage_double_exposure_src"},
                {"clipboard_add_photo", "from_homepage_clipboard_add_photo", "-from_homepage_clipboard_replace_bg_photo", "-from_homepage_edit"},
                {"clipboard_replace_bg_photo", "from_homepage_clipboard_replace_bg_photo", "-from_homepage_clipboard_add_photo", "-from_homepage_clipboard"},
                {"alridex_replace_bg_photo", "from_homepage_alridex_replace_bg_photo", "-from_homepage_alridex"},
        };
        for (String[] job : jobs) {
            // Three home flags are set to true before each broadcast, so the jobs can show which
            // of them an action clears.
            prefs().edit().putBoolean("from_homepage_alridex", true).putBoolean("from_homepage_instagram", true)
                    .putBoolean("from_homepage_edit", true).apply();
            send(activity, new Intent(job[0]));
            assertEquals(job[0], ImageProductionActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
            // Every picker broadcast opens the picker with only_load_image and
            // is_enter_from_homepage set.
            assertTrue(prefs().getBoolean("only_load_image", false) && prefs().getBoolean("is_enter_from_homepage", false));
            for (int i = 1; i < job.length; i++) {
                boolean on = !job[i].startsWith("-");
                assertEquals(job[i], on, prefs().getBoolean(job[i].substring(on ? 0 : 1), !on));
            }
        }
        // This broadcast opens the camera screen with its filter panel flag on.
        send(activity, new Intent("mix_finish_homepage_activity"));
        assertEquals(CoolCameraMainActivity.class.getName(), started(shadowOf(activity).getNextStartedActivity()));
        assertTrue(prefs().getBoolean("open_camera_filter", false));
    }

    @Test
    public void collageResultsLeadFromThePickerToTheCollageAndBack() {
        CameraHomePageActivity activity = open();
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg"));
        // Request 275 with result -1 (OK) and two picked paths starts the collage screen for a
        // result, passing on the same list.
        activity.onActivityResult(275, -1, new Intent().putStringArrayListExtra("select_result", paths));
        Intent puzzle = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PuzzleActivity.class.getName(), started(puzzle));
        assertEquals(paths, puzzle.getStringArrayListExtra("select_result"));

        // Request 19 with result 17 and the reselect action opens the image selector for a result
        // again.
        activity.onActivityResult(19, 17, new Intent("reselect_image_Action"));
        assertEquals(ImageSelectorActivity.class.getName(), started(shadowOf(activity).getNextStartedActivityForResult().intent));

        // A cancelled (0) result for request 275 empties the selector's static selection, so stale
        // picks do not carry into the next visit.
        ImageSelectorActivity.selectedImages.add("/a.jpg");
        activity.onActivityResult(275, 0, null);
        assertTrue(ImageSelectorActivity.selectedImages.isEmpty());
    }

    @Test
    public void backTwiceLeaves() {
        CameraHomePageActivity activity = home().windowFocusChanged(true).get();
        // Clears kills recorded by earlier tests so the check at the end sees only this exit.
        ShadowProcess.clearKilledProcesses();
        // The first back press is consumed: a toast and no finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        // Moving the last press back by 2001 ms means the next press counts as a first press
        // again.
        activity.lastBackPressTime -= 2001;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // A third press right after the second lands within the two-second window, so the screen
        // finishes and the process is killed.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Runs the update check on the config the local server answers; gives the dialog it shows. */
    static AlertDialog updatePrompt(CameraHomePageActivity activity) throws Exception {
        // Resets the shadow so the loop below waits for a new dialog rather than finding an old
        // one.
        ShadowDialog.reset();
        DownloadServer.start();
        new GetRequest<>("https://config.example/update.json").execute(new UpdateCheckCallback(activity));
        // Polls up to 500 times with 10 ms sleeps, about five seconds, while the request runs off
        // the main thread; each idle lets the callback's dialog show.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void serverConfigPromptsAnUpdateWhoseLaterStopsAtThree() throws Exception {
        CameraHomePageActivity activity = open();
        AlertDialog dialog = updatePrompt(activity);
        assertTrue(dialog.isShowing());
        assertEquals("A new version of Cool S20 Camera is ready.", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Besides the prompt, the config stores the ad and prompt intervals and stamps the request
        // time.
        assertEquals("30", prefs().getString("ad_interval_sec", null));
        assertEquals("24", prefs().getString("iab_pop_interval_hour", null));
        assertTrue(prefs().getLong("data_request_time", 0) > 0);
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());
        // Each tap on Later adds one to click_later_count.
        assertEquals(1, prefs().getInt("click_later_count", 0));

        // commit writes synchronously, so the count is 3 before the next check reads it.
        prefs().edit().putInt("click_later_count", 3).commit();
        dialog = updatePrompt(activity);
        // At a count of three, Later is disabled and only Update remains.
        assertFalse(dialog.findViewById(R.id.later).isEnabled());
        dialog.findViewById(R.id.update).performClick();
        assertFalse(dialog.isShowing());
        // Update starts a view of the app's store details page.
        assertEquals("market://details?id=cool.s20.camera.pro", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
