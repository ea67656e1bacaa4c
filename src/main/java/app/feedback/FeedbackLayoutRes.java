package app.feedback;

import cool.s20.camera.R;

/**
 * R.layout ids that the feedback screen's list and handler read.
 */
public final class FeedbackLayoutRes {
    public static final int feedback_item_message_client = R.layout.feedback_item_message_client;
    public static final int feedback_item_message_server = R.layout.feedback_item_message_server;
}
