package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the JPush SDK's JPushInterface. The device keeps the tags and alias it is given
 * (a null set or alias leaves them, an empty one clears them) and reports them to the callback on
 * the main thread; an invalid tag or alias is refused with JPush's error code and changes nothing.
 * The push service's side, {@link #push}, delivers a message sent to one of the device's tags to
 * the app as JPush's custom-message broadcast with the message's extras.
 */
public class JPushInterface {
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    /** The broadcast a pushed custom message arrives as. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final int ERROR_ALIAS_INVALID = 6003;
    private static final int ERROR_ALIAS_TOO_LONG = 6004;
    private static final int ERROR_TAG_INVALID = 6005;
    private static final int ERROR_TAG_TOO_LONG = 6006;
    private static final Pattern VALID = Pattern.compile("[A-Za-z0-9_!@#$&*+=.|]*");
    private static final int MAX_LENGTH = 40;

    private static Context context;
    private static boolean debugMode;
    private static boolean stopped;
    private static String alias = "";
    private static Set<String> tags = new LinkedHashSet<>();
    private static int messageCount;

    public static synchronized void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setTags(Context c, Set<String> newTags, TagAliasCallback callback) {
        setAliasAndTags(c, null, newTags, callback);
    }

    public static void setAlias(Context c, String newAlias, TagAliasCallback callback) {
        setAliasAndTags(c, newAlias, null, callback);
    }

    public static void setAliasAndTags(Context c, String newAlias, Set<String> newTags,
                                       TagAliasCallback callback) {
        final int code;
        final String aliasNow;
        final Set<String> tagsNow;
        synchronized (JPushInterface.class) {
            context = c.getApplicationContext();
            code = check(newAlias, newTags);
            if (code == 0) {
                if (newAlias != null) {
                    alias = newAlias;
                }
                if (newTags != null) {
                    tags = new LinkedHashSet<>(newTags);
                }
            }
            aliasNow = alias;
            tagsNow = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(code, aliasNow, tagsNow));
        }
    }

    private static int check(String newAlias, Set<String> newTags) {
        if (newAlias != null && !VALID.matcher(newAlias).matches()) {
            return ERROR_ALIAS_INVALID;
        }
        if (newAlias != null && newAlias.length() > MAX_LENGTH) {
            return ERROR_ALIAS_TOO_LONG;
        }
        if (newTags != null) {
            for (String tag : newTags) {
                if (tag == null || tag.isEmpty() || !VALID.matcher(tag).matches()) {
                    return ERROR_TAG_INVALID;
                }
                if (tag.length() > MAX_LENGTH) {
                    return ERROR_TAG_TOO_LONG;
                }
            }
        }
        return 0;
    }

    public static synchronized boolean isPushStopped(Context c) {
        return stopped;
    }

    public static synchronized void stopPush(Context c) {
        stopped = true;
    }

    public static synchronized void resumePush(Context c) {
        stopped = false;
    }

    /** The device's tags now (as the push service holds them). */
    public static synchronized Set<String> tags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    /**
     * The push service's side: sends a custom message with the given extras (JSON) to the devices
     * that hold the tag. Returns whether this device, initialised and not stopped, receives it.
     */
    public static boolean push(String tag, String extras) {
        final Context target;
        final int id;
        synchronized (JPushInterface.class) {
            if (context == null || stopped || !tags.contains(tag)) {
                return false;
            }
            target = context;
            id = ++messageCount;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
            intent.setPackage(target.getPackageName());
            intent.putExtra(EXTRA_EXTRA, extras);
            intent.putExtra(EXTRA_MSG_ID, String.valueOf(id));
            target.sendBroadcast(intent);
        });
        return true;
    }
}
