// Stand-in for the exchange's market-data server, which can't be had: the HTTP paths under
// /market/ (deals, depth, kline, ticker, all) and the push WebSocket /market/ws, answering from the
// pairs' MarketState (trades it holds and makes, users' orders it fills, no canned answers), and
// the users' order changes on the account channel. A small HTTP/1.1 and WebSocket
// server on the JDK's sockets, listening on 127.0.0.1 only. Another stand-in server can answer the
// HTTP paths through answer(); the WebSocket is served here.
package com.quavovex.stub.api.market;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class MarketStandIn {

    /** Candles pushed when a K-line channel is subscribed. */
    private static final int KLINE_SNAPSHOT_SIZE = 300;

    private final Map<String, MarketState> mPairs = new LinkedHashMap<>();
    private final Map<PushSocket, Set<String>> mSockets = new ConcurrentHashMap<>();
    /** Every connection being served, also one still in its handshake, so that shutdown ends them all. */
    private final Set<Socket> mAccepted = ConcurrentHashMap.newKeySet();
    private final Map<String, AtomicInteger> mRequestCounts = new ConcurrentHashMap<>();
    private volatile boolean mIsWebSocketEnabled = true;
    private ServerSocket mServerSocket;
    private ExecutorService mConnections;
    private ScheduledExecutorService mTrader;

    /**
     * The pairs, e.g. "BTC_USDT", each with a base price and a history of trades before now.
     */
    public MarketStandIn(String... pairsAndPrices) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < pairsAndPrices.length; i += 2) {
            String[] pair = pairsAndPrices[i].split("_");
            mPairs.put(pairsAndPrices[i], new MarketState(pair[0], pair[1], new BigDecimal(pairsAndPrices[i + 1]), i + 1, now));
        }
    }

    /** Serves on 127.0.0.1 at a free port. */
    public void start() throws IOException {
        mServerSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        mConnections = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "market-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        mConnections.execute(() -> {
            while (!mServerSocket.isClosed()) {
                try {
                    Socket socket = mServerSocket.accept();
                    mAccepted.add(socket);
                    if (mServerSocket.isClosed()) {
                        // shut down while accepting: shutdown may have closed the others already
                        socket.close();
                        return;
                    }
                    mConnections.execute(() -> {
                        serve(socket);
                        mAccepted.remove(socket);
                    });
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    public String url() {
        return "http://127.0.0.1:" + mServerSocket.getLocalPort() + "/";
    }

    public void shutdown() throws IOException {
        if (mTrader != null) {
            mTrader.shutdownNow();
        }
        mServerSocket.close();
        for (PushSocket socket : mSockets.keySet()) {
            socket.close();
        }
        for (Socket socket : mAccepted) {
            socket.close();
        }
        mConnections.shutdownNow();
    }

    /** The pairs ("BTC_USDT") with their ids. */
    public Map<String, Integer> pairIds() {
        Map<String, Integer> ids = new LinkedHashMap<>();
        mPairs.forEach((pair, state) -> ids.put(pair, state.id()));
        return ids;
    }

    /** Makes a trade on every pair at this interval (for a running app). */
    public void startTrading(long intervalMillis) {
        mTrader = Executors.newSingleThreadScheduledExecutor();
        mTrader.scheduleWithFixedDelay(() -> mPairs.keySet().forEach(this::trade), intervalMillis, intervalMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Makes one trade on the pair now and pushes what it changed to the sockets that subscribed.
     */
    public synchronized void trade(String pair) {
        MarketState state = mPairs.get(pair);
        TreeMap<BigDecimal, BigDecimal>[] before = state.book();
        push(pair, state, state.trade(System.currentTimeMillis()), before);
    }

    /**
     * Fills a user's limit order (side 1 buy, 2 sell) at once when its price reaches the pair's best
     * opposite price: the order takes its whole amount there, and the trade is recorded and pushed
     * like the market's own. Returns that price, or null (no such pair, or the price reaches no
     * order of the book).
     */
    public synchronized BigDecimal fill(String pair, int side, BigDecimal price, BigDecimal amount) {
        MarketState state = mPairs.get(pair);
        BigDecimal best = state == null ? null : state.best(side);
        if (best == null || price.compareTo(best) * (side == 1 ? 1 : -1) < 0) {
            return null;
        }
        TreeMap<BigDecimal, BigDecimal>[] before = state.book();
        push(pair, state, state.take(System.currentTimeMillis(), side, amount), before);
        return best;
    }

    /**
     * Pushes a change of the user's own (e.g. kind "orderpending", an order in short keys) on the
     * account channel "ALL_ALL_account": {channel, t, uid, d: {kind: data}}. Every socket on the
     * channel gets it; the app keeps the pushes of its signed-in user.
     */
    public void pushAccount(long uid, String kind, JsonObject data) {
        JsonObject push = new JsonObject();
        push.addProperty("channel", "ALL_ALL_account");
        push.addProperty("t", 1);
        push.addProperty("uid", String.valueOf(uid));
        JsonObject d = new JsonObject();
        d.add(kind, data);
        push.add("d", d);
        for (Map.Entry<PushSocket, Set<String>> socket : mSockets.entrySet()) {
            if (socket.getValue().contains("ALL_ALL_account")) {
                socket.getKey().send(push.toString());
            }
        }
    }

    /** Pushes what a trade changed to the sockets that subscribed. */
    private void push(String pair, MarketState state, Object[] trade, TreeMap<BigDecimal, BigDecimal>[] before) {
        TreeMap<BigDecimal, BigDecimal>[] after = state.book();
        for (Map.Entry<PushSocket, Set<String>> socket : mSockets.entrySet()) {
            for (String channel : socket.getValue()) {
                JsonObject push = null;
                if (channel.equals("ALL_ALL_market")) {
                    push = snapshot(channel);
                } else if (channel.startsWith(pair + "_") || channel.startsWith(pair + "TAGPRICE_") || channel.startsWith(pair + "FUND_")) {
                    push = update(channel, state, trade, before, after);
                }
                if (push != null) {
                    socket.getKey().send(push.toString());
                }
            }
        }
    }

    /**
     * Closes the pushed sockets and refuses new ones (false), or accepts them again (true).
     */
    public void setWebSocketEnabled(boolean isEnabled) {
        mIsWebSocketEnabled = isEnabled;
        if (!isEnabled) {
            for (PushSocket socket : mSockets.keySet()) {
                socket.close();
            }
            mSockets.clear();
        }
    }

    /** HTTP requests served at the path, e.g. "/market/ticker". */
    public int requestCount(String path) {
        AtomicInteger count = mRequestCounts.get(path);
        return count == null ? 0 : count.get();
    }

    /** The candles the server holds, as its kline path answers them. */
    public JsonArray kLines(String pair, String period, int size) {
        return mPairs.get(pair).kLines(period, false, size, 0, System.currentTimeMillis());
    }

    /**
     * The answer {"state", "cmd", "result"} to an HTTP path under /market/ with its query, or null
     * for an unknown path.
     */
    public String answer(String path, Map<String, String> query) {
        long now = System.currentTimeMillis();
        String cmd = path.substring(path.lastIndexOf('/') + 1);
        JsonElement result;
        int state = 0;
        if (path.equals("/market/all")) {
            cmd = "marketAllAll";
            result = tickers(now);
        } else {
            String pair = String.valueOf(query.get("pair"));
            MarketState market = mPairs.get(pair.replaceFirst("TAGPRICE$", ""));
            switch (path) {
                case "/market/deals":
                    result = market == null ? null : market.deals(Integer.parseInt(query.get("size")));
                    break;
                case "/market/depth":
                    result = market == null ? null : market.depth(Integer.parseInt(query.get("size")));
                    break;
                case "/market/ticker":
                    result = market == null ? null : market.ticker(now);
                    break;
                case "/market/kline":
                    cmd = "kline_" + pair + "_" + query.get("period");
                    result = market == null ? null : market.kLines(query.get("period"), pair.endsWith("TAGPRICE"),
                            Integer.parseInt(query.get("size")), Long.parseLong(query.get("before")), now);
                    break;
                default:
                    return null;
            }
            state = market == null ? 1 : 0;
        }
        JsonObject body = new JsonObject();
        body.addProperty("state", state);
        body.addProperty("cmd", cmd);
        body.add("result", result);
        return body.toString();
    }

    private void serve(Socket socket) {
        try (Socket connection = socket) {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            OutputStream out = connection.getOutputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            URI target = URI.create(requestLine[1]);
            String path = target.getPath();
            mRequestCounts.computeIfAbsent(path, key -> new AtomicInteger()).incrementAndGet();
            if (path.equals("/market/ws") && mIsWebSocketEnabled && headers.containsKey("sec-websocket-key")) {
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + acceptKey(headers.get("sec-websocket-key")) + "\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                push(new PushSocket(connection, out), in);
                return;
            }
            Map<String, String> query = new HashMap<>();
            if (target.getRawQuery() != null) {
                for (String parameter : target.getRawQuery().split("&")) {
                    String[] pair = parameter.split("=", 2);
                    query.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
                }
            }
            String body = path.equals("/market/ws") ? null : answer(path, query);
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 " + (body != null ? "200 OK" : path.equals("/market/ws") ? "503 Service Unavailable" : "404 Not Found")
                    + "\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException ended) {
            // the client went away or sent what this server does not serve
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static String acceptKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(
                    (key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the client's frames (masked): text frames subscribe and unsubscribe channels, a ping is
     * answered, a close frame or the end of the stream ends the socket.
     */
    private void push(PushSocket socket, InputStream in) throws IOException {
        mSockets.put(socket, ConcurrentHashMap.newKeySet());
        try {
            while (true) {
                int first = in.read();
                int second = in.read();
                if (first < 0 || second < 0) {
                    return;
                }
                long length = second & 0x7f;
                if (length >= 126) {
                    int bytes = length == 126 ? 2 : 8;
                    length = 0;
                    for (int i = 0; i < bytes; i++) {
                        length = (length << 8) | in.read();
                    }
                }
                byte[] mask = new byte[4];
                if ((second & 0x80) != 0 && in.readNBytes(mask, 0, 4) < 4) {
                    return;
                }
                byte[] payload = in.readNBytes((int) length);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = first & 0x0f;
                if (opcode == 8) {
                    return;
                } else if (opcode == 9) {
                    socket.send(0x8a, payload);
                } else if (opcode == 1) {
                    onMessage(socket, new String(payload, StandardCharsets.UTF_8));
                }
            }
        } finally {
            mSockets.remove(socket);
            socket.close();
        }
    }

    private void onMessage(PushSocket socket, String text) {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String channel = message.get("channel").getAsString();
        Set<String> channels = mSockets.get(socket);
        if (channels == null) {
            return;
        }
        if (message.get("event").getAsString().equals("addChannel")) {
            channels.add(channel);
            JsonObject snapshot = snapshot(channel);
            if (snapshot != null) {
                socket.send(snapshot.toString());
            }
        } else {
            channels.remove(channel);
        }
    }

    private JsonArray tickers(long now) {
        JsonArray tickers = new JsonArray();
        mPairs.values().forEach(state -> tickers.add(state.ticker(now)));
        return tickers;
    }

    /**
     * What a channel shows when subscribed: "COIN_CUR_deals", "_depth", "_ticker", "_indexMarket",
     * "_kline_PERIOD" (currency + "TAGPRICE": mark prices), "COIN_CURFUND_kline_1min", "ALL_ALL_market".
     */
    private synchronized JsonObject snapshot(String channel) {
        JsonObject push = new JsonObject();
        push.addProperty("channel", channel);
        push.addProperty("t", 0);
        long now = System.currentTimeMillis();
        if (channel.equals("ALL_ALL_market")) {
            push.add("d", tickers(now));
            return push;
        }
        String[] parts = channel.split("_");
        MarketState state = mPairs.get(parts[0] + "_" + parts[1].replaceFirst("(TAGPRICE|FUND)$", ""));
        if (state == null || parts.length < 3) {
            return null;
        }
        switch (parts[2]) {
            case "deals": {
                JsonArray rows = new JsonArray();
                for (JsonElement deal : state.deals(20)) {
                    JsonObject item = deal.getAsJsonObject();
                    JsonArray row = new JsonArray();
                    row.add(item.get("price").getAsString());
                    row.add(item.get("amount").getAsString());
                    row.add(item.get("side").getAsInt());
                    row.add(item.get("time").getAsLong());
                    rows.add(row);
                }
                JsonObject d = new JsonObject();
                d.add("d", rows);
                push.add("d", d);
                return push;
            }
            case "depth": {
                JsonObject depth = state.depth(200);
                JsonObject d = new JsonObject();
                d.addProperty("ut", depth.get("update_time").getAsLong());
                d.add("asks", depth.get("asks"));
                d.add("bids", depth.get("bids"));
                push.add("d", d);
                return push;
            }
            case "ticker":
                push.add("d", state.ticker(now));
                return push;
            case "indexMarket":
                push.add("d", state.indexMarket(now));
                return push;
            case "kline":
                push.add("d", parts[1].endsWith("FUND") ? state.fundRate()
                        : state.kLines(parts[3], parts[1].endsWith("TAGPRICE"), KLINE_SNAPSHOT_SIZE, 0, now));
                return push;
            default:
                return null;
        }
    }

    /**
     * What a trade changed on a channel: the deal, the changed and removed book levels, the last two
     * candles, or the channel's snapshot where that is small.
     */
    private JsonObject update(String channel, MarketState state, Object[] trade,
                              TreeMap<BigDecimal, BigDecimal>[] before, TreeMap<BigDecimal, BigDecimal>[] after) {
        JsonObject push = new JsonObject();
        push.addProperty("channel", channel);
        push.addProperty("t", 1);
        if (channel.endsWith("_deals")) {
            JsonArray d = new JsonArray();
            d.add(state.tradeCount());
            d.add(trade[1].toString());
            d.add(trade[2].toString());
            d.add((int) trade[3]);
            d.add((long) trade[0]);
            push.add("d", d);
        } else if (channel.endsWith("_depth")) {
            JsonObject d = new JsonObject();
            d.addProperty("ut", (long) trade[0]);
            JsonObject add = new JsonObject();
            JsonObject del = new JsonObject();
            String[] sides = {"asks", "bids"};
            for (int i = 0; i < 2; i++) {
                TreeMap<BigDecimal, BigDecimal> old = before[i];
                Map<BigDecimal, BigDecimal> added = new TreeMap<>(after[i]);
                added.entrySet().removeIf(level -> level.getValue().equals(old.get(level.getKey())));
                Map<BigDecimal, BigDecimal> removed = new TreeMap<>(before[i]);
                removed.keySet().removeAll(after[i].keySet());
                add.add(sides[i], MarketState.levels(added, Integer.MAX_VALUE));
                del.add(sides[i], MarketState.levels(removed, Integer.MAX_VALUE));
            }
            d.add("add", add);
            d.add("del", del);
            push.add("d", d);
        } else if (channel.contains("_kline_") && !channel.contains("FUND_")) {
            String[] parts = channel.split("_");
            push.add("d", state.kLines(parts[3], parts[1].endsWith("TAGPRICE"), 2, 0, (long) trade[0]));
        } else {
            return snapshot(channel);
        }
        return push;
    }

    /** One open WebSocket: frames to the client go unmasked. */
    private static final class PushSocket {

        private final Socket mSocket;
        private final OutputStream mOut;

        PushSocket(Socket socket, OutputStream out) {
            mSocket = socket;
            mOut = out;
        }

        void send(String text) {
            send(0x81, text.getBytes(StandardCharsets.UTF_8));
        }

        synchronized void send(int first, byte[] payload) {
            try {
                mOut.write(first);
                if (payload.length < 126) {
                    mOut.write(payload.length);
                } else if (payload.length < 65536) {
                    mOut.write(126);
                    mOut.write(payload.length >>> 8);
                    mOut.write(payload.length & 0xff);
                } else {
                    mOut.write(127);
                    for (int shift = 56; shift >= 0; shift -= 8) {
                        mOut.write((int) ((long) payload.length >>> shift) & 0xff);
                    }
                }
                mOut.write(payload);
                mOut.flush();
            } catch (IOException gone) {
                close();
            }
        }

        /** Sends a close frame (1001, going away) and ends the connection. */
        synchronized void close() {
            try {
                if (!mSocket.isClosed()) {
                    mOut.write(new byte[]{(byte) 0x88, 2, 0x03, (byte) 0xe9});
                    mOut.flush();
                }
            } catch (IOException ignored) {
                // already gone
            }
            try {
                mSocket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
