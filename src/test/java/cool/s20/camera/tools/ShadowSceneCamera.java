package cool.s20.camera.tools;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stands in for the camera device (android.hardware.Camera) under Robolectric, whose own shadow
 * hands takePicture an empty picture and sends no preview frames. Here the camera sees a scene:
 * takePicture stops the preview and gives the JPEG callback a real JPEG of the scene at the picture
 * size; while the preview runs, an NV21 frame of the scene at the preview size reaches the preview
 * callback every 100 ms of the host's clock, on the thread that first started the preview. The
 * scene is the picture file named by -Dcamera.scene or, unset, a test card of four quarters: red
 * top left, green top right, blue bottom left, white bottom right. Registered for every test and
 * the start in src/test/resources/robolectric.properties.
 */
@Implements(Camera.class)
public class ShadowSceneCamera extends ShadowCamera {
    static final int[] CARD = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF};

    @RealObject Camera camera;
    Handler frames;
    byte[] frame;

    @Implementation
    protected void startPreview() {
        super.startPreview();
        if (frames == null) {
            frames = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        }
        Camera.Size size = getParameters().getPreviewSize();
        frame = nv21(scene(size.width, size.height), size.width, size.height);
        frames.removeCallbacksAndMessages(null);
        frames.postDelayed(this::nextFrame, 100);
    }

    void nextFrame() {
        if (isPreviewing() && !isReleased()) {
            invokePreviewCallback(frame.clone());
            frames.postDelayed(this::nextFrame, 100);
        }
    }

    // No raw picture, as on most devices.
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        stopPreview();
        if (shutter != null) {
            shutter.onShutter();
        }
        Camera.Size size = getParameters().getPictureSize();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        jpeg(scene(size.width, size.height), size.width, size.height, 90, out);
        if (jpeg != null) {
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    // The scene's ARGB pixels at width x height, row by row; a picture file is stretched to fill.
    static int[] scene(int width, int height) {
        String name = System.getProperty("camera.scene", "");
        BufferedImage image = null;
        try {
            image = name.isEmpty() ? null : ImageIO.read(new File(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = image == null ? CARD[y * 2 / height * 2 + x * 2 / width]
                        : image.getRGB(x * image.getWidth() / width, y * image.getHeight() / height);
            }
        }
        return pixels;
    }

    // JPEG's full-range YCbCr: the Y plane, then V and U of each 2 x 2 block.
    static byte[] nv21(int[] argb, int width, int height) {
        byte[] yuv = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x], r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
                yuv[y * width + x] = (byte) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
                if (y % 2 == 0 && x % 2 == 0) {
                    int i = width * height + y / 2 * width + x;
                    yuv[i] = (byte) Math.min(255, Math.round(128 + 0.5 * r - 0.418688 * g - 0.081312 * b));
                    yuv[i + 1] = (byte) Math.min(255, Math.round(128 - 0.168736 * r - 0.331264 * g + 0.5 * b));
                }
            }
        }
        return yuv;
    }

    // Writes ARGB pixels as a JPEG of the given quality (0-100).
    static void jpeg(int[] argb, int width, int height, int quality, OutputStream out) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, argb, 0, width);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        try (MemoryCacheImageOutputStream stream = new MemoryCacheImageOutputStream(out)) {
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image, null, null), param);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            writer.dispose();
        }
    }
}
