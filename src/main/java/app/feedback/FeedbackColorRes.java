package app.feedback;

import cool.s20.camera.R;

/**
 * R.color ids that the feedback screen's list and handler read.
 */
public final class FeedbackColorRes {
    public static final int feedback_server_message = R.color.feedback_server_message;
    public static final int feedback_server_new_message = R.color.feedback_server_new_message;
}
