package d.s.e.b.d.c;

/**
 * Stands for ML Kit's SelfieSegmenterOptions (obfuscated copy) and its builder a_2 (a = detector
 * mode). The stand-in segmenter works the same in every mode.
 */
public class a {
    public a(a_2 builder) {
    }

    public static class a_2 {
        public int a;
    }
}
