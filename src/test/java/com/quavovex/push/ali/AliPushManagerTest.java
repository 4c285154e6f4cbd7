/*
 * Starts the push manager on the Robolectric application and checks that the cloud push service
 * then reports a device id.
 */
package com.quavovex.push.ali;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AliPushManagerTest {

    @Test
    public void initPushRegistersTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        // Reached through the Kotlin Companion's getInstance.
        AliPushManager.Companion.getInstance().initPush(context);

        // Registration lasts for the process, as the start-up runs once a process.
        assertNotNull(PushServiceFactory.getCloudPushService().getDeviceId());
    }
}
