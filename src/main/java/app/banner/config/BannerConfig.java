/*
 * Holds mutable banner settings as public fields that other classes read and write directly, with
 * no setters or checks. Margins is an immutable value for page insets, and each config gets its
 * own PageSnapshot when it is created.
 */
package app.banner.config;

import app.banner.util.BannerUtils;
import app.banner.page.cache.PageSnapshot;

/**
 * Configuration for the banner view.
 */
public class BannerConfig {

    public int currentIndex = -1;

    public int indicatorGap;
    public int indicatorRadius;
    public Margins margins;

    public boolean infiniteLoop = false;
    public boolean autoLoop;

    // 声明了一些用于配置的字段，还有两个关于滑动偏移量的变量 minXOffset 和 maxXOffset
    public int indicatorStyle = 0;
    public float scaleFactor = 0.85f;
    public int overlapOffset = 0;
    public int scrollDuration;
    public int pageStyle = 0;
    public boolean canScroll = true;
    // 最小偏移量
    public int minXOffset = -1000;

    // 最大偏移量
    public int maxXOffset = -1000;

    public final PageSnapshot pageCache = new PageSnapshot();

    /**
     * Computed once per config from the system display density: at density 2.0, 20 dp gives
     * (int)(40 + 0.5) = 40 px.
     */
    public int indicatorSpacing = BannerUtils.dpToPx(20f);

    /** Page margins */
    public static class Margins {
        public final int left;
        public final int right;
        public final int top;
        public final int bottom;

        /**
         * Arguments come in left, top, right, bottom order, which differs from the order the
         * fields are declared, so top is the second argument.
         */
        public Margins(int left, int top, int right, int bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }
    }

    public int itemCount;
}
