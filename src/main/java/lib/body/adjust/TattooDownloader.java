/*
 * Downloads and tracks three tattoo packs whose URLs and keys sit in parallel arrays; index 0, 1
 * and 2 pick the same pack in both arrays and in the matching dir and check methods. A pack's
 * folder is files/tattoo/<key>, and a pack counts as downloaded when listing that folder returns
 * anything. download first calls listener.onStart, then fetches the zip into the cache folder and
 * unpacks it. Success and failure both remove the cached zip. Failure also clears the pack folder,
 * so a half-unpacked folder does not pass the non-empty checks.
 */
package lib.body.adjust;

import android.content.Context;

import com.bramerel.adjustbody.AdjustLegActivity;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.IOException;

import app.camera.listener.CameraUtils;
import blend.common.storage.file.FileUtils;
import blend.network.http.callback.AbstractCallback;
import blend.network.http.model.Response;

/**
 * The downloadable tattoo packs (0 constellation, 1 coloured, 2 abs). Each zip holds one folder
 * named by the pack's key, unpacked to files/tattoo/<key>.
 */
public class TattooDownloader {
    public interface Listener {
        void onStart();

        void onSuccess();

        void onError();
    }

    /**
     * Each entry pairs by index with zipKeys.
     */
    public static final String[] zipUrls = {"https://downloads.example/bodyshape/constellation.zip",
            "https://downloads.example/bodyshape/coloredtattoo.zip", "https://downloads.example/bodyshape/bodyabs.zip"};
    public static final String[] zipKeys = {"constellation", "coloredtattoo", "bodyabs"};

    public static String getConstellationDir(Context context) {
        return new File(context.getFilesDir(), "tattoo/" + zipKeys[0]).getPath();
    }

    public static String getColoredTattooDir(Context context) {
        return new File(context.getFilesDir(), "tattoo/" + zipKeys[1]).getPath();
    }

    public static String getAbsDir(Context context) {
        return new File(context.getFilesDir(), "tattoo/" + zipKeys[2]).getPath();
    }

    public static boolean isConstellationDownloaded(Context context) {
        return !FileUtils.listFiles(getConstellationDir(context)).isEmpty();
    }

    public static boolean isColoredTattooDownloaded(Context context) {
        return !FileUtils.listFiles(getColoredTattooDir(context)).isEmpty();
    }

    public static boolean isAbsDownloaded(Context context) {
        return !FileUtils.listFiles(getAbsDir(context)).isEmpty();
    }

    // Fetches the zip (tagged with the pack's key) and unpacks it into dir; nothing is reported to a closed screen.
    public static void download(Context context, String url, final String dir, String zipFileName, String key, final Listener listener, final AdjustLegActivity activity) {
        // The zip lives in the cache folder under the caller's name; the callback below gets the
        // same folder and name, so zip points at the downloaded file.
        final File zip = new File(context.getCacheDir(), zipFileName);
        listener.onStart();
        // The request is tagged with the pack's key, which lets OkGo requests be found or
        // cancelled by that tag.
        new GetRequest<File>(url).tag(key).execute(new AbstractCallback(zip.getParent(), zipFileName) {
            @Override
            public void onSuccess(Response<File> response) {
                try {
                    // The old pack folder is cleared first, so files from an earlier unpack do not
                    // mix with the new ones.
                    FileUtils.deleteFile(dir);
                    // The zip carries its own <key> folder, so it is unpacked into dir's parent:
                    // for dir files/tattoo/bodyabs, into files/tattoo.
                    CameraUtils.unzip(zip.getPath(), new File(dir).getParent());
                    zip.delete();
                    if (!activity.isFinishing()) {
                        listener.onSuccess();
                    }
                } catch (IOException e) {
                    // A failed unpack takes the same path as a failed download and deletes both
                    // the zip and dir.
                    onError(response);
                }
            }

            @Override
            public void onError(Response<File> response) {
                zip.delete();
                FileUtils.deleteFile(dir);
                if (!activity.isFinishing()) {
                    listener.onError();
                }
            }
        });
    }
}
