package app.effect.resource;

/**
 * Effect passed to the effect-change listener. Only name, type and path are stored.
 */
public class EffectInfo {
    public String name;
    public int type;
    public String path;

    public EffectInfo(String name, int type, String filePath, String path, String category) {
        this.name = name;
        this.type = type;
        // The effect's file or folder: the renderer loads it from there.
        this.path = filePath;
    }
}
