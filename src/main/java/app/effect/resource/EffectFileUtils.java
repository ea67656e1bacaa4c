/*
 * Unpacks effect zips into the folders chosen by EffectPaths, either from the app's bundled assets
 * or from a downloaded file. Each extraction reads the zip twice. A first pass collects its entry
 * list with ZipEffectReader.readEntries, and a second pass on a freshly opened stream extracts
 * using that list, because the first stream is used up. Failures are swallowed, so callers cannot
 * tell whether anything was written.
 */
package app.effect.resource;

import android.content.Context;
import android.content.res.AssetManager;

import lib.common.core.utils.helper.AppUtils;

import app.camera.core.main.effect.filter.common.util.IoUtils;
import app.camera.core.main.effect.filter.common.util.ZipEffectReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class EffectFileUtils {

    public static void unpackBundledEffects(Context context) {
        // Wiping first means that, after a full delete, the already-extracted check in
        // extractAssetZip finds no folder and each resource is written again.
        deleteDirectory(EffectPaths.getLocalEffectDir());

        for (EffectResource effect : AppUtils.effectResources) {
            // A negative version leaves that resource out.
            if (effect.version >= 0) {
                extractAssetZip(context, effect.zipPath, effect.fileName);
            }
        }

        for (BeautyResource beauty : AppUtils.beautyResources) {
            if (beauty.version >= 0) {
                extractAssetZip(context, beauty.zipPath, beauty.fileName);
            }
        }
    }

    /**
     * Deletes depth-first: files and subfolders go before the folder itself, since File.delete
     * removes a directory only when it is empty. Any exception ends the walk silently and leaves
     * whatever was not yet deleted.
     */
    public static void deleteDirectory(String dirPath) {
        try {
            File file = new File(dirPath);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                int size = files.length;
                if (size > 0) {
                    for (File f : files) {
                        if (null != f && f.exists() && f.isFile()) {
                            f.delete();
                        } else if (null != f && f.exists() && f.isDirectory()) {
                            deleteDirectory(f.getAbsolutePath());
                        }
                    }
                }
                file.delete();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true when the path is already a directory or mkdirs creates it, and false when it
     * exists as a file; callers here ignore the result.
     */
    public static boolean ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists()) {
            return dir.isDirectory();
        }
        return dir.mkdirs();
    }

    public static void extractAssetZip(Context context, String zipAssetPath, String effectName) {
        AssetManager assetManager = context.getAssets();

        try {
            InputStream zipCheckStream = assetManager.open(zipAssetPath);

            // The skip test looks for a folder named effectName, but extraction writes into the
            // LocalEffect root, so the zip's entry names decide where files land.
            File effectDir = new File(EffectPaths.getLocalEffectDir() + "/" + effectName);

            // If already extracted, skip
            if (effectDir.exists()) {
                IoUtils.closeQuietly(zipCheckStream);
                return;
            }
            ensureDirectory(EffectPaths.getLocalEffectDir());

            Map<String, ArrayList<ZipEffectReader.Entry>> writeTimesHolder = null;
            try {
                writeTimesHolder = ZipEffectReader.readEntries(zipCheckStream);
            } catch (IOException ignored) {
            } finally {
                IoUtils.closeQuietly(zipCheckStream);
            }

            // No entry list means the first pass failed, so nothing is extracted.
            if (writeTimesHolder == null) return;

            InputStream zipInputStream = assetManager.open(zipAssetPath);
            try {
                if (zipInputStream != null) {
                    ZipEffectReader.extract(zipInputStream, new File(EffectPaths.getLocalEffectDir()), writeTimesHolder);
                }
            } catch (IOException ignored) {
            } finally {
                IoUtils.closeQuietly(zipInputStream);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Uses the same two-pass extraction as extractAssetZip, but reads a file on disk and writes
     * into the OnlineEffect folder. It has no already-extracted check, and every failure returns
     * quietly.
     */
    public static void extractFileZip(Context context, String zipFilePath) {
        FileInputStream zipCheckStream;
        try {
            zipCheckStream = new FileInputStream(zipFilePath);
        } catch (IOException e) {
            return;
        }

        ensureDirectory(EffectPaths.getOnlineEffectDir());

        Map<String, ArrayList<ZipEffectReader.Entry>> writeTimesHolder;
        try {
            writeTimesHolder = ZipEffectReader.readEntries(zipCheckStream);
        } catch (IOException e) {
            return;
        } finally {
            IoUtils.closeQuietly(zipCheckStream);
        }

        FileInputStream zipInputStream;
        try {
            zipInputStream = new FileInputStream(zipFilePath);
        } catch (IOException e) {
            return;
        }
        try {
            ZipEffectReader.extract(zipInputStream, new File(EffectPaths.getOnlineEffectDir()), writeTimesHolder);
        } catch (IOException e) {
            return;
        } finally {
            IoUtils.closeQuietly(zipInputStream);
        }
    }
}
