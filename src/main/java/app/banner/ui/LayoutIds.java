/*
 * Collects layout resource ids as constants: two read from R.layout, and the notification ones as
 * fixed int literals.
 */
package app.banner.ui;

import cool.s20.camera.R;

/**
 * 布局资源ID (R.layout)
 */
public final class LayoutIds {
    // BannerViewPager 相关
    public static final int bvp_layout = R.layout.bvp_layout;
    public static final int custom_dialog = R.layout.custom_dialog;

    // 通用 notification layout 相关
    public static final int notification_action = 2131427632;
    /**
     * These literals are not tied to R, so a change in the generated ids must be copied here by
     * hand.
     */
    public static final int notification_action_tombstone = 2131427633;
    public static final int notification_template_custom_big = 2131427640;
    public static final int notification_template_icon_group = 2131427641;
    public static final int notification_template_part_chronometer = 2131427645;
    public static final int notification_template_part_time = 2131427646;

}
