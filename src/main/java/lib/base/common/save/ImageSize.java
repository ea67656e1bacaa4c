package lib.base.common.save;

/**
 * One output size offered by the save dialog, e.g. "Original" 4000x3000 or "Middle" 1080 wide.
 */
public class ImageSize {
    public int width;
    public int height;
    public String name;

    public ImageSize(int width, int height, String name) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }
}
