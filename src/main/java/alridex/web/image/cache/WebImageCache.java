package alridex.web.image.cache;

import com.bumptech.glide.Glide;

import app.camera.listener.BitmapUtils;

/**
 * The images the web search screen loaded; cleared when the screen closes.
 */
public class WebImageCache {
    public static final WebImageCache instance = new WebImageCache();

    public void clear() {
        try {
            Glide.get(BitmapUtils.appContext()).clearMemory();
        } catch (ReflectiveOperationException e) {
        }
    }
}
