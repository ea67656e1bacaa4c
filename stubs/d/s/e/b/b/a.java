package d.s.e.b.b;

import java.util.List;

/**
 * Stands for ML Kit's Face (obfuscated copy): a() = all its contour groups.
 */
public class a {
    private final List<b_2> contours;

    public a(List<b_2> contours) {
        this.contours = contours;
    }

    public List<b_2> a() {
        return contours;
    }
}
