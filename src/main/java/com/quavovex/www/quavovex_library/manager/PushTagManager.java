/*
 * Manages JPush tags for accounts that have not logged in yet. Both methods post their work to the
 * main thread with a four-second delay. Before the first login, updatePushTag adds a networkID +
 * "_unregister" tag and stores it in shared status; after login, removePushUnregisterTagAfterLogin
 * marks the user as having logged in and deletes that stored tag.
 */
package com.quavovex.www.quavovex_library.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.utils.JpushUtils;
import com.frank.www.base_library.application.BaseApplication;

import java.util.HashSet;
import java.util.Set;

public class PushTagManager {

    public static void removePushUnregisterTagAfterLogin(){
        Handler mHandler = new Handler(Looper.getMainLooper());
        Runnable runnable = () -> {
            // The flag is set before the delete, so later updatePushTag calls leave out the
            // unregister tag.
            SharedStatusUtils.setIsHaveLoggedIn(true);
            String unregisterTag = SharedStatusUtils.getPushUnregisterTag();
            if (!TextUtils.isEmpty(unregisterTag)) {
                Set<String> tagSet = new HashSet<>();
                tagSet.add(unregisterTag);
                JpushUtils.delTags(BaseApplication.getContext(), 2000, tagSet);
            }
        };
        // 1000 << 2 is a 4000 ms delay.
        mHandler.postDelayed(runnable, 1000 << 2);
    }

    /**
     * 更新推送标签
     * @param tagSet 标签
     * @param networkID 网络ID
     */
    public static void updatePushTag(Set<String> tagSet, String networkID) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        // jpush platform
        Runnable runnable = () -> {
            Context context = BaseApplication.getContext();
            // 如果登陆过客户端，就实时更新 tag
            if (SharedStatusUtils.getIsHaveLoggedIn()) {
                JpushUtils.setAlertTags(JpushUtils.TagType.SET, context, tagSet);
                return;
            } else {
                // 未登录过客户端时，额外添加 网络ID + "_unregister" 的 tag
                String unregisterTag = networkID + "_unregister";
                // Adds to the caller's set four seconds after the call, so that set must be
                // mutable and must not be reused in the meantime: for networkID "7" it gains
                // "7_unregister".
                tagSet.add(unregisterTag);
                JpushUtils.setAlertTags(JpushUtils.TagType.SET, context, tagSet);
                // 缓存下此tag，在登陆成功后，需清除此 tag
                SharedStatusUtils.setPushUnregisterTag(unregisterTag);
            }

        };
        mHandler.postDelayed(runnable, 1000 << 2);
    }
}
