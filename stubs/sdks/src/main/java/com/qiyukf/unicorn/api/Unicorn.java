// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// the entry point. There is no chat server: init keeps the options, setUserInfo / logout / clearCrmInfo
// keep or clear the user, the messages that the app sends or saves are kept in the local session
// (queryLastMessage gives the last), and newServiceFragment lists them. No staff message ever arrives,
// so the unread count stays 0 and its listeners are kept but have no change to hear of.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.view.View;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.standin.LocalSession;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public final class Unicorn {
    private Unicorn() {
    }

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        LocalSession.init(context, appKey, options, imageLoader);
    }

    public static void updateOptions(YSFOptions options) {
        LocalSession.setOptions(options);
    }

    /** A null user signs the current user out. */
    public static void setUserInfo(YSFUserInfo userInfo) {
        LocalSession.setUser(userInfo);
    }

    public static void setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        LocalSession.setUser(userInfo);
        callback.onSuccess(null);
    }

    public static void logout() {
        LocalSession.setUser(null);
    }

    public static void clearCrmInfo() {
        LocalSession.clearCrmData();
    }

    public static int getUnreadCount() {
        return LocalSession.unreadCount();
    }

    public static IMMessage queryLastMessage() {
        return LocalSession.lastMessage();
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        LocalSession.addUnreadListener(listener, add);
    }

    /** Opens a session from this source and gives the fragment that lists its messages. */
    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, View container) {
        LocalSession.open(source);
        return new ServiceMessageFragment();
    }
}
