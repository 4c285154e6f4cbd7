package com.quavovex.www.quavovex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.quavovex.www.quavovex_library.bugly.CrashReportManager;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ServiceInitTest {

    private static int logs(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    /**
     * The application's onCreate runs ServiceInit once a process, in this test's application or an
     * earlier one; what it leaves lasts: the device is registered with both push services, crash
     * reports and tracking are on.
     */
    @Test
    public void startUpRegistersThePushServicesAndStartsTheSdks() {
        Context context = RuntimeEnvironment.getApplication();

        assertNotNull(PushServiceFactory.getCloudPushService().getDeviceId());
        assertFalse(JPushInterface.getRegistrationID(context).isEmpty());

        ShadowLog.clear();
        CrashReportManager.report(new IllegalStateException("caught"));
        assertEquals(1, logs("CrashReport"));
        ShenCeUtils.trackShowPush(context, "7", "price", "1", "title", "0", "1");
        assertEquals(1, logs("ShenCe"));
    }
}
