package app.feedback;

import cool.s20.camera.R;

/**
 * R.drawable ids that the feedback screen's list and handler read.
 */
public final class FeedbackDrawableRes {
    public static final int feedback_message_bg = R.drawable.feedback_message_bg;
    public static final int feedback_new_message_bg = R.drawable.feedback_new_message_bg;
}
