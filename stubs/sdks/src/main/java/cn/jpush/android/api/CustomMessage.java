// Stand-in for JPush's CustomMessage (cn.jiguang.sdk:jpush, not served): a pass-through message as the
// app's receiver reads it in onMessage.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String extra;
}
