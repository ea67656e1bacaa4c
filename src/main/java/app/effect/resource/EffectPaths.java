/*
 * Resolves the folders where local effects, online effects and stickers live, each named
 * <base>/S20Camera/<LocalEffect, OnlineEffect or Sticker>. The static fields are fixed at class
 * load from the app's internal files dir. Each getter picks its base on every call: the app's
 * external files dir when storage is mounted, the internal files dir otherwise. If an exception or
 * initializer error is thrown, a getter returns the internal path built the same way as its
 * matching field. EffectFileUtils extracts into the LocalEffect and OnlineEffect getter paths, so
 * the target folder can change with the storage mount state.
 */
package app.effect.resource;

import android.os.Environment;

import com.camera.function.main.ui.CoolCameraApplication;

import app.util.helper.CommonHelpers;

import java.io.File;

public class EffectPaths {
    /**
     * Built once at class initialization, so CoolCameraApplication.instance must already be set
     * when this class is first touched.
     */
    public static final String localEffectDir = CommonHelpers.appendTwoStrings(new StringBuilder()
            .append(CoolCameraApplication.instance.getFilesDir()).append(File.separator).append("S20Camera"),
            File.separator, "LocalEffect");

    public static final String onlineEffectDir = CommonHelpers.appendTwoStrings(new StringBuilder()
            .append(CoolCameraApplication.instance.getFilesDir()).append(File.separator).append("S20Camera"),
            File.separator, "OnlineEffect");

    public static final String stickerDir = CommonHelpers.appendTwoStrings(new StringBuilder()
            .append(CoolCameraApplication.instance.getFilesDir()).append(File.separator).append("S20Camera"),
            File.separator, "Sticker");

    // Prefers the app's external files dir when storage is mounted, otherwise the internal files dir
    public static String getLocalEffectDir() {
        try {
            String dir;
            // The string "mounted" is the value of Environment.MEDIA_MOUNTED, the state in which
            // the external files dir can be used.
            if (Environment.getExternalStorageState().equals("mounted")) {
                // An exception from getExternalFilesDir drops back to the internal files dir.
                try {
                    dir = CoolCameraApplication.instance.getExternalFilesDir(null) + File.separator + "S20Camera"
                            + File.separator + "LocalEffect";
                } catch (Exception e) {
                    dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "S20Camera"
                            + File.separator + "LocalEffect";
                }
            } else {
                // With storage unmounted and an internal files dir of /data/files, this yields
                // /data/files/S20Camera/LocalEffect.
                dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "S20Camera"
                        + File.separator + "LocalEffect";
            }
            return dir;
        } catch (Exception e) {
            // Reached when anything above throws, including the internal fallback; the result is
            // built like the localEffectDir field.
            return CommonHelpers.appendTwoStrings(new StringBuilder().append(CoolCameraApplication.instance.getFilesDir())
                    .append(File.separator).append("S20Camera"), File.separator, "LocalEffect");
        } catch (ExceptionInInitializerError e) {
            // Also covers an error raised while initializing a class used above, and returns the
            // same internal path.
            return CommonHelpers.appendTwoStrings(new StringBuilder().append(CoolCameraApplication.instance.getFilesDir())
                    .append(File.separator).append("S20Camera"), File.separator, "LocalEffect");
        }
    }

    /**
     * Makes the same selection as getLocalEffectDir but ends in OnlineEffect;
     * EffectFileUtils.extractFileZip writes downloaded effects here.
     */
    public static String getOnlineEffectDir() {
        try {
            String dir;
            if (Environment.getExternalStorageState().equals("mounted")) {
                try {
                    dir = CoolCameraApplication.instance.getExternalFilesDir(null) + File.separator + "S20Camera"
                            + File.separator + "OnlineEffect";
                } catch (Exception e) {
                    dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "S20Camera"
                            + File.separator + "OnlineEffect";
                }
            } else {
                dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "S20Camera"
                        + File.separator + "OnlineEffect";
            }
            return dir;
        } catch (Exception e) {
            return CommonHelpers.appendTwoStrings(new StringBuilder().append(CoolCameraApplication.instance.getFilesDir())
                    .append(File.separator).append("S20Camera"), File.separator, "OnlineEffect");
        } catch (ExceptionInInitializerError e) {
            return CommonHelpers.appendTwoStrings(new StringBuilder().append(CoolCameraApplication.instance.getFilesDir())
                    .append(File.separator).append("S20Camera"), File.separator, "OnlineEffect");
        }
    }

    /**
     * Makes the same selection again but ends in Sticker; its fallbacks are built like the
     * stickerDir field.
     */
    public static String getStickerDir() {
        try {
            String dir;
            if (Environment.getExternalStorageState().equals("mounted")) {
                try {
                    dir = CoolCameraApplication.instance.getExternalFilesDir(null) + File.separator + "S20Camera"
                            + File.separator + "Sticker";
                } catch (Exception e) {
                    dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "S20Camera"
                            + File.separator + "Sticker";
                }
            } else {
                dir = CoolCameraApplication.instance.getFilesDir() + File.separator + "S20Camera"
                        + File.separator + "Sticker";
            }
            return dir;
        } catch (Exception e) {
            return CommonHelpers.appendTwoStrings(new StringBuilder().append(CoolCameraApplication.instance.getFilesDir())
                    .append(File.separator).append("S20Camera"), File.separator, "Sticker");
        } catch (ExceptionInInitializerError e) {
            return CommonHelpers.appendTwoStrings(new StringBuilder().append(CoolCameraApplication.instance.getFilesDir())
                    .append(File.separator).append("S20Camera"), File.separator, "Sticker");
        }
    }
}
