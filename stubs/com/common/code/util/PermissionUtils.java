package com.common.code.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for a renamed copy of a runtime-permission helper. Groups "CAMERA", "STORAGE" (read and
 * write external storage) and "STORAGE_13" (read media images) are asked through
 * UtilsTransActivity with Android's own requestPermissions; requestCallback may first explain why
 * (when Android says a rationale should be shown), resultListener gets the outcome, failListener
 * hears when something stays denied.
 */
public final class PermissionUtils {
    /** The request UtilsTransActivity is working on. */
    public static PermissionUtils current;

    public final List<String> permissions = new ArrayList<>();
    public c_2 requestCallback;
    public a resultListener;
    public b failListener;

    public PermissionUtils(String... groups) {
        for (String group : groups) {
            if (group.equals("CAMERA")) {
                permissions.add(Manifest.permission.CAMERA);
            } else if (group.equals("STORAGE")) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (group.equals("STORAGE_13")) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        }
    }

    public void request() {
        if (isGranted(permissions.toArray(new String[0]))) {
            report(null);
            return;
        }
        current = this;
        Context app = app();
        app.startActivity(new Intent(app, UtilsTransActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Tells the listeners how the request ended; a denial Android will not ask again is "forever". */
    public void report(Activity activity) {
        List<String> granted = new ArrayList<>(), deniedForever = new ArrayList<>(), denied = new ArrayList<>();
        for (String p : permissions) {
            if (isGranted(p)) {
                granted.add(p);
            } else {
                denied.add(p);
                if (activity != null && !activity.shouldShowRequestPermissionRationale(p)) {
                    deniedForever.add(p);
                }
            }
        }
        current = null;
        if (resultListener != null) {
            if (denied.isEmpty()) {
                resultListener.a(granted);
            } else {
                resultListener.b(deniedForever, denied);
            }
        }
        if (!denied.isEmpty() && failListener != null) {
            failListener.a();
        }
    }

    public static boolean isGranted(String... permissions) {
        Context app = app();
        for (String p : permissions) {
            if (app.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static Context app() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rationale step: a(activity, answer) before asking; answer.a(true) asks, a(false) gives up. */
    public interface c_2 {
        void a(UtilsTransActivity activity, a callback);

        interface a {
            void a(boolean again);
        }
    }

    /** Outcome: a(granted) when all are granted, else b(deniedForever, denied). */
    public interface a {
        void a(List<String> granted);

        void b(List<String> deniedForever, List<String> denied);
    }

    /** Told when some permission stays denied. */
    public interface b {
        void a();
    }
}
