/*
 * Robolectric tests that run the market data client against MarketStandIn, a local server seeded
 * with BTC_USDT and ETH_USDT and a starting value for each, whose URL becomes the APIBooster host
 * before each test. The first test follows one deal subscription through a socket snapshot, a
 * socket push after a trade, and an HTTP fallback once the socket is switched off. Each delivery
 * is compared with the newest deal the server reports. The second test subscribes to ticker and
 * mark price through DataSubscriber. Both tests unsubscribe in finally so the shared singletons
 * keep no subscriber.
 */
package com.quavovex.apibooster.data.remote.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.apibooster.data.DataType;
import com.quavovex.apibooster.data.bean.DealData;
import com.quavovex.apibooster.data.bean.MarkPriceData;
import com.quavovex.apibooster.data.bean.TickerData;
import com.quavovex.apibooster.data.remote.socket.channel.DealChannel;
import com.quavovex.apibooster.data.remote.socket.provider.DealProvider;
import com.quavovex.apibooster.ipc.callback.SubscribeDataCallback;
import com.quavovex.apibooster.ipc.data.DataSingleWrapper;
import com.quavovex.apibooster.ipc.fetch.DataSubscriber;
import com.quavovex.apibooster.ipc.param.subscribe.SubscribeDataParam;
import com.quavovex.apibooster.manage.Subscriber;
import com.quavovex.stub.api.market.MarketStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MarketDataPushTest {

    private MarketStandIn mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new MarketStandIn("BTC_USDT", "30000", "ETH_USDT", "2000");
        mServer.start();
        // APIBooster is a singleton, so each new server's URL must be set again; a stale host
        // would point at the previous test's server.
        APIBooster.getInstance().setHost(mServer.url());
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    private JsonObject newestDeal() {
        return JsonParser.parseString(mServer.answer("/market/deals", new HashMap<String, String>() {{
            put("pair", "BTC_USDT");
            put("size", "1");
        }})).getAsJsonObject().getAsJsonArray("result").get(0).getAsJsonObject();
    }

    private static void assertDeal(JsonObject expected, DealData actual) {
        assertEquals(expected.get("price").getAsString(), actual.getPrice());
        assertEquals(expected.get("amount").getAsString(), actual.getAmount());
        assertEquals(expected.get("time").getAsLong(), actual.getTime());
    }

    @Test
    public void dealsArePushedOverTheSocketAndFetchedOverHttpWhileItIsClosed() throws Exception {
        LinkedBlockingQueue<ArrayList<DealData>> received = new LinkedBlockingQueue<>();
        // The queue's add runs on whichever thread delivers the data, while the test thread waits
        // on poll with a 10 second cap.
        Subscriber<ArrayList<DealData>> subscriber = new Subscriber<>(new DealChannel("BTC", "USDT", false), received::add);
        DealProvider.getInstance().subscribe(subscriber);
        try {
            ArrayList<DealData> snapshot = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(snapshot);
            // The first delivery is a snapshot holding exactly MAX_DEAL_DATA_SIZE deals, newest at
            // index 0.
            assertEquals(DealChannel.MAX_DEAL_DATA_SIZE, snapshot.size());
            assertDeal(newestDeal(), snapshot.get(0));

            mServer.trade("BTC_USDT");
            ArrayList<DealData> pushed = received.poll(10, TimeUnit.SECONDS);
            assertDeal(newestDeal(), pushed.get(0));
            // The push put the new deal at index 0 and moved the newest deal of the snapshot to
            // index 1.
            assertEquals(snapshot.get(0).getTime(), pushed.get(1).getTime());
            // Both deliveries came over the socket, so the deals endpoint has seen no HTTP
            // request; the direct answers read by newestDeal do not add to this count.
            assertEquals(0, mServer.requestCount("/market/deals"));

            mServer.setWebSocketEnabled(false);
            // The real-time pause gives the client time to notice the closed socket, so the next
            // deal can only reach it over HTTP.
            Thread.sleep(300);
            mServer.trade("BTC_USDT");
            // Moving Robolectric's clock 4 seconds lets the channel's wait for socket data run out
            // without sleeping in real time, which starts the HTTP backup.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
            ArrayList<DealData> backup = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(backup);
            assertDeal(newestDeal(), backup.get(0));
            // At least one rather than exactly one, since the backup can repeat before this
            // assertion runs.
            assertTrue(mServer.requestCount("/market/deals") >= 1);
        } finally {
            DealProvider.getInstance().unsubscribe(subscriber);
        }
    }

    @Test
    public void appSubscriberGetsTickerAndMarkPriceOnTheMainThread() throws Exception {
        LinkedBlockingQueue<Object> received = new LinkedBlockingQueue<>();
        SubscribeDataParam tickerParam = new SubscribeDataParam(DataType.TICKER);
        tickerParam.setCoin("ETH");
        tickerParam.setCurrency("USDT");
        SubscribeDataParam markParam = new SubscribeDataParam(DataType.MARK_PRICE);
        markParam.setCoin("ETH");
        markParam.setCurrency("USDT");
        DataSubscriber ticker = new DataSubscriber(tickerParam, (SubscribeDataCallback<DataSingleWrapper<TickerData>>) data -> {
            // The assertion runs inside the callback, so it checks the thread that actually
            // delivers the ticker.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            received.add(data.getData());
        });
        DataSubscriber mark = new DataSubscriber(markParam, (SubscribeDataCallback<DataSingleWrapper<MarkPriceData>>) data -> received.add(data.getData()));
        APIBooster.getInstance().subscribeData(ticker);
        APIBooster.getInstance().subscribeData(mark);
        try {
            mServer.trade("ETH_USDT");
            String last = JsonParser.parseString(mServer.answer("/market/ticker", new HashMap<String, String>() {{
                put("pair", "ETH_USDT");
            }})).getAsJsonObject().getAsJsonObject("result").get("last").getAsString();
            boolean sawTicker = false;
            boolean sawMark = false;
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
            // Robolectric's main looper runs posted work only when idled, so each pass idles it to
            // let queued callbacks fire, then waits up to 100 ms for an item; the loop ends once
            // both kinds are seen or 10 seconds have passed.
            while (!(sawTicker && sawMark) && System.nanoTime() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Object data = received.poll(100, TimeUnit.MILLISECONDS);
                // Ticker deliveries with an older last value are ignored; only one matching the
                // value read above counts.
                sawTicker |= data instanceof TickerData && ((TickerData) data).mLast.equals(last);
                // Any mark price with a price set counts, since the test has no expected mark
                // value.
                sawMark |= data instanceof MarkPriceData && ((MarkPriceData) data).getPrice() != null;
            }
            assertTrue(sawTicker);
            assertTrue(sawMark);
        } finally {
            APIBooster.getInstance().unsubscribeData(ticker);
            APIBooster.getInstance().unsubscribeData(mark);
        }
    }
}
