package com.alibaba.sdk.android.push;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Aliyun push SDK's push service (which can't be had here): it keeps the aliases
 * and device tags this device would be bound to and answers each call at once with success.
 */
public class CloudPushService {
    private final Set<String> aliases = new HashSet<>();
    private final Set<String> tags = new HashSet<>();

    public synchronized void addAlias(String alias, CommonCallback callback) {
        aliases.add(alias);
        callback.onSuccess(alias);
    }

    /** A null alias removes them all. */
    public synchronized void removeAlias(String alias, CommonCallback callback) {
        if (alias == null) {
            aliases.clear();
        } else {
            aliases.remove(alias);
        }
        callback.onSuccess(alias);
    }

    public synchronized void bindTag(int target, String[] newTags, String alias, CommonCallback callback) {
        tags.addAll(Arrays.asList(newTags));
        callback.onSuccess(String.join(",", newTags));
    }

    public synchronized void unbindTag(int target, String[] oldTags, String alias, CommonCallback callback) {
        tags.removeAll(Arrays.asList(oldTags));
        callback.onSuccess(String.join(",", oldTags));
    }
}
