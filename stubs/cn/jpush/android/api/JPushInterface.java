package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Stand-in for the JPush push SDK (a push service that can't be had here): init registers the
 * device under an id kept in the app's preferences (once collection is authorised), and it keeps
 * the alias and the tags this device would be registered under, writing each change to the log
 * (tag "JPush"); it sends nothing.
 */
public class JPushInterface {
    private static String alias;
    private static final Set<String> tags = new HashSet<>();
    private static String registrationId = "";

    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context context) {
        if (!JCollectionAuth.getAuth()) {
            Log.w("JPush", "collection not authorised, device not registered");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString("registration_id", registrationId).apply();
        }
        Log.i("JPush", "registered " + registrationId);
    }

    public static void stopCrashHandler(Context context) {
    }

    /** "" until init has registered the device. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    private static void logState() {
        Log.i("JPush", "alias=" + alias + " tags=" + new TreeSet<>(tags));
    }

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        logState();
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
        logState();
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
        logState();
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> newTags) {
        tags.addAll(newTags);
        logState();
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> oldTags) {
        tags.removeAll(oldTags);
        logState();
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
        logState();
    }
}
