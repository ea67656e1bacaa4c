package image.beauty.com.imagebeauty;

import androidx.appcompat.app.AppCompatActivity;

import beauty.point.FacePoint;

import java.util.ArrayList;

/**
 * Beauty editor.
 */
public class BeautyActivity extends AppCompatActivity {
    /**
     * Face contour points found by the home screen, in the coordinates of the shown image.
     */
    public static ArrayList<FacePoint> facePoints = new ArrayList<>();

    public static void setFacePoints(ArrayList<FacePoint> points) {
        facePoints = points;
    }
}
