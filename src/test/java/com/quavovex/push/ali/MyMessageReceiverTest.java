/*
 * Sends the push service's broadcasts to the application and checks what the receiver does with
 * them. For an opened notification, it checks which activity starts and which tab event is posted;
 * for a shown one, it checks the unread count and the tracking log. The test registers itself on
 * the default EventBus to collect MainTabChangeEvents. It idles the main looper after each
 * broadcast so delivery finishes before the checks.
 */
package com.quavovex.push.ali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.quavovex.www.quavovex_library.web.JSBridgeWebActivity;
import com.quavovex.www.quavovex.MainActivity;
import com.quavovex.www.quavovex.applike.QuavovexAppServiceImp;
import com.quavovex.www.quavovex_library.eventbus.MainTabChangeEvent;
import com.quavovex.www.quavovex_library.manager.NewsUnreadManager;
import com.quavovex.www.quavovex_library.type.TradeEnumType;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The push service's broadcasts reach the receiver through its manifest entry. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {
    /**
     * JUnit makes a new instance per test, so this list starts empty each time.
     */
    private final List<MainTabChangeEvent> tabEvents = new ArrayList<>();
    private Application app;

    @Subscribe
    public void onTab(MainTabChangeEvent event) {
        tabEvents.add(event);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering also delivers any sticky MainTabChangeEvent at once, which is why tearDown
        // removes the one a tab push leaves.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // the tab push's event waits for a main screen, which none opens here
        EventBus.getDefault().removeStickyEvent(MainTabChangeEvent.class);
    }

    private void opened(String extraJson) {
        // The extras go as a JSON string under EXTRA_EXTRA_MAP.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(MessageReceiver.EXTRA_TITLE, "Alert").putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extraJson));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Takes the next started intent from the application's queue, or null when none was
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationOpensTheScreenItNames() {
        // Type 5 opens the main screen with news dialog page 1; JSON with neither a type nor a url
        // gives page 0.
        opened("{\"type\":\"5\"}");
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra(QuavovexAppServiceImp.EXTRA_NEWS_DIALOG_PAGE, -1));

        opened("{\"other\":\"x\"}");
        assertEquals(0, nextStarted().getIntExtra(QuavovexAppServiceImp.EXTRA_NEWS_DIALOG_PAGE, -1));

        // A web link goes before the type.
        opened("{\"url\":\"https://news.example/1\",\"type\":\"5\"}");
        Intent web = nextStarted();
        assertEquals(JSBridgeWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/1", web.getStringExtra("intent_code"));

        // A biboxtab link opens the main screen and posts exactly one tab event, with tabIndex 2
        // read from the query.
        opened("{\"url\":\"biboxtab://main?tabIndex=2\"}");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(1, tabEvents.size());
        assertEquals(2, tabEvents.get(0).getTab());
        assertEquals(TradeEnumType.AccountType.TOKEN, tabEvents.get(0).getType());
        assertEquals(ShenCeUtils.TrackPage.PUSH_PAGE, tabEvents.get(0).getTrackFromPage());

        // A tab that is no number opens nothing.
        opened("{\"url\":\"biboxtab://main?tabIndex=x\"}");
        // Null means no activity was started.
        assertNull(nextStarted());
    }

    @Test
    public void shownNotificationCountsAsUnreadAndIsTrackedWithItsPriceTypes() {
        // Read before the broadcast because the manager is a shared singleton whose count can
        // carry over from other tests.
        int unread = NewsUnreadManager.INSTANCE.getUnreadCount();
        // Here the extras go as a Bundle rather than a JSON string.
        Bundle extras = new Bundle();
        extras.putString("catalogue_id", "9");
        extras.putString("alert_type_one", "price");
        extras.putString("alert_type_two", "rate");
        extras.putString("startAt", "1");
        extras.putString("expiredAt", "2");
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION)
                .putExtra(MessageReceiver.EXTRA_TITLE, "Alert").putExtra(MessageReceiver.EXTRA_EXTRA_MAP, extras));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(unread + 1, NewsUnreadManager.INSTANCE.getUnreadCount());
        // Tracking writes under the ShenCe log tag; alert_type_one and alert_type_two joined with
        // '#' give the price_type "price#rate".
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShenCe");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith("PushShow ")
                && logs.get(0).msg.contains("\"price_type\":\"price#rate\"") && logs.get(0).msg.contains("\"catalogue_id\":\"9\""));
    }
}
