/*
 * Robolectric tests for the two screens shown after capture: the photo preview and the video
 * preview. Helpers build what each test needs: a fake media provider holding gallery rows, a small
 * JPEG under the public DCIM folder, and a registered activity that accepts ACTION_SEND for one
 * MIME type. assertSharedTo then takes the next started intent and compares the bytes behind its
 * stream URI with the file on disk. The photo test starts from the main camera screen, so its
 * picture comes from a shutter click. The video test passes the file path and length as intent
 * extras.
 */
package com.camera.function.main.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import cool.s20.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivitiesTest {

    // The gallery's video table: rows of _id and _data.
    public static class Media extends ContentProvider {
        /**
         * Rows are pairs of id and file path. Tests add them directly and inspect what is left
         * after a delete, so this list is the provider's only state.
         */
        final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order are ignored. Each query returns every row under
            // the two fixed columns, in insertion order.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            rows.forEach(cursor::addRow);
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only a selection that is exactly "_id=" plus a row id removes anything. For example,
            // "_id=7" removes the row {7, path}; any other form matches nothing and returns 0.
            return rows.removeIf(row -> selection.equals("_id=" + row[0])) ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // A file in the camera's DCIM folder.
    private static File dcim(String name) throws Exception {
        // The file lands in the app's subfolder of the public DCIM directory. mkdirs creates that
        // folder on first use, and a file of the same name is overwritten.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "s24 camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40x30 JPEG is written so the bytes later read back through the content URI
            // form a decodable image rather than an empty file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    // An app that takes ACTION_SEND of the given type.
    private static void install(String packageName, String type) throws Exception {
        // The component is derived from the package, so com.example gives com.example.Share: one
        // share activity per package.
        ComponentName share = new ComponentName(packageName, packageName + ".Share");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Repeated installs of the same package leave a single activity.
        pm.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, so a filter without it would
        // never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        pm.addIntentFilterForActivity(share, filter);
    }

    // The app named gets the file's content URI.
    private static void assertSharedTo(Activity activity, String packageName, String type, File file) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so successive calls see successive
        // starts in order.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(packageName, sent.getPackage());
        assertEquals(type, sent.getType());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("cool.s20.camera.fileprovider", uri.getAuthority());
        // Reading through the activity's content resolver checks that the URI resolves to exactly
        // the bytes of the file on disk.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    // Shows a photo just taken; shares to Instagram (installed); Facebook missing: error toast,
    // nothing started; a tap on the photo slides the share bar away.
    @Test
    public void photoPreviewSharesAndHidesItsBar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CoolCameraMainActivity camera = CoolCameraMainActivityTest.open();
        camera.takePhotoButton.performClick();
        // lastPhoto is the path the shutter click just saved. It becomes the preview's
        // saved_media_file extra.
        File photo = new File(camera.lastPhoto);
        CoolCameraShowPictureActivity activity = Robolectric.buildActivity(CoolCameraShowPictureActivity.class,
                new Intent().putExtra("saved_media_file", photo.getPath())).setup().get();
        ImageView picture = activity.findViewById(R.id.show_picture);
        assertEquals(640, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // With checkActivities on, starting an intent that no installed activity resolves throws
        // instead of being recorded. That is how the share to an uninstalled app is exercised.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install("com.instagram.android", "image/*");
        activity.findViewById(R.id.share_instagram).performClick();
        assertSharedTo(activity, "com.instagram.android", "image/*", photo);
        activity.findViewById(R.id.share_facebook).performClick();
        // No recorded start plus an error toast shows the screen caught the unresolved share
        // itself.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        picture.performClick();
        // A second of looper time runs the slide-out animation to its end, so the bar's final
        // visibility can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.bottomLayout.getVisibility());
    }

    // Shows the length; shares to Twitter; "No" keeps the video, "Yes" deletes the file and its
    // gallery row and closes the screen.
    @Test
    public void videoPreviewSharesAndDiscards() throws Exception {
        // The fake is registered under the authority "media", which MediaStore URIs use, so the
        // screen's gallery queries and deletes reach these rows.
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        File video = dcim("v.mp4");
        media.rows.add(new Object[]{7, video.getPath()});
        // Row 8's path is the video's path plus a suffix. The final check therefore shows that
        // only the exact path's row was removed.
        media.rows.add(new Object[]{8, video.getPath() + ".other"});
        CoolCameraShowVideoActivity activity = Robolectric.buildActivity(CoolCameraShowVideoActivity.class,
                new Intent().putExtra("saved_media_file", video.getPath()).putExtra("video_time", 65)).setup().get();
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.video_time)).getText().toString());
        install("com.twitter.android", "video/*");
        activity.findViewById(R.id.share_twitter).performClick();
        assertSharedTo(activity, "com.twitter.android", "video/*", video);

        activity.findViewById(R.id.video_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The No button only dismisses the dialog; the file stays on disk.
        dialog.findViewById(R.id.delete_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(video.exists());

        activity.findViewById(R.id.video_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        // idleFor runs main-looper tasks while Thread.sleep gives work on other threads real time.
        // The loop stops as soon as the screen is finishing, or after 300 rounds.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        assertFalse(video.exists());
        // Only row 8 remains, so the delete matched id 7 alone.
        assertEquals(1, media.rows.size());
        assertEquals(8, media.rows.get(0)[0]);
    }
}
