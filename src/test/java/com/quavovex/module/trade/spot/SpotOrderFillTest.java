/*
 * Exercises spot buys of BTC_USDT end to end through the HTTP and socket clients, with the rule
 * signed in as alice. Each test reads balances through asset, places orders through buy, and
 * compares BigDecimal amounts with compareTo, so scales such as 6000 and 6000.00 count as equal.
 * The first test checks three things: an open limit order moves its cost out of the available
 * balance, refusals come back as messages, and a cancel returns the cost. The second subscribes to
 * account and deal pushes before buying above the book. It then checks the fill in the push, the
 * balances, the deal feed and the filled-orders list.
 */
package com.quavovex.module.trade.spot;

import static com.quavovex.www.quavovex.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.apibooster.data.bean.AccountData;
import com.quavovex.apibooster.data.bean.DealData;
import com.quavovex.apibooster.data.remote.socket.channel.AccountChannel;
import com.quavovex.apibooster.data.remote.socket.channel.DealChannel;
import com.quavovex.apibooster.data.remote.socket.provider.AccountProvider;
import com.quavovex.apibooster.data.remote.socket.provider.DealProvider;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.data.remote.socket.websocket.WebSocketManager;
import com.quavovex.apibooster.manage.Subscriber;
import com.quavovex.module.trade.model.orderpending_trade;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Spot orders in the stand-ins, signed in as alice: an open order holds its cost; one priced through the book fills at once. */
@RunWith(RobolectricTestRunner.class)
public class SpotOrderFillTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    /** The coin in the spot account's assets answer: balance is what is available, freeze what the open orders hold. */
    private static JsonObject asset(String coin) throws InterruptedException {
        // A one-slot array lets the subscribe lambda hand its answer out, since a lambda can only
        // capture effectively final locals; await then polls until the slot is filled.
        JsonObject[] list = new JsonObject[1];
        RxHttp.v1User("assets/coinList", Collections.singletonMap("type", 3)).subscribe(answer -> list[0] = answer);
        await(() -> list[0] != null);
        // The answer nests twice: the first element of the outer result array holds an inner
        // result array with one object per coin.
        for (JsonElement bean : list[0].getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonArray("result")) {
            if (bean.getAsJsonObject().get("symbol").getAsString().equals(coin)) {
                return bean.getAsJsonObject();
            }
        }
        // Failing here with the coin as the message names the missing symbol, instead of returning
        // null and failing later with a NullPointerException.
        throw new AssertionError(coin);
    }

    private static BigDecimal available(String coin) throws InterruptedException {
        // Parsed from the string form so BigDecimal keeps the exact decimal, with none of a
        // double's rounding.
        return new BigDecimal(asset(coin).get("balance").getAsString());
    }

    /** Places a spot buy of BTC_USDT (price null: none); the answer is the order's id or the refusal's message. */
    private static String buy(String price, String amount) throws InterruptedException {
        // The price key is left out when price is null rather than put with a null value; the
        // refused-order case is built that way.
        Map<String, Object> order = new HashMap<>();
        order.put("pair", "BTC_USDT");
        order.put("order_side", 1);
        order.put("order_type", 2);
        if (price != null) {
            order.put("price", price);
        }
        order.put("amount", amount);
        // Success and failure share one slot: an id on success, the error's message on failure, so
        // callers tell them apart by content (digits versus text).
        String[] answer = new String[1];
        orderpending_trade.build(RuntimeEnvironment.getApplication(), String.class).request(order)
                .subscribe(id -> answer[0] = id, error -> answer[0] = error.getMessage());
        await(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Traced with alice's 10000 USDT: a buy of 0.2 at 30000 costs 6000 and leaves 4000, so a
     * second such order is refused. After the cancel, available is back at start and freeze has
     * fallen by 6000.
     */
    @Test
    public void openOrdersHoldTheirCostUntilCancelledAndALimitOrderNeedsItsPrice() throws Exception {
        BigDecimal start = available("USDT");
        String first = buy("30000", "0.2");
        // Passing first as the assertion message shows the refusal text if no order was placed.
        assertTrue(first, first.matches("\\d+"));
        // 6000 = 30000 × 0.2, the cost taken out of available.
        assertEquals(0, start.subtract(new BigDecimal("6000")).compareTo(available("USDT")));
        // Read after the order, so freeze already includes its 6000; the check after the cancel
        // expects exactly that amount to go.
        BigDecimal freeze = new BigDecimal(asset("USDT").get("freeze").getAsString());
        // what is left (alice has 10000) is short of a second such order
        assertEquals("Insufficient balance", buy("30000", "0.2"));
        assertEquals("Bad order", buy(null, "0.01"));

        // Only records that the cancel answered; its content is not checked, and the balance
        // checks below show the cancel took effect.
        String[] cancelled = new String[1];
        RxHttpV3.orderpendingPostV3("orderpending/cancelOrder", Collections.singletonMap("orders_id", first))
                .subscribe(answer -> cancelled[0] = answer.toString());
        await(() -> cancelled[0] != null);
        // Equal to start: the cancelled order's 6000 is back, and neither refused call left
        // anything held.
        assertEquals(0, start.compareTo(available("USDT")));
        assertEquals(0, freeze.subtract(new BigDecimal("6000")).compareTo(new BigDecimal(asset("USDT").get("freeze").getAsString())));
        // With the cost freed, the same order that was refused before now goes through.
        assertTrue(buy("30000", "0.2").matches("\\d+"));
    }

    @Test
    public void marketableBuyFillsMovesBalancesAndIsPushedAndListed() throws Exception {
        // Points the socket client at the rule's market host before any subscription opens a
        // socket.
        APIBooster.getInstance().setHost(standIn.api.market().url());
        // Blocking queues let the test thread poll with a timeout while the socket callbacks add
        // to them.
        LinkedBlockingQueue<AccountData> orders = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<ArrayList<DealData>> deals = new LinkedBlockingQueue<>();
        Subscriber<AccountData> account = new Subscriber<>(new AccountChannel(PushType.MARKET), orders::add);
        Subscriber<ArrayList<DealData>> dealFeed = new Subscriber<>(new DealChannel("BTC", "USDT", false), deals::add);
        AccountProvider.getInstance().subscribe(account);
        // Waiting for the MARKET socket to open before subscribing to deals keeps the account
        // subscription first.
        await(() -> WebSocketManager.getInstance(PushType.MARKET).isOpened());
        DealProvider.getInstance().subscribe(dealFeed);
        // The finally block unsubscribes both, so the shared providers keep no subscriber from
        // this test.
        try {
            // the deals' snapshot: the account channel, subscribed before them, is on
            assertNotNull(deals.poll(10, TimeUnit.SECONDS));
            String id = buy("64000", "0.1");

            // The first account push after the buy is taken to be the fill; poll returns null
            // after 10 seconds, which assertNotNull turns into a failure.
            AccountData pushed = orders.poll(10, TimeUnit.SECONDS);
            assertNotNull(pushed);
            JsonObject filled = pushed.getJsonObject().getAsJsonObject("orderpending");
            assertEquals(id, filled.get("id").getAsString());
            assertEquals(3, filled.get("status").getAsInt());
            // Compared as text, so a push carrying "0.10" would not match.
            assertEquals("0.1", filled.get("deal_amount").getAsString());
            String price = filled.get("deal_price").getAsString();
            // the market's best ask is about 60000: far under the order's price
            assertEquals(-1, new BigDecimal(price).compareTo(new BigDecimal("61000")));

            // 0.6 is alice's 0.5 BTC plus the 0.1 bought.
            assertEquals(0, new BigDecimal("0.6").compareTo(available("BTC")));
            // USDT falls by the actual fill cost, price × 0.1; for example, a fill at 60000 leaves
            // 10000 − 6000 = 4000.
            assertEquals(0, new BigDecimal("10000").subtract(new BigDecimal(price).multiply(new BigDecimal("0.1")))
                    .compareTo(available("USDT")));

            // Other deal messages may come before the fill's. The loop checks only the first deal
            // of each message, and stops on a match or when a 10-second poll comes back empty.
            boolean dealt = false;
            for (ArrayList<DealData> d = deals.poll(10, TimeUnit.SECONDS); d != null && !dealt; d = deals.poll(10, TimeUnit.SECONDS)) {
                dealt = d.get(0).getPrice().equals(price) && d.get(0).getAmount().equals("0.1");
            }
            assertTrue(dealt);

            Map<String, Object> query = new HashMap<>();
            query.put("account_type", 1);
            JsonObject[] list = new JsonObject[1];
            RxHttp.v1User("orderpending/orderSuccessList", query).subscribe(answer -> list[0] = answer);
            await(() -> list[0] != null);
            // The list nests like the assets answer; items[0] is taken as the newest, so the fill
            // must be at the head.
            JsonObject newest = list[0].getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonObject("result")
                    .getAsJsonArray("items").get(0).getAsJsonObject();
            assertEquals(id, newest.get("id").getAsString());
        } finally {
            // Unsubscribed in the reverse order of subscribing.
            DealProvider.getInstance().unsubscribe(dealFeed);
            AccountProvider.getInstance().unsubscribe(account);
        }
    }
}
