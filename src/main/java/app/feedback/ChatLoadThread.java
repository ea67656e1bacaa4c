/*
 * Loads the saved chat history off the main thread. It makes sure the history file exists in the
 * activity's chat storage directory, reads it whole into the activity's chatData, then sends code
 * 300 so the activity's handler parses it on its own thread.
 */
package app.feedback;

import android.os.Message;

import com.feedback.FeedbackMainActivity;

import app.camera.listener.BitmapUtils;

public class ChatLoadThread extends Thread {

    public final FeedbackMainActivity activity;

    public ChatLoadThread(FeedbackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void run() {

        try {
            BitmapUtils
                    .createFile(BitmapUtils
                                    .getStoragePath(
                                            activity,
                                            FeedbackMainActivity.chatDir),
                            "CHATDATA.txt");

            // chatData is assigned before the message is sent, so the 300 case sees the text. Any
            // exception or OutOfMemoryError skips the message, and no history is added.
            activity.chatData = BitmapUtils
                    .readFile(BitmapUtils
                                    .getStoragePath(
                                            activity,
                                            FeedbackMainActivity.chatDir),
                            "CHATDATA.txt");

            Message msg = new Message();
            msg.what = 300;
            activity.handler.sendMessage(msg);

        } catch (Exception | OutOfMemoryError ignored) {

        }
    }

}
