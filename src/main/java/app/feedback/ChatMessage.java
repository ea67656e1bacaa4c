package app.feedback;

public class ChatMessage {

    public long timestamp;
    // 消息内容
    public String content;
    // 消息时间

    public String time;
    // 消息类型 0发送 1接收
    public int type;
    // true once the message has been seen (the chat file keeps it under the key "unread")
    public boolean seen;

}
