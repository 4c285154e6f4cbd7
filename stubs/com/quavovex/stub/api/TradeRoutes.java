// Part of the API stand-in (ApiStandIn): each user's orders per account (spot, margin, grid,
// U- and coin-margined contracts), open and finished; the order lists, counts and cancels answer
// from them. A spot limit order that reaches the market's book (MarketStandIn) fills at once; an
// open spot order holds its cost out of the available balance until it fills or is cancelled.
package com.quavovex.stub.api;

import com.google.gson.JsonObject;
import com.quavovex.stub.api.market.MarketStandIn;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class TradeRoutes {
    static final int NO_ORDER = 20001;
    static final int INSUFFICIENT = 20002;
    /** Order status: open, filled, cancelled. */
    static final int OPEN = 1;
    static final int FILLED = 3;
    static final int CANCELLED = 4;
    /** account_type of the contracts (TradeEnumType.AccountType). */
    static final int CBU = 3;
    static final int CBC = 4;

    /** An order; its fields are the rows the lists answer. */
    static class Order {
        public String id;
        public String pair;
        public int account_type;
        public int order_side;
        public int order_type;
        public String price;
        public String amount;
        public String deal_amount;
        public int status;
        public long createdAt;
        /** U-margined orders: the value in USDT, the position (one per pair), the margin frozen at 10x, the stop plan. */
        public String amount_usdt;
        public String position_id;
        public String frozen;
        public int plan_type;
        public String profit_price;
        public String loss_price;
        public String exec_profit_price;
        public String exec_loss_price;
    }

    /** The contracts of each market (cbu, cbc): pair, volume decimals, minimum amount, highest leverage. */
    static final Object[][] CONTRACTS = {
            {"cbu", "BTC_USDT", 3, "0.001", 125}, {"cbu", "ETH_USDT", 2, "0.01", 100},
            {"cbc", "BTC_USD", 0, "1", 125}, {"cbc", "ETH_USD", 0, "1", 100}};
    /** The contract screen's notices (push messages). */
    static final String[] NOTICES = {"Funding is settled every 8 hours", "New contract: ETH coin-margined perpetual"};

    private long nextId = 1000;
    /** Its API, whose market fills the spot limit orders. */
    private ApiStandIn api;

    List<Order> book(ApiCall call) throws ApiError {
        StandInState.User user = call.user();
        if (user.orders == null) {
            user.orders = new ArrayList<>();
            seed(user.orders);
            // the first open spot orders come with the funds they hold
            for (String coin : call.state.prices.keySet()) {
                user.balances.merge(coin, held(user, coin), BigDecimal::add);
            }
        }
        return user.orders;
    }

    /** What the user's open spot orders hold of the coin: a buy its cost in the quote coin, a sell its amount. */
    static BigDecimal held(StandInState.User user, String coin) {
        BigDecimal held = BigDecimal.ZERO;
        for (Order o : user.orders == null ? Collections.<Order>emptyList() : user.orders) {
            String[] coins = o.pair.split("_");
            if (o.status == OPEN && o.account_type == 1 && coin.equals(coins[o.order_side == 1 ? 1 : 0])) {
                BigDecimal amount = new BigDecimal(o.amount);
                held = held.add(o.order_side == 1 ? new BigDecimal(o.price).multiply(amount) : amount);
            }
        }
        return held;
    }

    /** Every account starts with a few open and finished orders. */
    private void seed(List<Order> book) {
        add(book, "BTC_USDT", 1, 1, 2, "58000", "0.1", OPEN);
        add(book, "BTC_USDT", 1, 1, 2, "57000", "0.2", OPEN);
        add(book, "ETH_USDT", 1, 2, 2, "3200", "1", OPEN);
        add(book, "BTC_USDT", 1, 2, 4, "65000", "0.1", OPEN);
        add(book, "ETH_USDT", 1, 1, 5, "2900", "2", OPEN);
        add(book, "BTC_USDT", 1, 1, 2, "59000", "0.05", FILLED);
        add(book, "ETH_USDT", 1, 2, 2, "3100", "0.5", CANCELLED);
        add(book, "BTC_USDT", CBU, 1, 2, "58000", "100", OPEN);
        add(book, "BTC_USDT", CBU, 2, 2, "62000", "50", OPEN);
        add(book, "BTC_USDT", CBU, 3, 2, "61000", "30", OPEN);
        add(book, "BTC_USDT", CBU, 3, 2, "60000", "20", CANCELLED);
        add(book, "ETH_USDT", CBU, 1, 2, "3000", "5", CANCELLED);
        add(book, "BTC_USD", CBC, 1, 2, "58500", "10", OPEN);
        add(book, "BTC_USD", CBC, 4, 2, "59500", "20", OPEN);
    }

    Order add(List<Order> book, String pair, int accountType, int side, int type, String price, String amount, int status) {
        Order order = new Order();
        order.id = String.valueOf(nextId++);
        order.pair = pair;
        order.account_type = accountType;
        order.order_side = side;
        order.order_type = type;
        order.price = price;
        order.amount = amount;
        order.deal_amount = status == FILLED ? amount : "0";
        order.status = status;
        order.createdAt = System.currentTimeMillis();
        if (accountType == CBU) {
            BigDecimal value = new BigDecimal(price).multiply(new BigDecimal(amount));
            order.amount_usdt = value.stripTrailingZeros().toPlainString();
            order.frozen = value.divide(BigDecimal.TEN).stripTrailingZeros().toPlainString();
            order.position_id = pair;
        }
        book.add(0, order);
        return order;
    }

    static void register(ApiStandIn api) {
        TradeRoutes trade = new TradeRoutes();
        trade.api = api;
        // spot: {pair?} -> open limit orders by side
        api.route("v3/orderpending/getOrderPendingCount", call -> {
            List<Order> open = trade.find(call, o -> o.status == OPEN && o.account_type == 1 && o.order_type == 2
                    && matchPair(o, call.param("pair")));
            Map<String, Integer> spot = new LinkedHashMap<>();
            spot.put("buy", count(open, 1));
            spot.put("sell", count(open, 2));
            return Collections.singletonMap("spot", spot);
        });
        // spot: {order_side 0 all/1/2, pair?} -> the number of limit orders cancelled
        api.route("v3/spot/order/cancelAllOrders", call -> trade.cancelAll(call, 1, o -> o.order_type == 2
                && sideIs(o, call.param("order_side"))));
        // spot orders: {pair, order_side, order_type, price?, amount} -> the open order's id (the
        // iceberg path: {trade_id}); the side's coin must cover it
        api.route("v3/orderpending/trade", call -> trade.place(call).id);
        api.route("v3/stategy/iceberg/tradeToken", call -> Collections.singletonMap("trade_id", trade.place(call).id));
        api.route("v3/orderpending/orderPendingList", call -> trade.page(call, true));
        api.route("v3/orderpending/orderHistoryList", call -> trade.page(call, false));
        // {orders_id} -> {orders_id}; plan and iceberg orders: {trade_id} -> the id
        api.route("v3/orderpending/cancelOrder", call -> Collections.singletonMap("orders_id", trade.cancel(call, "orders_id")));
        api.route("v3/orderpending/cancelStrategyOrder", call -> Collections.singletonMap("orders_id", trade.cancel(call, "orders_id")));
        api.route("v3/margin/orderpending/cancelOrder", call -> Collections.singletonMap("orders_id", trade.cancel(call, "orders_id")));
        api.route("v3/orderpending/cancelPlanTrade", call -> Long.parseLong(trade.cancel(call, "trade_id")));
        // the filled orders, one page ({page, size, account_type, order_side, coin/currency_symbol})
        api.route("v1/orderpending/orderSuccessList", call -> {
            List<Order> rows = trade.find(call, o -> o.status == FILLED && trade.matches(call, o));
            return page(rows, call);
        });
        api.route("v1/orderpending/cancelTrade", call -> {
            trade.cancel(call, "orders_id");
            return "Cancelled";
        });
        // {cancel_order_id, pair, order_type, price, amount, order_side, plan_type?, profit_price?,
        // loss_price?, exec_profit_price?, exec_loss_price?}: the open U-margined order is replaced
        // by a new one -> the new order's id
        api.route("v3/cbu/order/open", call -> {
            trade.cancel(call, "cancel_order_id");
            Order order = trade.add(trade.book(call), call.param("pair"), CBU, Integer.parseInt(call.param("order_side")),
                    Integer.parseInt(call.param("order_type")), call.param("price"), call.param("amount"), OPEN);
            order.plan_type = call.param("plan_type") == null ? 0 : Integer.parseInt(call.param("plan_type"));
            order.profit_price = call.param("profit_price");
            order.loss_price = call.param("loss_price");
            order.exec_profit_price = call.param("exec_profit_price");
            order.exec_loss_price = call.param("exec_loss_price");
            return order.id;
        });
        // the U-margined positions: one per pair with open orders, cross margin at 10x
        api.route("v3/cbu/position/list", call -> {
            Map<String, Map<String, Object>> positions = new LinkedHashMap<>();
            for (Order o : trade.find(call, o -> o.status == OPEN && o.account_type == CBU)) {
                Map<String, Object> position = new LinkedHashMap<>();
                position.put("pair", o.pair);
                position.put("model", 1);
                position.put("leverage", 10);
                positions.putIfAbsent(o.pair, position);
            }
            return new ArrayList<>(positions.values());
        });
        // the contract screen's notices: {id, title, url}
        api.route("v3/contract/pushMessages", call -> {
            List<Map<String, String>> notices = new ArrayList<>();
            for (int i = 0; i < NOTICES.length; i++) {
                Map<String, String> notice = new LinkedHashMap<>();
                notice.put("id", String.valueOf(i + 1));
                notice.put("title", NOTICES[i]);
                notice.put("url", api.url() + "/notice/" + (i + 1));
                notices.add(notice);
            }
            return notices;
        });
        // the USDT price of each coin
        api.route("v3/cbc/market/rates", call -> {
            Map<String, String> rates = new LinkedHashMap<>();
            call.state.prices.forEach((coin, price) -> rates.put(coin, price.toPlainString()));
            return rates;
        });
        for (String market : new String[]{"cbu", "cbc"}) {
            api.route("v3/" + market + "/market/contracts", call -> {
                List<Map<String, Object>> contracts = new ArrayList<>();
                for (Object[] c : CONTRACTS) {
                    if (c[0].equals(market)) {
                        Map<String, Object> contract = new LinkedHashMap<>();
                        contract.put("pair", c[1]);
                        contract.put("min_amount", c[3]);
                        contract.put("max_leverage", c[4]);
                        contracts.add(contract);
                    }
                }
                return contracts;
            });
            // pair -> volume decimals
            api.route("v3/" + market + "/market/digits", call -> {
                Map<String, Object> digits = new LinkedHashMap<>();
                for (Object[] c : CONTRACTS) {
                    if (c[0].equals(market)) {
                        digits.put((String) c[1], c[2]);
                    }
                }
                return digits;
            });
            int accountType = market.equals("cbu") ? CBU : CBC;
            api.route("v3/" + market + "/order/orderPendingList", call -> trade.page(call, true, accountType));
            api.route("v3/" + market + "/order/orderHistoryList", call -> trade.page(call, false, accountType));
            api.route("v3/" + market + "/order/cancelOrder", call -> Collections.singletonMap("order_id", trade.cancel(call, "order_id")));
            // {pair?} -> open orders by side
            api.route("v3/" + market + "/order/orderCount", call -> {
                List<Order> open = trade.find(call, o -> o.status == OPEN && o.account_type == accountType
                        && matchPair(o, call.param("pair")));
                Map<String, Object> counts = new LinkedHashMap<>();
                counts.put("p", call.param("pair"));
                counts.put("open_long_count", count(open, 1));
                counts.put("open_short_count", count(open, 2));
                counts.put("close_long_count", count(open, 3));
                counts.put("close_short_count", count(open, 4));
                return counts;
            });
            api.route("v3/" + market + "/order/closeAll", call -> trade.cancelAll(call, accountType, o -> true));
            api.route("v3/" + market + "/order/closeSide", call -> trade.cancelAll(call, accountType,
                    o -> sideIs(o, call.param("order_side"))));
        }
    }

    Order place(ApiCall call) throws ApiError {
        String pair = call.param("pair");
        BigDecimal amount = call.decimal("amount");
        int type = Integer.parseInt(call.param("order_type"));
        // a limit (2) or iceberg (5) order names its price
        if (pair == null || !pair.contains("_") || amount == null || amount.signum() <= 0
                || (call.param("price") == null && (type == 2 || type == 5))) {
            throw new ApiError(StandInState.BAD_PARAM, "Bad order");
        }
        String[] coins = pair.split("_");
        BigDecimal price = call.param("price") == null ? call.state.price(coins[0]) : call.decimal("price");
        int side = Integer.parseInt(call.param("order_side"));
        BigDecimal cost = side == 1 ? price.multiply(amount) : amount;
        if (cost.compareTo(FundRoutes.balance(call.user(), coins[side == 1 ? 1 : 0])) > 0) {
            throw new ApiError(INSUFFICIENT, "Insufficient balance");
        }
        Order order = add(book(call), pair, 1, side, type, price.toPlainString(), amount.toPlainString(), OPEN);
        if (order.order_type == 2) {
            fill(call.user(), order, price, amount);
        }
        return order;
    }

    /**
     * A limit order whose price reaches the market's best opposite price fills there at once: the
     * market records the trade, both balances move, the order is filled, and the user's account
     * channel pushes it.
     */
    private void fill(StandInState.User user, Order order, BigDecimal price, BigDecimal amount) {
        MarketStandIn market = api.market();
        BigDecimal dealPrice = market.fill(order.pair, order.order_side, price, amount);
        if (dealPrice == null) {
            return;
        }
        String[] coins = order.pair.split("_");
        BigDecimal money = dealPrice.multiply(amount);
        boolean isBuy = order.order_side == 1;
        user.balances.merge(coins[0], isBuy ? amount : amount.negate(), BigDecimal::add);
        user.balances.merge(coins[1], isBuy ? money.negate() : money, BigDecimal::add);
        order.status = FILLED;
        order.deal_amount = order.amount;
        push(user, order, dealPrice, money);
    }

    /** Pushes the user's changed order on the account channel (short keys, as AccountProcessor reads them). */
    private void push(StandInState.User user, Order order, BigDecimal dealPrice, BigDecimal money) {
        String[] coins = order.pair.split("_");
        JsonObject pushed = new JsonObject();
        pushed.addProperty("id", order.id);
        pushed.addProperty("at", order.account_type);
        pushed.addProperty("bs", coins[0]);
        pushed.addProperty("qs", coins[1]);
        pushed.addProperty("p", order.price);
        pushed.addProperty("dp", dealPrice.toPlainString());
        pushed.addProperty("a", order.amount);
        pushed.addProperty("da", order.deal_amount);
        pushed.addProperty("dm", money.toPlainString());
        pushed.addProperty("dc", order.status == FILLED ? 1 : 0);
        pushed.addProperty("os", order.order_side);
        pushed.addProperty("ot", order.order_type);
        pushed.addProperty("s", order.status);
        pushed.addProperty("ct", order.createdAt);
        api.market().pushAccount(user.user_id, "orderpending", pushed);
    }

    List<Order> find(ApiCall call, Predicate<Order> filter) throws ApiError {
        List<Order> rows = new ArrayList<>();
        for (Order order : book(call)) {
            if (filter.test(order)) {
                rows.add(order);
            }
        }
        return rows;
    }

    /** The list filters: account_type, order_type, order_side, pair or coin/currency. */
    boolean matches(ApiCall call, Order o) {
        String type = call.param("order_type");
        String account = call.param("account_type");
        String coin = call.param("coin_symbol");
        String currency = call.param("currency_symbol");
        String[] pair = o.pair.split("_");
        return (account == null || o.account_type == Integer.parseInt(account))
                && (type == null || o.order_type == Integer.parseInt(type))
                && sideIs(o, call.param("order_side"))
                && matchPair(o, call.param("pair"))
                && (coin == null || coin.equals(pair[0]))
                && (currency == null || currency.equals(pair[1]));
    }

    Map<String, Object> page(ApiCall call, boolean open) throws ApiError {
        return page(call, open, 0);
    }

    /** The open or finished orders of the account type (0: any) that the call's filters take. */
    Map<String, Object> page(ApiCall call, boolean open, int accountType) throws ApiError {
        return page(find(call, o -> (o.status == OPEN) == open && (accountType == 0 || o.account_type == accountType)
                && matches(call, o)), call);
    }

    static Map<String, Object> page(List<Order> rows, ApiCall call) {
        int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
        String sizeParam = call.param("size") != null ? call.param("size") : call.param("page_size");
        int size = sizeParam == null ? 20 : Integer.parseInt(sizeParam);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("items", rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
        result.put("count", rows.size());
        result.put("page", page);
        result.put("totalPage", (rows.size() + size - 1) / size);
        return result;
    }

    /** Cancels the open order named by the parameter; the user's account channel pushes it. */
    String cancel(ApiCall call, String param) throws ApiError {
        for (Order order : book(call)) {
            if (order.id.equals(call.param(param)) && order.status == OPEN) {
                order.status = CANCELLED;
                push(call.user(), order, BigDecimal.ZERO, BigDecimal.ZERO);
                return order.id;
            }
        }
        throw new ApiError(NO_ORDER, "No such open order");
    }

    /** Cancels the open orders of the account (and pair, if given) that the filter takes. */
    String cancelAll(ApiCall call, int accountType, Predicate<Order> filter) throws ApiError {
        int n = 0;
        for (Order order : find(call, o -> o.status == OPEN && o.account_type == accountType
                && matchPair(o, call.param("pair")) && filter.test(o))) {
            order.status = CANCELLED;
            n++;
        }
        return String.valueOf(n);
    }

    static boolean sideIs(Order o, String side) {
        return side == null || side.equals("0") || o.order_side == Integer.parseInt(side);
    }

    static boolean matchPair(Order o, String pair) {
        return pair == null || o.pair.equals(pair) || o.pair.equals(pair.replace("/", "_"));
    }

    static int count(List<Order> orders, int side) {
        int n = 0;
        for (Order order : orders) {
            if (order.order_side == side) {
                n++;
            }
        }
        return n;
    }
}
