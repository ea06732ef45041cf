// Stand-in for the Qiyu (七鱼) customer-service SDK (com.qiyukf.unicorn:unicorn, not served):
// not an SDK class: the stand-in's local state. It keeps the options, the signed-in user, the messages
// that the app sends or saves (per user) and the current session. There is no chat server, so no
// message from the staff ever arrives.
package com.qiyukf.unicorn.standin;

import android.content.Context;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.customization.msg_list.baseviewholder.UnicornMessageViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalSession {
    private static Context context;
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static String userId;
    private static String authToken;
    private static String crmData;
    private static ConsultSource source;
    private static long sessionId = 1;
    private static final Map<String, List<IMMessage>> messagesByUser = new HashMap<>();
    private static final Map<Class<?>, Class<? extends UnicornMessageViewHolder>> viewHolders = new HashMap<>();
    private static final Map<Integer, MsgAttachmentParser> attachmentParsers = new HashMap<>();
    private static final List<UnreadCountChangeListener> unreadListeners = new CopyOnWriteArrayList<>();
    private static final List<Runnable> messageObservers = new CopyOnWriteArrayList<>();
    private static final YsfService YSF_SERVICE = (msgType, parser) -> {
        synchronized (LocalSession.class) {
            attachmentParsers.put(msgType, parser);
        }
    };

    private LocalSession() {
    }

    public static synchronized void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        LocalSession.context = context;
        LocalSession.appKey = appKey;
        LocalSession.options = options;
        LocalSession.imageLoader = imageLoader;
    }

    public static synchronized void setOptions(YSFOptions options) {
        LocalSession.options = options;
    }

    public static synchronized YSFOptions options() {
        return options;
    }

    /** A null user signs the current user out. */
    public static synchronized void setUser(YSFUserInfo user) {
        userId = user == null ? null : user.userId;
        authToken = user == null ? null : user.authToken;
        crmData = user == null ? null : user.data;
    }

    public static synchronized void clearCrmData() {
        crmData = null;
    }

    public static synchronized void open(ConsultSource source) {
        LocalSession.source = source;
    }

    public static synchronized long sessionId() {
        return sessionId;
    }

    public static synchronized void closeSession(long id) {
        if (id == sessionId) {
            sessionId++;
            source = null;
        }
    }

    public static void keep(IMMessage message) {
        synchronized (LocalSession.class) {
            messagesByUser.computeIfAbsent(userKey(), key -> new ArrayList<>()).add(message);
        }
        for (Runnable observer : messageObservers) {
            observer.run();
        }
    }

    /** The messages of the signed-in user (or of the signed-out one), oldest first. */
    public static synchronized List<IMMessage> messages() {
        List<IMMessage> messages = messagesByUser.get(userKey());
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    public static synchronized IMMessage lastMessage() {
        List<IMMessage> messages = messagesByUser.get(userKey());
        return messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    private static String userKey() {
        return userId == null ? "" : userId;
    }

    public static void addMessageObserver(Runnable observer) {
        messageObservers.add(observer);
    }

    public static void removeMessageObserver(Runnable observer) {
        messageObservers.remove(observer);
    }

    /** No message from the staff ever arrives, so nothing is unread: the count stays 0 and never changes. */
    public static int unreadCount() {
        return 0;
    }

    public static void addUnreadListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            unreadListeners.add(listener);
        } else {
            unreadListeners.remove(listener);
        }
    }

    public static synchronized void registerViewHolder(
            Class<? extends MsgAttachment> attachment, Class<? extends UnicornMessageViewHolder> viewHolder) {
        viewHolders.put(attachment, viewHolder);
    }

    public static synchronized Class<? extends UnicornMessageViewHolder> viewHolderFor(Class<?> attachment) {
        return viewHolders.get(attachment);
    }

    public static YsfService ysfService() {
        return YSF_SERVICE;
    }
}
