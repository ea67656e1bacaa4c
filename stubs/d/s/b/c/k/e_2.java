package d.s.b.c.k;

/**
 * Stands for Play-services Tasks' OnSuccessListener (obfuscated copy): a = onSuccess.
 */
public interface e_2<T> {
    void a(T result);
}
