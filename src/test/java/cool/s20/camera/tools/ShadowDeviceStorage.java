package cool.s20.camera.tools;

import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stands in for a device's storage layout (android.os.Environment): the public folders (DCIM,
 * Pictures, ...) and with them the app's external files (Android/data/<package>) lie under the
 * external storage folder, which the app's FileProvider shares (external-path "."). Robolectric
 * alone puts them in a folder of their own. Registered for every test and the start in
 * src/test/resources/robolectric.properties.
 */
@Implements(Environment.class)
public class ShadowDeviceStorage extends ShadowEnvironment {
    static File root;

    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File dir = type == null ? getExternalStorageDirectory() : new File(getExternalStorageDirectory(), type);
        // A device has the public folders themselves; what lies below them the app makes.
        if (type == null || !type.contains(File.separator)) {
            dir.mkdirs();
        }
        return dir;
    }

    // Each test has its own storage folder, while FileProvider keeps the folders it shares in a
    // static cache: a new folder drops them (a device's storage never moves).
    @Implementation
    protected static File getExternalStorageDirectory() {
        File dir = ShadowEnvironment.getExternalStorageDirectory();
        if (!dir.equals(root)) {
            root = dir;
            try {
                Field cache = FileProvider.class.getDeclaredField("sCache");
                cache.setAccessible(true);
                ((Map<?, ?>) cache.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return dir;
    }
}
