/*
 * Pairs each font control's R.drawable icon with its selected form: the bold shape and the left,
 * centre and right alignment icons, with one constant per state so code can swap between them.
 */
package app.font.ui.listeners;

public final class FontDrawableRes {
    public static final int font_shape_text_bold_selected = R.drawable.font_shape_text_bold_selected;
    public static final int font_shape_text_bold_unselected = R.drawable.font_shape_text_bold_unselected;
    public static final int font_ic_align_left = R.drawable.font_ic_align_left;
    public static final int font_ic_align_left_selected = R.drawable.font_ic_align_left_selected;
    public static final int font_ic_align_center = R.drawable.font_ic_align_center;
    public static final int font_ic_align_center_selected = R.drawable.font_ic_align_center_selected;
    public static final int font_ic_align_right = R.drawable.font_ic_align_right;
    public static final int font_ic_align_right_selected = R.drawable.font_ic_align_right_selected;
}
