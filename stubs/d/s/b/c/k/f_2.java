package d.s.b.c.k;

import java.util.concurrent.Executor;

/**
 * Stands for Play-services Tasks' Task (obfuscated copy): b = addOnSuccessListener,
 * a = addOnFailureListener; listeners run on the executor given.
 */
public abstract class f_2<T> {
    public abstract void b(Executor executor, e_2<? super T> listener);

    public abstract void a(Executor executor, d_2 listener);
}
