/*
 * Feeds ChatMessage items into a list view, using the client bubble layout for type 0 and the
 * server layout for every other type. Rows are recycled through a ViewHolder kept in each view's
 * tag. Only received messages (type 1) are recoloured, and the seen flag chooses between normal
 * and new-message colours and bubble. The adapter reads the shared items list directly, so callers
 * change that list and then call notifyDataSetChanged.
 */
package app.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    public Context context;// 上下文
    public LayoutInflater inflater; // 填充器
    public List<ChatMessage> items; // 实体类集合

    public ChatMessageAdapter(Context context, List<ChatMessage> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context); // 初始化填充器
    }

    @Override
    public int getCount() {
        // A null list is shown as empty, so no row is requested from getView in that case.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null here, and the id is always 0 below, so click or selection code must look
        // rows up in items by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder; // 声明自定义ViewHolder
        // 判断convertView是否为null或类型不为当前的ViewHolder类型
        if (convertView == null
                || ((ViewHolder) convertView.getTag()).type != items
                .get(position).type) {
            viewHolder = new ViewHolder(); // 创建并实例化自定义ViewHolder

            if (items.get(position).type == 0) { // (发送的消息)根据item的类型创建不同样式的view

                viewHolder.type = items.get(position).type;
                convertView = inflater
                        .inflate(FeedbackLayoutRes.feedback_item_message_client, null);

            } else { // (收到的消息)
                viewHolder.type = items.get(position).type;
                convertView = inflater
                        .inflate(FeedbackLayoutRes.feedback_item_message_server, null);
            }

            // Both layouts must contain these three ids. The holder caches the lookups so that
            // rebinding a recycled view skips findViewById.
            viewHolder.messageView = (TextView) convertView
                    .findViewById(FeedbackIdRes.tv_item_message);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(FeedbackIdRes.tv_item_time);
            viewHolder.bubbleLayout = (LinearLayout) convertView
                    .findViewById(FeedbackIdRes.feedback_message_bg);
            // 根据view的类型的不同加载的布局也不同
            convertView.setTag(viewHolder); // 把自定义ViewHolder标记在convertView上

        } else {
            viewHolder = (ViewHolder) convertView.getTag(); // 取出convertView上的标记
        }

        viewHolder.messageView.setText(items.get(position).content);
        viewHolder.timeView.setText(items.get(position).time);

        // Sent rows keep the colours from their layout. For received rows, both branches set the
        // text colours and the background, so a recycled row that was styled as new is fully reset
        // once it is seen.
        if (items.get(position).type == 1) {

            if (items.get(position).seen) {

                viewHolder.messageView
                        .setTextColor(context
                                .getResources().getColor(FeedbackColorRes.feedback_server_message));
                viewHolder.timeView
                        .setTextColor(context
                                .getResources().getColor(FeedbackColorRes.feedback_server_message));
                viewHolder.bubbleLayout
                        .setBackground(context
                                .getResources().getDrawable(FeedbackDrawableRes.feedback_message_bg));
            } else {
                viewHolder.messageView
                        .setTextColor(context
                                .getResources().getColor(FeedbackColorRes.feedback_server_new_message));
                viewHolder.timeView
                        .setTextColor(context
                                .getResources().getColor(FeedbackColorRes.feedback_server_new_message));
                viewHolder.bubbleLayout
                        .setBackground(context
                                .getResources().getDrawable(FeedbackDrawableRes.feedback_new_message_bg));
            }
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView messageView;
        public TextView timeView;
        public int type;
        public LinearLayout bubbleLayout;
    }
}
