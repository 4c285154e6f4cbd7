package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JPush push SDK (a push service that can't be had here): it keeps the alias and
 * the tags this device would be registered under, and sends nothing.
 */
public class JPushInterface {
    private static String alias;
    private static final Set<String> tags = new HashSet<>();

    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> newTags) {
        tags.addAll(newTags);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> oldTags) {
        tags.removeAll(oldTags);
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
    }
}
