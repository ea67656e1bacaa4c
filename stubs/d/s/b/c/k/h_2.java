package d.s.b.c.k;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stands for Play-services Tasks' TaskExecutors (obfuscated copy): a = the main-thread executor.
 */
public class h_2 {
    public static final Executor a = r -> new Handler(Looper.getMainLooper()).post(r);
}
