package com.camera.function.main.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.YuvImage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
    // Camera screen state: burst frames kept while the shutter is held, recording, the mode
    // (video, the third mode), square preview support, what exit does to the camera, a scene or
    // frame effect chosen, the camera permission (a PackageManager result).
    public static boolean burstCapturing, recording, videoMode, extraMode, squareRatioSupported, releaseCameraOnExit,
            resetCameraOnExit, sceneEffectSelected;
    public static final List<YuvImage> burstFrames = new CopyOnWriteArrayList<>();
    public static int frameWidth, frameHeight, permissionState;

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
