/*
 * Tests the single-photo picker and where a pick leads. Media is registered as the "media" content
 * provider and answers unfiltered queries with one row, a photo path or a video path with its
 * duration. Before each test storePhoto writes a 200x300 PNG and points Media.path at it. pick()
 * clears the preferences, sets flags naming what asked for a photo, opens the picker, clicks grid
 * item 0 and returns the intent it started, or null. Tests check the route to each tool, the photo
 * and video viewers, face points in BeautyActivity and tools that only want a path stored in a
 * preference.
 */
package com.image.singleselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alriDex.AlriDexActivity;
import com.bramerel.adjustbody.AdjustLegActivity;
import com.bramerel.clipboard.ClipboardActivity;
import com.camera.function.main.ui.CameraHomePageActivity;
import com.camera.function.main.ui.CoolCameraShowPictureActivity;
import com.camera.function.main.ui.CoolCameraShowVideoActivity;
import com.edit.imageeditlibrary.editimage.EditImageActivity;
import com.example.blendexposure.DoubleExposureActivity;
import com.spiral.SpiralActivity;

import beauty.point.FacePoint;
import cool.s20.camera.R;
import image.beauty.com.imagebeauty.BeautyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProductionActivityTest {

    /** The device's media store: one photo and one 63-second video. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates reads the path storePhoto set.
         */
        static String path, video = "/sdcard/DCIM/clip.mp4";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection, so any query shape gets a matching cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any query with a selection gets an empty cursor.
            if (selection == null) {
                // A projection of two or more columns gets the video row with 63000 ms; a
                // one-column projection gets the photo path.
                cursor.addRow(projection.length > 1 ? new Object[]{video, 63000} : new Object[]{path});
            }
            return cursor;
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    String photo;

    /** A 200x300 white photo with a dark 80x140 block (the "face") at (60, 80). */
    @Before
    public void storePhoto() throws Exception {
        int[] pixels = new int[200 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i sits at x = i % 200, y = i / 200; for example i = 16060 gives (60, 80), the
            // block's first dark pixel.
            int x = i % 200, y = i / 200;
            pixels[i] = x >= 60 && x < 140 && y >= 80 && y < 220 ? 0xFF402010 : 0xFFFFFFFF;
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact block colours reach the face detector.
            Bitmap.createBitmap(pixels, 200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = file.getPath();
        Media.path = photo;
        // Registers Media under the "media" authority so the picker's queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ImageProductionActivity picker;

    /** Sets the given flags (true, or false after a '-'), picks the first item, gives what the pick started. */
    static Intent pick(String... flags) {
        // commit() is synchronous, so the picker built below sees cleared preferences and the new
        // flags; clearing drops flags from the previous pick.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        for (String flag : flags) {
            // A leading '-' stores false under the bare name, so "-only_load_image" sets
            // only_load_image to false.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(flag.replace("-", ""), !flag.startsWith("-")).commit();
        }
        picker = Robolectric.buildActivity(ImageProductionActivity.class).setup().get();
        idle();
        // Clicks grid item 0; getNextStartedActivity gives null when the click started nothing.
        picker.gridView.performItemClick(picker.gridView.getChildAt(0), 0, 0);
        return shadowOf(picker).getNextStartedActivity();
    }

    @Test
    public void beautifyPickOpensBeautyWhichGetsTheFacePointsFromTheHomeScreen() {
        // The home screen stays alive through the test and is destroyed at its end.
        ActivityController<CameraHomePageActivity> home = Robolectric.buildActivity(CameraHomePageActivity.class).setup();
        Intent beauty = pick("from_homepage_beautify");
        assertEquals(BeautyActivity.class.getName(), beauty.getComponent().getClassName());
        assertEquals(photo, beauty.getStringExtra("input_file_path"));

        // Cleared so the size check sees points computed by this BeautyActivity.
        BeautyActivity.facePoints = null;
        BeautyActivity activity = Robolectric.buildActivity(BeautyActivity.class, beauty).setup().get();
        idle();
        // the contour (36 points round the face, 12 arcs of 5) in the screen's coordinates
        assertEquals(96, BeautyActivity.facePoints.size());
        RectF shown = new RectF(0, 0, 200, 300);
        activity.imageView.getImageMatrix().mapRect(shown);
        // Mapping the photo bounds through the view's matrix gives its on-screen rect; scale is
        // screen pixels per photo pixel.
        float scale = shown.width() / 200, left = Float.MAX_VALUE, right = 0;
        for (FacePoint point : BeautyActivity.facePoints) {
            left = Math.min(left, point.x);
            right = Math.max(right, point.x);
            // Every point's y must fall within the block's rows 80..219, with one photo pixel of
            // slack.
            assertTrue(point.y > shown.top + 79 * scale && point.y < shown.top + 221 * scale);
        }
        // The leftmost point must sit at the block's left edge x = 60 and the rightmost at x =
        // 140, within 2 photo pixels.
        assertEquals(shown.left + 60 * scale, left, 2 * scale);
        assertEquals(shown.left + 140 * scale, right, 2 * scale);
        // a photo that can't be read gives no points
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("beauty_function_face_detect_points")
                .putExtra("beauty_face_detect_file_path", photo + ".missing"));
        idle();
        assertTrue(BeautyActivity.facePoints.isEmpty());
        home.destroy();
    }

    @Test
    public void eachToolOpensWithThePickedPhotoAndAToollessPickEndsInThePicker() {
        // tool, the extra it reads the photo from, the flags that ask for it
        Object[][] routes = {
                {AdjustLegActivity.class, "input_path", "from_homepage_beautify", "edit_open_slim"},
                {ClipboardActivity.class, "file_path", "from_homepage_clipboard"},
                {EditImageActivity.class, "file_path", "from_homepage_edit", "edit_open_filter"},
                {SpiralActivity.class, "input_file_path", "from_homepage_spiral"},
                {AlriDexActivity.class, "input_file_path", "from_homepage_alridex"},
                {DoubleExposureActivity.class, "input_file_path", "from_homepage_double_exposure"},
                {DoubleExposureActivity.class, "input_file_path", "from_homepage_double_exposure_dst"},
        };
        for (Object[] route : routes) {
            // Elements from index 2 on are the flags, e.g. the first route gives
            // {"from_homepage_beautify", "edit_open_slim"}.
            Intent tool = pick(Arrays.copyOfRange(route, 2, route.length, String[].class));
            assertEquals(((Class<?>) route[0]).getName(), tool.getComponent().getClassName());
            assertEquals(photo, tool.getStringExtra((String) route[1]));
            // Routing to a tool leaves the picker open.
            assertFalse(picker.isFinishing());
        }
        // A flag with no route here, or no flag at all, starts nothing.
        assertNull(pick("from_homepage_instagram"));
        assertNull(pick());
        assertFalse(picker.isFinishing());
        // With only_load_image unset the grid holds only the photo, while the "-only_load_image"
        // pick below shows two items.
        assertEquals(1, picker.gridView.getCount());
    }

    @Test
    public void aGalleryPickOpensAPhotoInThePhotoViewerAndAVideoInTheVideoViewer() {
        Intent viewer = pick("-only_load_image");
        assertEquals(2, picker.gridView.getCount());
        assertEquals(CoolCameraShowPictureActivity.class.getName(), viewer.getComponent().getClassName());
        CoolCameraShowPictureActivity picture = Robolectric.buildActivity(CoolCameraShowPictureActivity.class, viewer).setup().get();
        assertEquals(photo, picture.picturePath);
        assertNotNull(((ImageView) picture.findViewById(R.id.show_picture)).getDrawable());

        // Item 1 is the video row; a null view is enough for the click listener.
        picker.gridView.performItemClick(null, 1, 0);
        CoolCameraShowVideoActivity video = Robolectric.buildActivity(CoolCameraShowVideoActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        assertEquals(Media.video, video.videoPath);
        // 63000 ms is 1 minute 3 seconds, shown as "01:03".
        assertEquals("01:03", ((TextView) video.findViewById(R.id.video_time)).getText().toString());
    }

    @Test
    public void aToolAskingForAnotherPhotoFindsItInItsPreference() {
        // Each pair is the asking flag and the preference key where the picked path must land.
        String[][] jobs = {{"from_homepage_alridex_replace_bg_photo", "alridex_replace_bg_photo_path"},
                {"from_homepage_clipboard_add_photo", "clipboard_add_photo_path"}};
        for (String[] job : jobs) {
            assertNull(pick(job[0]));
            // These picks start nothing; the picker stores the path and finishes.
            assertTrue(picker.isFinishing());
            assertEquals(photo, PreferenceManager.getDefaultSharedPreferences(picker).getString(job[1], null));
        }
    }
}
