/*
 * Robolectric tests for CoinKLines built for one coin and currency, run against a MarketStandIn
 * server with two pairs. They cover argument checks on requests, answers taken from rows saved in
 * KLineStore, answers for every KLinePeriod while the one-minute socket feed is maintained, and
 * when that feed's channel is marked high frequency. Answers are compared with the server's own
 * candles by time and numeric value. Each test that starts maintenance stops it and cancels
 * everything in finally.
 */
package com.quavovex.apibooster.manage.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.apibooster.data.bean.KLineData;
import com.quavovex.apibooster.data.local.KLineStore;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.data.remote.socket.websocket.WebSocketManager;
import com.quavovex.stub.api.market.MarketStandIn;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CoinKLinesTest {

    private MarketStandIn mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new MarketStandIn("BTC_USDT", "30000", "ETH_USDT", "2000");
        mServer.start();
        APIBooster.getInstance().setHost(mServer.url());
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    private static Object request(CoinKLines kLines, KLinePeriod period, int size, long before) throws InterruptedException {
        // The callback gets either a list or a throwable, and whichever is non-null goes into the
        // queue; the caller gets it within 10 seconds or fails on null.
        LinkedBlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        kLines.requestKLineData(1, period, size, before, (list, throwable) -> answers.add(list != null ? list : throwable), 5000);
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull(answer);
        return answer;
    }

    private static boolean isSameCandles(JsonArray expected, ArrayList<KLineData> list) {
        // Compares the list with the tail of expected: with 3 expected rows and a 1-row list,
        // skipped is 2 and the list's only candle must equal row 2. An empty list, or one longer
        // than expected, never matches.
        int skipped = expected.size() - list.size();
        boolean isSame = !list.isEmpty() && skipped >= 0;
        for (int i = 0; isSame && i < list.size(); i++) {
            JsonArray row = expected.get(skipped + i).getAsJsonArray();
            KLineData data = list.get(i);
            String[] values = {data.getOpen(), data.getHigh(), data.getLow(), data.getClose(), data.getVolume()};
            isSame = row.get(0).getAsLong() == data.getTime();
            for (int v = 0; isSame && v < values.length; v++) {
                // BigDecimal.compareTo ignores scale, so "2" and "2.00" count as equal where
                // equals would not.
                isSame = new BigDecimal(row.get(v + 1).getAsString()).compareTo(new BigDecimal(values[v])) == 0;
            }
        }
        return isSame;
    }

    /**
     * The answer is the server's last 3 candles, or (from a memory that holds fewer) the newest of
     * them, as they were before or after it (a new period may begin in between).
     */
    @SuppressWarnings("unchecked")
    private void assertAnswersLikeTheServer(CoinKLines kLines, KLinePeriod period) throws InterruptedException {
        JsonArray before = mServer.kLines("BTC_USDT", period.getValue(), 3);
        ArrayList<KLineData> answer = (ArrayList<KLineData>) request(kLines, period, 3, 0);
        JsonArray after = mServer.kLines("BTC_USDT", period.getValue(), 3);
        assertTrue(period + ": " + answer + " vs " + after,
                isSameCandles(before, answer) || isSameCandles(after, answer));
    }

    @Test
    public void requestWithoutPeriodOrWithSizeOutOfRangeIsRefused() throws Exception {
        CoinKLines kLines = new CoinKLines("BTC", "USDT");
        // A null period and the sizes 0 and 1001 are each refused through the callback with
        // IllegalArgumentException, and none of them reaches the server.
        assertTrue(request(kLines, null, 10, 0) instanceof IllegalArgumentException);
        assertTrue(request(kLines, KLinePeriod.PERIOD_1MIN, 0, 0) instanceof IllegalArgumentException);
        assertTrue(request(kLines, KLinePeriod.PERIOD_1MIN, 1001, 0) instanceof IllegalArgumentException);
        assertEquals(0, mServer.requestCount("/market/kline"));
    }

    @Test
    public void storedRowsAnswerUnlessTheyHaveAGap() throws Exception {
        // Integer division floors the current time to a multiple of DUR_5MIN, the start of the
        // running 5-minute candle; the loop then builds three adjacent candles ending there,
        // oldest first.
        long running = System.currentTimeMillis() / KLinePeriodDuration.DUR_5MIN * KLinePeriodDuration.DUR_5MIN;
        ArrayList<KLineData> rows = new ArrayList<>();
        for (int i = 2; i >= 0; i--) {
            rows.add(new KLineData(running - i * KLinePeriodDuration.DUR_5MIN, "1", "2", "1", "2", "3"));
        }
        // As the answer and the zero request count below show, this key is where CoinKLines looks
        // for ETH/USDT 5-minute rows.
        KLineStore.save("kline_ETH_USDT_5min", rows);
        CoinKLines kLines = new CoinKLines("ETH", "USDT");
        @SuppressWarnings("unchecked")
        ArrayList<KLineData> stored = (ArrayList<KLineData>) request(kLines, KLinePeriod.PERIOD_5MIN, 3, 0);
        assertEquals(rows.toString(), stored.toString());
        assertEquals(0, mServer.requestCount("/market/kline"));

        // One stored candle four steps back leaves no unbroken run before running, so the request
        // with before set to running goes to the server once.
        KLineStore.save("kline_ETH_USDT_5min", Collections.singletonList(
                new KLineData(running - 4 * KLinePeriodDuration.DUR_5MIN, "1", "2", "1", "2", "3")));
        @SuppressWarnings("unchecked")
        ArrayList<KLineData> fetched = (ArrayList<KLineData>) request(kLines, KLinePeriod.PERIOD_5MIN, 3, running);
        assertEquals(1, mServer.requestCount("/market/kline"));
        // The server's last four candles minus the newest, that is the three before the running
        // one, are what the answer must match.
        JsonArray serverCandles = mServer.kLines("ETH_USDT", "5min", 4);
        serverCandles.remove(3);
        assertTrue(fetched.toString(), isSameCandles(serverCandles, fetched));
    }

    /** A trade now, so that the feed has pushed the running minute when the request is made. */
    private void tradeAndAwaitFeed(LinkedBlockingQueue<ArrayList<KLineData>> feed) throws InterruptedException {
        // Clearing first makes the poll wait for a delivery caused by this trade, not one already
        // queued.
        feed.clear();
        mServer.trade("BTC_USDT");
        assertNotNull(feed.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void everyPeriodIsAnsweredAndKeptUpFromTheOneMinuteFeed() throws Exception {
        CoinKLines kLines = new CoinKLines("BTC", "USDT");
        LinkedBlockingQueue<ArrayList<KLineData>> feed = new LinkedBlockingQueue<>();
        kLines.subscribeKLineData(7, feed::add, KLinePeriod.PERIOD_1MIN, 0);
        kLines.startMaintainKLineData();
        try {
            assertNotNull(feed.poll(10, TimeUnit.SECONDS));
            for (KLinePeriod period : KLinePeriod.values()) {
                tradeAndAwaitFeed(feed);
                assertAnswersLikeTheServer(kLines, period);
            }
            // After the first pass, the second pass over every period may add exactly one server
            // request, so all the other periods are answered from the maintained data.
            int remoteRequests = mServer.requestCount("/market/kline");
            for (KLinePeriod period : KLinePeriod.values()) {
                tradeAndAwaitFeed(feed);
                assertAnswersLikeTheServer(kLines, period);
            }
            assertEquals(remoteRequests + 1, mServer.requestCount("/market/kline"));
        } finally {
            // Stopping and cancelling in finally keeps the shared websocket channel and
            // subscriptions from reaching later tests even when an assertion fails.
            kLines.stopMaintainKLineData();
            kLines.cancelAllExternalRequestAndSubscribeKLineData();
        }
    }

    private static boolean isMinuteFeedHighFrequency() {
        // Reads the flag from the live one-minute channel, looked up by name on the websocket
        // manager for BTC's push type.
        return WebSocketManager.getInstance(PushType.getPushTypeByCoin("BTC"))
                .getChannel("BTC_USDT_kline_1min").getIsHighFrequency();
    }

    @Test
    public void theMinuteFeedStaysFastUntilNoPeriodIsSubscribed() throws Exception {
        CoinKLines kLines = new CoinKLines("BTC", "USDT");
        // A 5-minute subscription dropped before maintenance starts leaves the minute feed slow. A
        // 1-minute subscriber keeps it fast even while another 5-minute one comes and goes, and
        // removing that subscriber turns it slow again.
        kLines.subscribeKLineData(1, list -> { }, KLinePeriod.PERIOD_5MIN, 0);
        kLines.unsubscribeKLineData(1, KLinePeriod.PERIOD_5MIN);
        kLines.startMaintainKLineData();
        try {
            assertFalse(isMinuteFeedHighFrequency());
            kLines.subscribeKLineData(2, list -> { }, KLinePeriod.PERIOD_1MIN, 0);
            kLines.subscribeKLineData(3, list -> { }, KLinePeriod.PERIOD_5MIN, 0);
            kLines.unsubscribeKLineData(3, KLinePeriod.PERIOD_5MIN);
            assertTrue(isMinuteFeedHighFrequency());
            kLines.unsubscribeKLineData(2, KLinePeriod.PERIOD_1MIN);
            assertFalse(isMinuteFeedHighFrequency());
        } finally {
            kLines.stopMaintainKLineData();
            kLines.cancelAllExternalRequestAndSubscribeKLineData();
        }
    }
}
