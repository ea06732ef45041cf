// Stand-in for JPush's NotificationMessage (cn.jiguang.sdk:jpush, not served): a notification as the
// app's receiver reads it in onNotifyMessageArrived / onNotifyMessageOpened.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationExtras;
}
