package image.beauty.com.imagebeauty;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.galdarix.ImageUtils;
import beauty.point.FacePoint;

import java.util.ArrayList;

/**
 * Beauty editor. It shows the picked photo (extra input_file_path) and asks the home screen for
 * the face contour of the shown image, which comes back through setFacePoints.
 */
public class BeautyActivity extends AppCompatActivity {
    /**
     * Face contour points found by the home screen, in the coordinates of the shown image.
     */
    public static ArrayList<FacePoint> facePoints = new ArrayList<>();

    public String inputFilePath;
    public ImageView imageView;

    public static void setFacePoints(ArrayList<FacePoint> points) {
        facePoints = points;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputFilePath = getIntent().getStringExtra("input_file_path");
        imageView = new ImageView(this);
        imageView.setImageBitmap(ImageUtils.loadScaledBitmap(this, inputFilePath));
        setContentView(imageView);
        // Runs once the photo is laid out, so its shown size and offset are known.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                detectFace();
            }
        });
    }

    public void detectFace() {
        if (imageView.getDrawable() == null) {
            return;
        }
        RectF shown = new RectF(imageView.getDrawable().getBounds());
        imageView.getImageMatrix().mapRect(shown);
        Intent intent = new Intent("beauty_function_face_detect_points");
        intent.putExtra("beauty_face_detect_file_path", inputFilePath);
        intent.putExtra("beauty_face_detect_image_width", shown.width());
        intent.putExtra("beauty_face_detect_image_height", shown.height());
        intent.putExtra("beauty_face_detect_image_left", shown.left);
        intent.putExtra("beauty_face_detect_image_top", shown.top);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
