package app.feedback;

import cool.s20.camera.R;

/**
 * R.string ids that the feedback screen's list and handler read.
 */
public final class FeedbackStringRes {
    public static final int feedback_succeed = R.string.feedback_succeed;
    public static final int feedback_fail = R.string.feedback_fail;
    public static final int feedback_add_image = R.string.feedback_add_image;
}
