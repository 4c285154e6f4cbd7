// Part of the API stand-in (ApiStandIn): its state in memory, shared by every area's routes.
// Areas add the fields their paths need (orders, favourites, ...).
package com.quavovex.stub.api;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInState {
    public static final int BAD_PARAM = 10001;
    public static final int NOT_SIGNED_IN = 10002;
    public static final int WRONG_PASSWORD = 10003;

    /** An account; its non-transient fields are the sign-in answer (the app's db.Account). */
    public static class User {
        public long user_id;
        public String token;
        public String country = "US";
        public String profileLang = "en";
        public int is_child;
        public int is_login_pwd = 1;
        public int is_real_name;
        public String real_name_deny = "";
        public int is_trade_pwd;
        public int is_bind_phone;
        public int is_bind_totp;
        public double trade_pwd_period;
        public transient String password;
        /** Available balance by coin. */
        public final transient Map<String, BigDecimal> balances = new HashMap<>();

        User(long userId, String password) {
            this.user_id = userId;
            this.password = password;
        }
    }

    /** Accounts by sign-in name. */
    public final Map<String, User> accounts = new LinkedHashMap<>();
    /** Signed-in users by session token. */
    public final Map<String, User> sessions = new HashMap<>();
    /** Coin prices in USDT. */
    public final Map<String, BigDecimal> prices = new LinkedHashMap<>();

    /** Fund: coins whose deposits or withdrawals are paused. */
    public final java.util.Set<String> depositPaused = new java.util.HashSet<>();
    public final java.util.Set<String> withdrawPaused = new java.util.HashSet<>();
    /** Fund: deposit (0), withdraw (1) and transfer (2) records, each {user_id, type, symbol, amount, target}. */
    public final java.util.List<Map<String, Object>> fundRecords = new java.util.ArrayList<>();
    /** Fund: the private bank's current products, each {id, coinSymbol, name, crType, rate, canApply, started, over}. */
    public final java.util.List<Map<String, Object>> products = new java.util.ArrayList<>();

    StandInState() {
        withdrawPaused.add("ETH");
        FundRoutes.addProduct(this, "USDT", "USDT Flexible", 1, "3.5", true, true, false);
        FundRoutes.addProduct(this, "USDT", "USDT 30 days", 2, "6.0", true, true, false);
        FundRoutes.addProduct(this, "BTC", "BTC 90 days", 2, "4.2", false, true, true);
        FundRoutes.addProduct(this, "ETH", "ETH 60 days", 2, "5.1", false, false, false);

        prices.put("USDT", BigDecimal.ONE);
        prices.put("BTC", new BigDecimal("60000"));
        prices.put("ETH", new BigDecimal("3000"));

        User alice = new User(10001, "alice-pass");
        alice.is_real_name = 3;
        alice.is_trade_pwd = 1;
        alice.is_bind_phone = 1;
        alice.balances.put("USDT", new BigDecimal("10000"));
        alice.balances.put("BTC", new BigDecimal("0.5"));
        accounts.put("alice", alice);

        User bob = new User(10002, "bob-pass");
        bob.is_child = 1;
        bob.country = "CN";
        bob.profileLang = "zh";
        accounts.put("bob", bob);
    }

    public BigDecimal price(String coin) throws ApiError {
        BigDecimal price = coin == null ? null : prices.get(coin);
        if (price == null) {
            throw new ApiError(BAD_PARAM, "Unknown coin: " + coin);
        }
        return price;
    }
}
