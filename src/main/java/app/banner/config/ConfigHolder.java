package app.banner.config;

/**
 * Holds a reference to the banner configuration.
 */
public class ConfigHolder {

    public final BannerConfig config;

    /**
     * Keeps the instance it is given for its whole life, because config is final.
     */
    public ConfigHolder(BannerConfig config) {
        this.config = config;
    }

}
