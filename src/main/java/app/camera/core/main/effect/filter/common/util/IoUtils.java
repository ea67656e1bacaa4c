/*
 * Closing helper used in ZipEffectReader.extract's finally block: a null argument is skipped and
 * an IOException from close is dropped.
 */
package app.camera.core.main.effect.filter.common.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers for the effect files.
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
