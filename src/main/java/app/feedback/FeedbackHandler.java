/*
 * Runs on the activity's message loop and applies the results of background work to its views.
 * Code 100 follows a successful send, 200 a failed send, and 300 follows ChatLoadThread reading
 * the history into chatData. A sent message is inserted at index 0, while parsed history is
 * appended at the end of the list.
 */
package app.feedback;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.feedback.FeedbackMainActivity;

import app.camera.listener.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedbackHandler extends Handler {

    public final FeedbackMainActivity activity;

    public FeedbackHandler(FeedbackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 100:

                activity.progressDialog.cancel();
                activity.feedbackTypeGroup.clearCheck();
                DensityUtils.makeToast(activity,
                        activity.getResources().getString(FeedbackStringRes.feedback_succeed),
                        Toast.LENGTH_SHORT)
                        .show();
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");

                // 将发送的消息封装到聊天信息实体类中
                activity.currentMessage = new ChatMessage();
                activity.currentMessage.time = sdf.format(new Date());
                activity.currentMessage.content = activity.sentContent;
                activity.currentMessage.type = 0;
                activity.currentMessage.seen = true;
                activity.messages.add(0, activity.currentMessage); // 新数据添加到最前面
                // The cached draft is cleared only on success. Case 200 instead stores the unsent
                // text under the same key, so it can be restored later.
                activity.editor.putString(
                        "content_cache", "");
                activity.editor.commit();
                // Resets the text input, hides the image preview and re-enables the add-image
                // button, so the next feedback starts empty.
                activity.contentEdit.setText("");
                activity.addImageText.setText(activity.getResources().getString(FeedbackStringRes.feedback_add_image));
                activity.imageLayout.setVisibility(View.GONE);
                activity.addImageLayout
                        .setVisibility(View.VISIBLE);
                activity.addImageButton.setClickable(true);

                activity.adapter.notifyDataSetChanged();
                break;
            case 200:

                activity.progressDialog.cancel();
                DensityUtils.makeToast(activity,
                        activity.getResources().getString(FeedbackStringRes.feedback_fail),
                        Toast.LENGTH_SHORT)
                        .show();
                activity.editor.putString(
                        "content_cache", activity.sentContent);
                activity.editor.commit();

                break;
            case 300:

                // Null or empty text means there is no history or the read failed. The list is
                // still refreshed either way.
                if (activity.chatData != null && !activity.chatData.equals("")) {
                    // 把读取的聊天记录解析后加入消息列表
                    activity.messages.addAll(BitmapUtils
                            .parseChatMessages(activity.chatData));
                }
                activity.adapter.notifyDataSetChanged();

                break;
        }
        // Codes other than 100, 200 and 300 only reach Handler's own handleMessage.
        super.handleMessage(msg);
    }
}
