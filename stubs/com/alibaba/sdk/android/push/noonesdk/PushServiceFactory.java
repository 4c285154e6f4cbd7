// Stand-in for Aliyun push (alicloud-android-push): there is no push server here. The service
// registers the device under an id kept in the app's preferences and keeps the alias and tags bound
// to it; every call answers its callback on the calling thread, with a failure until registered.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushServiceFactory {
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (service == null || ((LocalPushService) service).context == null) {
            service = new LocalPushService(context.getApplicationContext());
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new LocalPushService(null);
        }
        return service;
    }

    private static final class LocalPushService implements CloudPushService {
        private final Context context;
        private final Set<String> aliases = new LinkedHashSet<>();
        private final Set<String> tags = new LinkedHashSet<>();
        private String deviceId;

        LocalPushService(Context context) {
            this.context = context;
        }

        @Override
        public synchronized void register(Context context, CommonCallback callback) {
            SharedPreferences prefs = (this.context != null ? this.context : context).getSharedPreferences("alicloud_push", Context.MODE_PRIVATE);
            deviceId = prefs.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", deviceId).apply();
            }
            callback.onSuccess(deviceId);
        }

        @Override
        public synchronized String getDeviceId() {
            return deviceId;
        }

        @Override
        public synchronized void addAlias(String alias, CommonCallback callback) {
            if (!registered(callback)) return;
            aliases.add(alias);
            callback.onSuccess(alias);
        }

        @Override
        public synchronized void removeAlias(String alias, CommonCallback callback) {
            if (!registered(callback)) return;
            // A null alias removes them all.
            if (alias == null) aliases.clear(); else aliases.remove(alias);
            callback.onSuccess(String.join(",", aliases));
        }

        @Override
        public synchronized void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            if (!registered(callback)) return;
            this.tags.addAll(Arrays.asList(tags));
            callback.onSuccess(String.join(",", this.tags));
        }

        @Override
        public synchronized void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            if (!registered(callback)) return;
            this.tags.removeAll(Arrays.asList(tags));
            callback.onSuccess(String.join(",", this.tags));
        }

        private boolean registered(CommonCallback callback) {
            if (deviceId == null) {
                callback.onFailed("NOT_REGISTERED", "register the device first");
                return false;
            }
            return true;
        }
    }
}
