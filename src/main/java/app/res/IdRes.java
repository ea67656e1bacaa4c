/*
 * Exposes the view ids of the generated R class under short static names so code outside the app
 * package can look views up; there is no logic here.
 */
package app.res;

import cool.s20.camera.R;

/**
 * R.id views of the background change screen and its exit dialog.
 */
public final class IdRes {
    /**
     * Each field copies the matching R.id value, so an id removed or renamed in the layouts makes
     * its line here fail to compile, and the two must be changed together.
     */
    public static final int back_btn = R.id.back_btn;
    public static final int background_sticker_view = R.id.background_sticker_view;
    /**
     * Each of the seven category ids in this block has a matching id with a _text suffix, and the
     * two are listed together.
     */
    public static final int bg_category_bloom = R.id.bg_category_bloom;
    public static final int bg_category_bloom_text = R.id.bg_category_bloom_text;
    public static final int bg_category_fire = R.id.bg_category_fire;
    public static final int bg_category_fire_text = R.id.bg_category_fire_text;
    public static final int bg_category_layout = R.id.bg_category_layout;
    public static final int bg_category_nature = R.id.bg_category_nature;
    public static final int bg_category_nature_text = R.id.bg_category_nature_text;
    public static final int bg_category_paint = R.id.bg_category_paint;
    public static final int bg_category_paint_text = R.id.bg_category_paint_text;
    public static final int bg_category_planet = R.id.bg_category_planet;
    public static final int bg_category_planet_text = R.id.bg_category_planet_text;
    public static final int bg_category_space = R.id.bg_category_space;
    public static final int bg_category_space_text = R.id.bg_category_space_text;
    public static final int bg_category_travel = R.id.bg_category_travel;
    public static final int bg_category_travel_text = R.id.bg_category_travel_text;
    /**
     * The two custom ids sit next to the two type ids below, and all four share the bg_ prefix.
     */
    public static final int bg_custom_cutout = R.id.bg_custom_cutout;
    public static final int bg_custom_outline = R.id.bg_custom_outline;
    public static final int bg_local = R.id.bg_local;
    public static final int bg_local_text = R.id.bg_local_text;
    public static final int bg_type_color = R.id.bg_type_color;
    public static final int bg_type_image = R.id.bg_type_image;
    /**
     * The four black view ids, bottom, left, right and top, are kept as separate constants.
     */
    public static final int bottom_black_view = R.id.bottom_black_view;
    public static final int btn_search_edittext = R.id.btn_search_edittext;
    public static final int btn_search_edittext_clear = R.id.btn_search_edittext_clear;
    public static final int cancel = R.id.cancel;
    /**
     * The four colorfilter ids cover the alpha text, the seek bar and the two layouts around it.
     */
    public static final int colorfilter_alpha_text = R.id.colorfilter_alpha_text;
    public static final int colorfilter_seekbar = R.id.colorfilter_seekbar;
    public static final int colorfilter_seekbar_layout = R.id.colorfilter_seekbar_layout;
    public static final int colorfilter_seekbar_touch_layout = R.id.colorfilter_seekbar_touch_layout;
    public static final int exit = R.id.exit;
    public static final int exit_msg = R.id.exit_msg;
    public static final int forground_image = R.id.forground_image;
    public static final int left_black_view = R.id.left_black_view;
    public static final int loading_image = R.id.loading_image;
    public static final int local_background_layout = R.id.local_background_layout;
    public static final int main_image = R.id.main_image;
    public static final int online_background_layout = R.id.online_background_layout;
    public static final int right_black_view = R.id.right_black_view;
    public static final int save_btn = R.id.save_btn;
    public static final int search_edittext_layout = R.id.search_edittext_layout;
    public static final int top_black_view = R.id.top_black_view;
    public static final int work_space = R.id.work_space;
}
