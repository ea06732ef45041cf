// Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush, not served). There is no push server:
// init, alias and tag calls keep what they are given (alias and tags on the device) and report back,
// as the SDK does, on the SDK's own thread through the callbacks of the app's JPushMessageReceiver,
// the receiver the app declares in its manifest with the action ACTION_RECEIVER_MESSAGE.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import cn.jpush.android.service.JPushMessageReceiver;

public final class JPushInterface {
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static final ExecutorService sdkThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "JPush");
        thread.setDaemon(true);
        return thread;
    });
    private static volatile boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        JPushInterface.debugMode = debugMode;
    }

    /** Connects to the (local) push service: the app's receiver gets onConnected(true). */
    public static void init(Context context) {
        report(context, (receiver, appContext) -> receiver.onConnected(appContext, true));
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        JPushMessage result = new JPushMessage(sequence, 0, alias, null);
        report(context, (receiver, appContext) -> receiver.onAliasOperatorResult(appContext, result));
    }

    public static void getAlias(Context context, int sequence) {
        JPushMessage result = new JPushMessage(sequence, 0, prefs(context).getString(KEY_ALIAS, null), null);
        report(context, (receiver, appContext) -> receiver.onAliasOperatorResult(appContext, result));
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<>()));
        kept.addAll(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
        reportTags(context, sequence, tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<>()));
        kept.removeAll(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
        reportTags(context, sequence, tags);
    }

    public static void getAllTags(Context context, int sequence) {
        reportTags(context, sequence, prefs(context).getStringSet(KEY_TAGS, new HashSet<>()));
    }

    /** Without a push server there is nobody to report the opening to. */
    public static void reportNotificationOpened(Context context, String msgId) {
    }

    public static void reportNotificationOpened(Context context, String msgId, byte romType) {
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void reportTags(Context context, int sequence, Set<String> tags) {
        JPushMessage result = new JPushMessage(sequence, 0, null, new LinkedHashSet<>(tags));
        report(context, (receiver, appContext) -> receiver.onTagOperatorResult(appContext, result));
    }

    /** Calls back every JPushMessageReceiver that the app's manifest declares for ACTION_RECEIVER_MESSAGE. */
    private static void report(Context context, BiConsumer<JPushMessageReceiver, Context> callback) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sdkThread.execute(() -> {
            Intent intent = new Intent(ACTION_RECEIVER_MESSAGE).setPackage(appContext.getPackageName());
            for (ResolveInfo info : appContext.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                try {
                    Object receiver = Class.forName(info.activityInfo.name, true, appContext.getClassLoader())
                            .getDeclaredConstructor().newInstance();
                    if (receiver instanceof JPushMessageReceiver) {
                        callback.accept((JPushMessageReceiver) receiver, appContext);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("JPush receiver " + info.activityInfo.name + " cannot be created", e);
                }
            }
        });
    }
}
