/*
 * Unit tests that feed hand-written JSON straight into the depth and k-line processors and read
 * what their providers deliver to a queue-backed subscriber. Each delivery happens inside the
 * process call, so the queue's non-blocking poll is enough and a null poll means nothing was
 * delivered. The tests cover how socket snapshots and increments combine, how HTTP backups are
 * checked against the time of the last push, and how k-line rows become KLineData.
 */
package com.quavovex.apibooster.data.remote.socket.processer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.quavovex.apibooster.data.bean.DepthDataWrapper;
import com.quavovex.apibooster.data.bean.KLineData;
import com.quavovex.apibooster.data.remote.socket.channel.DepthChannel;
import com.quavovex.apibooster.data.remote.socket.channel.KLineChannel;
import com.quavovex.apibooster.data.remote.socket.provider.DepthProvider;
import com.quavovex.apibooster.data.remote.socket.provider.KLineProvider;
import com.quavovex.apibooster.manage.Subscriber;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class ProcessorTest {

    private static JsonObject json(String text) {
        // JsonParser.parseString is lenient, which is why the unquoted keys and single-quoted
        // strings in the test data parse.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String levels(LinkedHashSet<DepthDataWrapper.DepthData> side) {
        // LinkedHashSet keeps insertion order, so the string shows the order the processor built.
        return side.toString();
    }

    @Test
    public void depthSnapshotIsPatchedByIncrementsAndOlderBackupsAreDropped() {
        DepthChannel channel = new DepthChannel("XRP", "USDT", false);
        LinkedBlockingQueue<DepthDataWrapper> received = new LinkedBlockingQueue<>();
        Subscriber<DepthDataWrapper> subscriber = new Subscriber<>(channel, received::add);
        DepthProvider.getInstance().subscribe(subscriber);
        try {
            DepthProcessor processor = DepthProcessor.getInstance();
            // The message with t:0 carries a whole book stamped ut:100; the t:1 message below
            // carries add and del parts on top of it.
            processor.processWebSocketJsonData(channel, json("{t:0,d:{ut:100,asks:[['1','10'],['2','11']],bids:[['3','9']]}}"), "");
            DepthDataWrapper snapshot = received.poll();
            processor.processWebSocketJsonData(channel, json("{t:1,d:{ut:200,add:{asks:[['5','10']],bids:[['4','8']]},del:{asks:[['0','11']]}}}"), "");
            DepthDataWrapper patched = received.poll();
            // The snapshot delivered earlier still shows its own asks, so the patch did not change
            // the wrapper already handed out.
            assertEquals("[[1, 10], [2, 11]]", levels(snapshot.getAsks()));
            // Levels are keyed by their second value. Add [5,10] replaced [1,10], del [0,11]
            // removed the level at 11 whatever its first value, and bid [4,8] joined [3,9].
            assertEquals("[[5, 10]]", levels(patched.getAsks()));
            assertEquals("[[3, 9], [4, 8]]", levels(patched.getBids()));
            assertEquals(200, patched.getUpdateTime());

            // A backup stamped 150 is older than the push at 200 and is dropped. One stamped 250
            // replaces the whole book instead of merging into it, so the bids become empty.
            processor.processHttpBackupJsonData(channel, json("{asks:[['1','12']],bids:[],update_time:150}"));
            assertNull(received.poll());
            processor.processHttpBackupJsonData(channel, json("{asks:[['1','12']],bids:[],update_time:250}"));
            DepthDataWrapper backup = received.poll();
            assertEquals("[[1, 12]]", levels(backup.getAsks()));
            assertEquals("[]", levels(backup.getBids()));
        } finally {
            DepthProvider.getInstance().unsubscribe(subscriber);
        }
    }

    @Test
    public void depthSidesStayInPriceOrderAfterAnUpdate() {
        DepthChannel channel = new DepthChannel("DOT", "USDT", false);
        LinkedBlockingQueue<DepthDataWrapper> received = new LinkedBlockingQueue<>();
        Subscriber<DepthDataWrapper> subscriber = new Subscriber<>(channel, received::add);
        DepthProvider.getInstance().subscribe(subscriber);
        try {
            DepthProcessor processor = DepthProcessor.getInstance();
            processor.processWebSocketJsonData(channel, json("{t:0,d:{ut:100,asks:[['1','10'],['2','11']],bids:[['3','9'],['1','8']]}}"), "");
            processor.processWebSocketJsonData(channel, json("{t:1,d:{ut:200,add:{asks:[['5','10']],bids:[['4','9.5']]}}}"), "");
            // Discards the snapshot so the next poll gets the patched book.
            received.poll();
            DepthDataWrapper patched = received.poll();
            // Asks stay ascending by their second value and bids descending, so [4, 9.5] goes
            // before [3, 9] though it arrived last.
            assertEquals("[[5, 10], [2, 11]]", levels(patched.getAsks()));
            assertEquals("[[4, 9.5], [3, 9], [1, 8]]", levels(patched.getBids()));
        } finally {
            DepthProvider.getInstance().unsubscribe(subscriber);
        }
    }

    @Test
    public void kLineBackupMustBeNewerThanThePushAndASingleCandleIsDoubled() {
        KLineChannel channel = new KLineChannel("XRP", "USDT", "1min", true);
        LinkedBlockingQueue<ArrayList<KLineData>> received = new LinkedBlockingQueue<>();
        Subscriber<ArrayList<KLineData>> subscriber = new Subscriber<>(channel, received::add);
        KLineProvider.getInstance().subscribe(subscriber);
        try {
            KLineProcessor processor = KLineProcessor.getInstance();
            // An empty candle array delivers nothing.
            processor.processWebSocketJsonData(channel, json("{d:[]}"), "{d:[]}");
            assertNull(received.poll());
            // Each row reads as time, open, high, low, close, volume, the order isSameCandles uses
            // in the k-line tests; here the high of the first candle is 3.
            String raw = "{d:[[60000,'1','3','1','2','5'],[120000,'2','2','1','1','4']]}";
            processor.processWebSocketJsonData(channel, json(raw), raw);
            ArrayList<KLineData> pushed = received.poll();
            assertEquals(2, pushed.size());
            assertEquals("3", pushed.get(0).getHigh());
            // The third argument, the raw message, is kept as originData on the candle at index 1.
            assertEquals(raw, pushed.get(1).originData);

            // A backup whose candle time equals the last pushed time, 120000, is dropped, so a
            // backup must be strictly newer; 180000 passes.
            processor.processHttpBackupJsonData(channel, JsonParser.parseString("[[120000,'2','2','1','1','6']]"));
            assertNull(received.poll());
            processor.processHttpBackupJsonData(channel, JsonParser.parseString("[[180000,'1','1','1','1','7']]"));
            ArrayList<KLineData> backup = received.poll();
            assertEquals(2, backup.size());
            // A single backup candle arrives as a two-element list holding the same object twice.
            assertSame(backup.get(0), backup.get(1));
            assertEquals(180000, backup.get(1).getTime());
        } finally {
            KLineProvider.getInstance().unsubscribe(subscriber);
        }
    }
}
