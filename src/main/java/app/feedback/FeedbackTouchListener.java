/*
 * Treats any touch on the watched view as the user reading the chat. It marks every message seen,
 * redraws the list so received rows switch to normal colours, and sets the shared messagesViewed
 * flag.
 */
package app.feedback;

import android.view.MotionEvent;
import android.view.View;

import com.feedback.FeedbackMainActivity;

public class FeedbackTouchListener implements View.OnTouchListener {

    public final FeedbackMainActivity activity;

    public FeedbackTouchListener(FeedbackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        for (int i = 0; i < activity.messages.size(); i++) {
            activity.messages.get(i).seen = true;
        }
        activity.adapter.notifyDataSetChanged();

        FeedbackMainActivity.messagesViewed = true;

        // Returning false leaves the event unconsumed, so the view still scrolls and clicks as
        // usual.
        return false;
    }
}
