package com.camera.function.main.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * The app: keeps its context and the device's memory size for the screens.
 */
public class CoolCameraApplication extends Application {
    public static CoolCameraApplication instance;
    public static Context appContext;
    /**
     * Total memory of the device in MB.
     */
    public static long totalMemory;
    public static boolean videoSizeChanged;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        totalMemory = memoryInfo.totalMem / 1024L / 1024L;
    }
}
