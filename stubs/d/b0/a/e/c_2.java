package d.b0.a.e;

import app.banner.config.BannerConfig;

/**
 * Stands for the banner library's options (obfuscated copy), built on the first-commit
 * BannerConfig: b = autoplay interval (ms), e = indicator gravity, k = indicator margin,
 * q = indicator look (c slide mode, e/f normal/checked colour, g gap, i/j normal/checked width).
 * Pages loop and play by themselves unless autoLoop/infiniteLoop are turned off.
 */
public class c_2 extends BannerConfig {
    public int b = 3000;
    public int e;
    public a k;
    public final b q = new b();

    public c_2() {
        autoLoop = true;
        infiniteLoop = true;
    }

    /** Indicator margin: left, top, right, bottom. */
    public static class a extends BannerConfig.Margins {
        public a(int left, int top, int right, int bottom) {
            super(left, top, right, bottom);
        }
    }

    public static class b {
        public int c, e, f, g, i, j;
    }
}
