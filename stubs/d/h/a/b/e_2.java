package d.h.a.b;

import app.camera.listener.BitmapUtils;

import java.io.IOException;

/**
 * Stands for a renamed file helper (obfuscated): a copies a file, making the target's folder.
 */
public class e_2 {
    public static void a(String src, String dst) throws IOException {
        BitmapUtils.copyFile(src, dst);
    }
}
