package lib.base.common.save;

/**
 * What the save dialog hands back: the chosen format (".png" or ".jpg") and output size.
 */
public class ImageSource {
    public String format;
    public ImageSize size;

    public ImageSource(String format, ImageSize size) {
        this.format = format;
        this.size = size;
    }

    public String getFormat() {
        return format;
    }

    public ImageSize getSize() {
        return size;
    }
}
