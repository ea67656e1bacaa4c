package app.camera.core.main.util;

import app.camera.listener.BitmapUtils;

public class DeviceUtils {

    public static int getScreenHeight() {
        return BitmapUtils.getScreenHeight();
    }

    // A click within 500 ms of the last handled one counts as too fast.
    public static boolean isFastClick(long lastClickTime) {
        return System.currentTimeMillis() - lastClickTime <= 500;
    }
}
