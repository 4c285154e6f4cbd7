// Stand-in for the exchange's HTTP API (the real server can't be had): a JDK HTTP server on
// 127.0.0.1 answering each path from its own state in memory (StandInState) and the request.
// Each area registers its paths in its own routes file (AccountRoutes, FlashRoutes, ...), listed
// in AREAS below.
package com.quavovex.stub.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import com.quavovex.stub.api.market.MarketStandIn;

public final class ApiStandIn {
    /** The areas of the API: each registers its paths with route(). */
    private static final List<Consumer<ApiStandIn>> AREAS = Arrays.asList(
            AccountRoutes::register,
            FlashRoutes::register,
            BotRoutes::register,
            TradeRoutes::register,
            AcctRoutes::register,
            LibraryRoutes::register,
            KycRoutes::register,
            FundRoutes::register);

    /** One path's answer: the result to send, or an ApiError. */
    public interface Route {
        Object answer(ApiCall call) throws ApiError;
    }

    private static final Gson GSON = new Gson();
    public final StandInState state = new StandInState();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer server;
    private MarketStandIn market;

    private ApiStandIn() throws IOException {
        AREAS.forEach(area -> area.accept(this));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static ApiStandIn start() throws IOException {
        return new ApiStandIn();
    }

    /** The domain to save as the app's host setting (DynamicDomain). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The market-data server (HTTP backup paths and the push WebSocket), started on first use with
     * the state's prices and trading every second; the routes that fill orders or list pairs call it too.
     */
    public synchronized MarketStandIn market() {
        if (market == null) {
            market = new MarketStandIn("BTC_USDT", state.prices.get("BTC").toPlainString(),
                    "ETH_USDT", state.prices.get("ETH").toPlainString());
            try {
                market.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            market.startTrading(1000);
        }
        return market;
    }

    public synchronized void stop() {
        server.stop(0);
        if (market != null) {
            try {
                market.shutdown();
            } catch (IOException ignored) {
                // closing a loopback socket that is already gone
            }
        }
    }

    /**
     * Registers a path: "v1/" + the command for v1 commands (e.g. "v1/user/editLang"), the whole
     * path for v3 (e.g. "v3/flash/preview").
     */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String token = exchange.getRequestHeaders().getFirst("token");
        byte[] file;
        synchronized (state) {
            file = state.objects.get(path);
        }
        if (file != null && "GET".equals(exchange.getRequestMethod())) {
            // a stored file (e.g. the app's update package) is sent as it is
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject params = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            synchronized (state) {
                if (path.startsWith("v1/")) {
                    JsonArray results = new JsonArray();
                    for (JsonElement cmd : params.getAsJsonArray("cmds")) {
                        String name = cmd.getAsJsonObject().get("cmd").getAsString();
                        JsonObject result = new JsonObject();
                        result.addProperty("cmd", name);
                        result.add("result", GSON.toJsonTree(answer("v1/" + name,
                                new ApiCall(state, token, cmd.getAsJsonObject().getAsJsonObject("body")))));
                        results.add(result);
                    }
                    answer.add("result", results);
                } else {
                    answer.addProperty("state", 0);
                    answer.addProperty("msg", "");
                    answer.add("result", GSON.toJsonTree(answer(path, new ApiCall(state, token, params))));
                }
            }
        } catch (ApiError e) {
            answer = new JsonObject();
            if (path.startsWith("v1/")) {
                JsonObject error = new JsonObject();
                error.addProperty("code", e.code);
                error.addProperty("msg", e.getMessage());
                answer.add("error", error);
            } else {
                answer.addProperty("state", e.code);
                answer.addProperty("msg", e.getMessage());
                answer.add("result", GSON.toJsonTree(e.result));
            }
        } catch (NoSuchPath e) {
            status = 404;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
        }
        byte[] bytes = (status == 200 ? answer.toString() : "").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String path, ApiCall call) throws ApiError {
        Route route = routes.get(path);
        if (route == null) {
            throw new NoSuchPath();
        }
        return route.answer(call);
    }

    private static class NoSuchPath extends RuntimeException {
    }
}
