/*
 * Exposes the PagerSlidingTabStrip styleable attribute array and the index of each attribute, all
 * read from R.styleable rather than written as literals.
 */
package app.tabstrip.res;

import cool.s20.camera.R;

public final class PagerTabStripAttrs {

    /**
     * PagerSlidingTabStrip 样式属性
     */
    public static final int[] PagerSlidingTabStrip = R.styleable.PagerSlidingTabStrip;
    /**
     * Each index is a position in the TypedArray returned by obtainStyledAttributes called with
     * the array above, not an attribute id. For example,
     * getColor(PagerSlidingTabStrip_pstsDividerColor, fallback) reads the divider color.
     */
    public static final int PagerSlidingTabStrip_pstsDividerColor = R.styleable.PagerSlidingTabStrip_pstsDividerColor;
    public static final int PagerSlidingTabStrip_pstsDividerPadding = R.styleable.PagerSlidingTabStrip_pstsDividerPadding;
    public static final int PagerSlidingTabStrip_pstsIndicatorColor = R.styleable.PagerSlidingTabStrip_pstsIndicatorColor;
    public static final int PagerSlidingTabStrip_pstsIndicatorHeight = R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight;
    public static final int PagerSlidingTabStrip_pstsScrollOffset = R.styleable.PagerSlidingTabStrip_pstsScrollOffset;
    public static final int PagerSlidingTabStrip_pstsShouldExpand = R.styleable.PagerSlidingTabStrip_pstsShouldExpand;
    public static final int PagerSlidingTabStrip_pstsTabBackground = R.styleable.PagerSlidingTabStrip_pstsTabBackground;
    public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight;
    public static final int PagerSlidingTabStrip_pstsTextAllCaps = R.styleable.PagerSlidingTabStrip_pstsTextAllCaps;
    public static final int PagerSlidingTabStrip_pstsUnderlineColor = R.styleable.PagerSlidingTabStrip_pstsUnderlineColor;
    public static final int PagerSlidingTabStrip_pstsUnderlineHeight = R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight;
}
