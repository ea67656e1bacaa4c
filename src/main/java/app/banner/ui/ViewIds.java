/*
 * Gathers view id constants for the banner and shared UI. bvp_layout_indicator and vp_main are
 * read from R.id, and every other field is a fixed int literal. There is no logic here; each
 * literal works only while it equals the id the packaged resources use.
 */
package app.banner.ui;

import cool.s20.camera.R;

public final class ViewIds {
    /**
     * These two follow R.id, so they stay correct when resources are regenerated, unlike the
     * literals below.
     */
    public static final int bvp_layout_indicator = R.id.bvp_layout_indicator;
    public static final int vp_main = R.id.vp_main;


    /**
     * From here on all values are literals; this one sits one below accessibility_custom_action_0.
     */
    public static final int accessibility_action_clickable_span = 2131230819;

    /**
     * The 32 custom action ids rise by one in name order, where _10 to _19 sort before _2. For
     * example, _2 is 2131230832, not _0 plus 2, so an action id can never be reached by adding an
     * index to _0.
     */
    public static final int accessibility_custom_action_0 = 2131230820;
    public static final int accessibility_custom_action_1 = 2131230821;
    public static final int accessibility_custom_action_10 = 2131230822;
    public static final int accessibility_custom_action_11 = 2131230823;
    public static final int accessibility_custom_action_12 = 2131230824;
    public static final int accessibility_custom_action_13 = 2131230825;
    public static final int accessibility_custom_action_14 = 2131230826;
    public static final int accessibility_custom_action_15 = 2131230827;
    public static final int accessibility_custom_action_16 = 2131230828;
    public static final int accessibility_custom_action_17 = 2131230829;
    public static final int accessibility_custom_action_18 = 2131230830;
    public static final int accessibility_custom_action_19 = 2131230831;
    public static final int accessibility_custom_action_2 = 2131230832;
    public static final int accessibility_custom_action_20 = 2131230833;
    public static final int accessibility_custom_action_21 = 2131230834;
    public static final int accessibility_custom_action_22 = 2131230835;
    public static final int accessibility_custom_action_23 = 2131230836;
    public static final int accessibility_custom_action_24 = 2131230837;
    public static final int accessibility_custom_action_25 = 2131230838;
    public static final int accessibility_custom_action_26 = 2131230839;
    public static final int accessibility_custom_action_27 = 2131230840;
    public static final int accessibility_custom_action_28 = 2131230841;
    public static final int accessibility_custom_action_29 = 2131230842;
    public static final int accessibility_custom_action_3 = 2131230843;
    public static final int accessibility_custom_action_30 = 2131230844;
    public static final int accessibility_custom_action_31 = 2131230845;
    public static final int accessibility_custom_action_4 = 2131230846;
    public static final int accessibility_custom_action_5 = 2131230847;
    public static final int accessibility_custom_action_6 = 2131230848;
    public static final int accessibility_custom_action_7 = 2131230849;
    public static final int accessibility_custom_action_8 = 2131230850;
    public static final int accessibility_custom_action_9 = 2131230851;

    /**
     * From here the values are not contiguous: action_container is 2131230860 and action_divider
     * is 2131230862. No id can be derived from a neighbour.
     */
    public static final int action_container = 2131230860;
    public static final int action_divider = 2131230862;
    public static final int action_image = 2131230863;

    public static final int action_text = 2131230869;

    // actions id
    public static final int actions = 2131230870;

    public static final int async = 2131230907;
    public static final int blocking = 2131231024;

    public static final int center = 2131231198;
    public static final int chronometer = 2131231212;
    public static final int circle = 2131231213;
    public static final int color = 2131231234;
    public static final int dash = 2131231333;
    public static final int dialog_button = 2131231354;
    public static final int end = 2131231428;
    public static final int forever = 2131231558;
    public static final int gone = 2131231602;
    public static final int horizontal = 2131231625;
    // icon id
    public static final int icon = 2131231690;

    public static final int icon_group = 2131231691;
    public static final int info = 2131231713;
    public static final int invisible = 2131231721;
    public static final int italic = 2131231722;
    public static final int item_touch_helper_previous_elevation = 2131231727;
    public static final int line1 = 2131231787;
    public static final int line3 = 2131231788;
    /**
     * These three are consecutive, 2131231950 to 2131231952, but nothing here relies on that.
     */
    public static final int multi_page = 2131231950;
    public static final int multi_page_overlap = 2131231951;
    public static final int multi_page_scale = 2131231952;
    public static final int normal = 2131231967;
    public static final int notification_background = 2131231970;
    public static final int notification_main_column = 2131231971;
    public static final int notification_main_column_container = 2131231972;
    public static final int right_icon = 2131232129;
    public static final int right_side = 2131232130;
    public static final int round_rect = 2131232152;
    public static final int rtl = 2131232154;
    public static final int scale = 2131232196;
    public static final int smooth = 2131232300;
    public static final int start = 2131232366;
    /**
     * The tag_ ids are numeric keys; they have to stay equal to the ids used wherever those tags
     * are set or read.
     */
    public static final int tag_accessibility_actions = 2131232407;
    public static final int tag_accessibility_clickable_spans = 2131232408;
    public static final int tag_accessibility_heading = 2131232409;
    public static final int tag_accessibility_pane_title = 2131232410;
    public static final int tag_screen_reader_focusable = 2131232416;
    public static final int tag_transition_group = 2131232420;
    public static final int tag_unhandled_key_event_manager = 2131232421;
    public static final int tag_unhandled_key_listeners = 2131232422;

    /**
     * text and text2 differ by 2, so related names do not imply consecutive values.
     */
    public static final int text = 2131232439;
    public static final int text2 = 2131232441;

    public static final int time = 2131232497;
    public static final int title = 2131232502;
    public static final int vertical = 2131232597;
    public static final int visible = 2131232644;
    public static final int worm = 2131232664;


}
