package d.s.b.c.k;

import java.util.concurrent.Executor;

/**
 * Stands for Play-services Tasks' task implementation (obfuscated copy). The stand-in detectors
 * work before they hand the task out, so it is always complete: with a result, or failed.
 */
public class y<T> extends f_2<T> {
    private final T result;
    private final Exception error;

    public y(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    @Override
    public void b(Executor executor, e_2<? super T> listener) {
        if (error == null) {
            executor.execute(() -> listener.a(result));
        }
    }

    @Override
    public void a(Executor executor, d_2 listener) {
        if (error != null) {
            executor.execute(() -> listener.c(error));
        }
    }
}
