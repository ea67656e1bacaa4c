/*
 * Tests the feedback chat screen. open() can write a JSON history to the chat file before building
 * the activity, then polls until it loads; the static controller keeps the last opened screen so a
 * test can end its lifecycle. list() forces a measure and layout so the ListView creates rows to
 * read. Tests cover showing history, sending text and an image to a local FeedbackServer, keeping
 * the draft after a failed send, marking replies seen, and the permission prompt before picking an
 * image. State carries between steps through the chat file, the content_cache preference and
 * FeedbackMainActivity.messagesViewed.
 */
package com.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.camera.listener.BitmapUtils;
import app.feedback.ChatMessage;
import app.tools.FileIOUtils;
import cool.s20.camera.R;
import servers.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackMainActivityTest {
    /**
     * Rows follow the array order: the reply is row 0 and the earlier message row 1, as
     * historyFileShowsItsMessages checks.
     */
    static final String HISTORY = "[{\"time\":\"2024-05-02 10:00:00\",\"content\":\"Fixed in the next update\",\"type\":1,\"unread\":false},"
            + "{\"time\":\"2024-05-01 09:00:00\",\"content\":\"Flash does not fire\",\"type\":0,\"unread\":true}]";

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper, fails once 10 seconds of SystemClock uptime have
        // passed, and sleeps 20 ms before testing again.
        for (long end = SystemClock.uptimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
        }
        // A last idle runs whatever was posted when the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File chatFile() {
        return new File(BitmapUtils.getStoragePath(RuntimeEnvironment.getApplication(), FeedbackMainActivity.chatDir), "CHATDATA.txt");
    }

    static ActivityController<FeedbackMainActivity> controller;

    static FeedbackMainActivity open(String history) throws InterruptedException {
        // A null history writes nothing, so a file left by an earlier step in the same test is
        // read again on reopening.
        if (history != null) FileIOUtils.writeString(chatFile().getPath(), history);
        controller = Robolectric.buildActivity(FeedbackMainActivity.class).setup();
        FeedbackMainActivity a = controller.get();
        // With a null history this returns at once; otherwise it waits until the file's messages
        // have been loaded.
        waitFor(() -> history == null || !a.messages.isEmpty());
        return a;
    }

    static ListView list(Activity a) {
        ListView list = a.findViewById(R.id.feedback_list);
        // Exact 1080x1500 specs plus layout make the ListView build rows for its visible items;
        // without them getChildCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyFileShowsItsMessages() throws Exception {
        ListView list = list(open(HISTORY));
        assertEquals(2, list.getChildCount());
        assertEquals("Fixed in the next update", text(list.getChildAt(0), R.id.tv_item_message));
        assertEquals("2024-05-01 09:00:00", text(list.getChildAt(1), R.id.tv_item_time));
    }

    @Test
    public void sendReachesTheServerWithTheImageAndClearsTheDraft() throws Exception {
        FeedbackServer.start();
        FeedbackMainActivity a = open(null);
        // Granting first makes the add-image button go straight to the picker, unlike the prompt
        // tested in addImageAsksForThePhotoPermissionFirst.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Uri image = Uri.parse("content://cool.s20.camera.test/pick.jpg");
        // The picked URI reads as bytes 1, 2, 3, whose Base64 is "AQID": 000000 010000 001000
        // 000011 maps to A, Q, I, D.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        a.addImageButton.performClick();
        // Feeds the pick back as though the gallery returned this URI, which shows the image
        // layout.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(View.VISIBLE, a.imageLayout.getVisibility());

        a.contentEdit.setText("Zoom is stuck");
        a.findViewById(R.id.feedback_send).performClick();
        // A non-empty chat file marks that the send has finished.
        waitFor(() -> chatFile().length() > 0); // written after message 100

        assertEquals(a.getString(R.string.feedback_succeed), ShadowToast.getTextOfLatestToast());
        // The last request the server received carries the text and the Base64 image.
        assertEquals("Zoom is stuck", FeedbackServer.received.get(FeedbackServer.received.size() - 1).getString("content"));
        assertEquals("AQID", FeedbackServer.received.get(FeedbackServer.received.size() - 1).getString("image"));
        View row = list(a).getChildAt(0);
        assertEquals("Zoom is stuck", text(row, R.id.tv_item_message));
        // The new row's time has the form yyyy-MM-dd HH:mm:ss.
        assertTrue(text(row, R.id.tv_item_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("", a.contentEdit.getText().toString());
        assertEquals(View.GONE, a.imageLayout.getVisibility());
        // After success the draft cache holds an empty string, so the null default is not
        // returned.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(a).getString("content_cache", null));
        List<ChatMessage> saved = BitmapUtils.parseChatMessages(FileIOUtils.readString(chatFile().getPath()));
        assertEquals("Zoom is stuck", saved.get(0).content);
    }

    @Test
    public void failedSendKeepsTheDraftForNextTime() throws Exception {
        // Binding port 0 then closing the socket gives a local port with no listener, so the send
        // to it fails.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        closed.close();
        System.setProperty(FeedbackServer.SERVER, "http://localhost:" + closed.getLocalPort());
        FeedbackMainActivity a = open(null);
        a.contentEdit.setText("Photos are dark");
        a.findViewById(R.id.feedback_send).performClick();
        // Any toast ends the wait; the next line checks it is the failure text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(a.getString(R.string.feedback_fail), ShadowToast.getTextOfLatestToast());
        // A failed send adds nothing to the chat.
        assertTrue(a.messages.isEmpty());
        assertEquals("Photos are dark", PreferenceManager.getDefaultSharedPreferences(a).getString("content_cache", null));
        // A new screen fills the edit box from content_cache.
        assertEquals("Photos are dark", open(null).contentEdit.getText().toString());
    }

    @Test
    public void touchingTheListMarksRepliesSeenAndLeavingKeepsThemSeen() throws Exception {
        FeedbackMainActivity a = open(HISTORY);
        // Before any touch, reply row 0 uses the new-message colour.
        int fresh = a.getColor(R.color.feedback_server_new_message);
        assertEquals(fresh, ((TextView) list(a).getChildAt(0).findViewById(R.id.tv_item_message)).getCurrentTextColor());

        // A single ACTION_DOWN on the list is enough to mark replies seen.
        list(a).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));

        assertTrue(FeedbackMainActivity.messagesViewed);
        assertEquals(a.getColor(R.color.feedback_server_message),
                ((TextView) list(a).getChildAt(0).findViewById(R.id.tv_item_message)).getCurrentTextColor());
        // left and opened again, the reply is still seen
        controller.pause().stop().destroy();
        FeedbackMainActivity again = open(null);
        waitFor(() -> !again.messages.isEmpty());
        assertEquals(a.getColor(R.color.feedback_server_message),
                ((TextView) list(again).getChildAt(0).findViewById(R.id.tv_item_message)).getCurrentTextColor());
    }

    @Test
    public void addImageAsksForThePhotoPermissionFirst() throws Exception {
        FeedbackMainActivity a = open(null);
        // Without the photo permission the button shows an explanation dialog; its positive button
        // makes the request.
        a.addImageButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The result callback is called by hand with request code 1 and a grant, after granting
        // the permission in the shadow.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        // With the permission granted the screen opens the gallery with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivity().getAction());
    }
}
