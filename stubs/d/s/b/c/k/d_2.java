package d.s.b.c.k;

/**
 * Stands for Play-services Tasks' OnFailureListener (obfuscated copy): c = onFailure.
 */
public interface d_2 {
    void c(Exception e);
}
