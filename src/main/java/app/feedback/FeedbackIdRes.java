package app.feedback;

import cool.s20.camera.R;

/**
 * R.id ids that the feedback screen's list and handler read.
 */
public final class FeedbackIdRes {
    public static final int tv_item_message = R.id.tv_item_message;
    public static final int tv_item_time = R.id.tv_item_time;
    public static final int feedback_message_bg = R.id.feedback_message_bg;
}
