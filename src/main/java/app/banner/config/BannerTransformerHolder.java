package app.banner.config;

import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.transform.OverlapPageTransformer;
import com.zhpan.bannerview.transform.ScaleInTransformer;

/**
 * Holds transformer configuration and related settings for the banner.
 */
public class BannerTransformerHolder {
    // 为保证Transformer的切换，使用一组合页面变换器 CompositePageTransformer
    public final CompositePageTransformer transformerGroup;
    // 用于存储当前的页面变换效果 ViewPager2.PageTransformer 以便在后续从 transformerGroup 中移除
    public ViewPager2.PageTransformer pageTransformer;
    // 用于设置两个页面之间的间距 只是改变左右页面的margin
    public MarginPageTransformer marginTransformer;

    /**
     * Captures config at construction. Since config is public and not final, reassigning it,
     * including in getConfig, leaves configHolder on the old object.
     */
    public final ConfigHolder configHolder;
    public BannerConfig config = new BannerConfig();

    public BannerTransformerHolder() {
        this.configHolder = new ConfigHolder(config);
        this.transformerGroup = new CompositePageTransformer();
    }

    /**
     * Never returns null. A missing config is replaced with a fresh default.
     */
    public BannerConfig getConfig() {
        if (config == null) {
            this.config = new BannerConfig();
        }
        return this.config;
    }

    /**
     * The old style transformer is removed first, so the group holds at most one.
     * marginTransformer is not touched here. minScale goes to both styles.
     */
    public void applyTransformer(boolean isMultiPage, float minScale) {
        if (pageTransformer != null) {
            // 每次调用 applyTransformer 时先移除旧的变换器
            transformerGroup.removeTransformer(pageTransformer);
        }
        if (isMultiPage) {
            pageTransformer = new OverlapPageTransformer(
                    config.pageStyle,
                    minScale,
                    0f,
                    1f,
                    0f
            );
        }
        else {
            pageTransformer = new ScaleInTransformer(minScale);
        }
        transformerGroup.addTransformer(pageTransformer);
    }

}
