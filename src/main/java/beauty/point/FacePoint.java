package beauty.point;

/**
 * A point of a face contour.
 */
public class FacePoint {
    public float x;
    public float y;

    public FacePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
