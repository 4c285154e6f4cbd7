/*
 * Robolectric tests for the guards on a channel's HTTP backup and on its timeout tracking. They
 * run against a MarketStandIn server with one pair, and the user is signed out at the start and
 * end of each test. They call the backup entry points directly and count requests, through an
 * overridden requester or the server's count for /market/depth, and they move Robolectric's clock
 * to cross time limits. The last test follows a ticker channel's timeout state from init through a
 * timeout and back to normal.
 */
package com.quavovex.apibooster.data.remote.socket.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.quavovex.apibooster.account.AccountManager;
import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.stub.api.market.MarketStandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class ChannelGuardTest {

    private MarketStandIn mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new MarketStandIn("BTC_USDT", "30000");
        mServer.start();
        APIBooster.getInstance().setHost(mServer.url());
        AccountManager.setUserID(null);
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
        AccountManager.setUserID(null);
    }

    /**
     * Polls every 20 ms for up to 5 seconds until the server has seen the count, then waits 200 ms
     * more so that a surplus request would also show in the caller's exact assertion.
     */
    private void awaitDepthRequests(int count) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (mServer.requestCount("/market/depth") < count && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
    }

    @Test
    public void accountBackupWaitsForSignInAndTimeoutBackupForNetwork() throws Exception {
        AtomicInteger accountRequests = new AtomicInteger();
        AccountChannel accountChannel = new AccountChannel(PushType.MARKET) {
            @Override
            public Observable<JsonObject> getHttpRequester() {
                return Observable.fromCallable(() -> {
                    accountRequests.incrementAndGet();
                    return new JsonObject();
                });
            }
        };
        // With the clock 30 seconds on, elapsed time does not hold the first request back; the
        // signed-out user does.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        accountChannel.httpRequestDueToTimeout(false);
        Thread.sleep(200);
        assertEquals(0, accountRequests.get());
        AccountManager.setUserID("42");
        accountChannel.httpRequestDueToTimeout(false);
        Thread.sleep(200);
        assertEquals(1, accountRequests.get());

        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        DepthChannel depthChannel = new DepthChannel("BTC", "USDT", true);
        // The timeout backup is skipped while offline, but the follow-subscribe request below goes
        // out anyway.
        depthChannel.httpRequestDueToTimeout(false);
        Thread.sleep(200);
        assertEquals(0, mServer.requestCount("/market/depth"));
        depthChannel.httpRequestFollowSubscribe();
        awaitDepthRequests(1);
        assertEquals(1, mServer.requestCount("/market/depth"));
    }

    @Test
    public void backupSkipsWhileOneIsInFlightAndUntilTheIntervalHasPassed() throws Exception {
        DepthChannel channel = new DepthChannel("BTC", "USDT", true);
        channel.httpRequestFollowSubscribe();
        // The second call comes while the first request is still in flight and is skipped, so the
        // server sees only one request.
        channel.httpRequestFollowSubscribe();
        awaitDepthRequests(1);
        assertEquals(1, mServer.requestCount("/market/depth"));

        // Right after that request the timeout backup falls inside its interval and is skipped;
        // after 1000 ms of clock it goes out.
        channel.httpRequestDueToTimeout(true);
        Thread.sleep(200);
        assertEquals(1, mServer.requestCount("/market/depth"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        channel.httpRequestDueToTimeout(true);
        awaitDepthRequests(2);
        assertEquals(2, mServer.requestCount("/market/depth"));
        // Only the request caused by a timeout is counted here, not the follow-subscribe one.
        assertEquals(1, channel.getRealChannelInfo().getTimeoutHttpRequestCount());
    }

    @Test
    public void timeoutIsReportedOnceAndResubscribeComesEvery30thCheck() {
        TickerChannel channel = new TickerChannel("BTC", "USDT", false);
        AtomicInteger reports = new AtomicInteger();
        // Before init no timeout is reported.
        assertFalse(channel.isTimeout(true));
        channel.init(info -> reports.incrementAndGet());
        ShadowSystemClock.advanceBy(Duration.ofMillis(9999));
        // At 9999 ms the two flags disagree: with false that time already counts as a timeout,
        // while with true it takes the full 10000 ms reached below.
        assertFalse(channel.isTimeout(true));
        assertTrue(channel.isTimeout(false));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(channel.isTimeout(true));
        // isTimeout returned true twice, yet the init callback fired once.
        assertEquals(1, reports.get());
        assertEquals(ChannelStatus.TIMEOUT, channel.getRealChannelInfo().getChannelStatus());

        // Resubscribe is signalled on the 30th check only; the 31st check starts the count again.
        for (int check = 1; check < 30; check++) {
            assertFalse(channel.isNeedTimeoutResubscribe());
        }
        assertTrue(channel.isNeedTimeoutResubscribe());
        assertFalse(channel.isNeedTimeoutResubscribe());
        // Fresh data clears the timeout: the status returns to NORMAL and isTimeout measures from
        // the new update.
        channel.updateLastUpdateTime();
        assertEquals(ChannelStatus.NORMAL, channel.getRealChannelInfo().getChannelStatus());
        assertFalse(channel.isTimeout(false));
    }
}
