// Part of the API stand-in (ApiStandIn): its state in memory, shared by every area's routes.
// Areas add the fields their paths need (orders, favourites, ...).
package com.quavovex.stub.api;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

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
        public String phone;
        public double trade_pwd_period;
        public transient String password;
        /** The fund password (is_trade_pwd) and when a withdrawal last took it (ms). */
        public transient String fundPassword;
        public transient long fundPasswordAt;
        /** Balance by coin, with what the open spot orders hold (FundRoutes.balance gives the available part). */
        public final transient Map<String, BigDecimal> balances = new HashMap<>();
        /** The user's orders, newest first (TradeRoutes); made with the account's first orders on first use. */
        transient List<TradeRoutes.Order> orders;
        /** The other accounts' balances (margin, contracts, ...) by account type (TradeEnumType flag); spot's are balances. */
        public final transient Map<Integer, Map<String, BigDecimal>> accountBalances = new HashMap<>();
        /** Strategy (bot) trading opened by the user. */
        public transient boolean strategyTrade;
        /** The second-verification code last sent (user/sendVerifyCode) and the key its check gave. */
        public transient String verifyCode;
        public transient String verifyKey;
        /** The authenticator's secret (base32) when one is bound (is_bind_totp). */
        public transient String totpSecret;
        /** Whether the account's figures show (user/setSensitive). */
        public transient int showSensitive = 1;
        /** The KYC data handed in (kyc/saveCom, kyc/saveInfo), by field. */
        public final transient Map<String, Object> kyc = new HashMap<>();
        /** Applications to unbind lost security items: applyId, key, types, image, status (upload, review). */
        public final transient List<Map<String, String>> unbindApplies = new ArrayList<>();
        /** Favourite pair ids, in the order they were added. */
        public final transient Set<String> favorites = new LinkedHashSet<>();

        User(long userId, String password) {
            this.user_id = userId;
            this.password = password;
        }
    }

    /** Accounts by sign-in name. */
    public final Map<String, User> accounts = new LinkedHashMap<>();
    /** Signed-in users by session token. */
    public final Map<String, User> sessions = new HashMap<>();
    /** The kinds of news by id. */
    public final Map<Integer, String> newsTypes = new LinkedHashMap<>();
    /** Uploaded files (object storage) by object key. */
    public final Map<String, byte[]> objects = new HashMap<>();
    /** The failing domains the app's speed test reported, with their errors (";"-separated). */
    public final List<String[]> domainErrorReports = new ArrayList<>();
    /** Coin prices in USDT. */
    public final Map<String, BigDecimal> prices = new LinkedHashMap<>();
    /** Fiat currencies: the price of one dollar in each, by code. */
    public final Map<String, String> currencyRates = new LinkedHashMap<>();

    /** A user's strategy (bot) of one type (BotRoutes.TYPES), running or stopped. */
    public static class Strategy {
        public final User owner;
        public final int type;
        public boolean running = true;

        public Strategy(User owner, int type) {
            this.owner = owner;
            this.type = type;
        }
    }

    /** A lead trader of copy trading, with the users who follow them. */
    public static class Leader {
        public final User user;
        public String nick_name;
        public String desc = "";
        public String avatar = "";
        public String invite_code;
        public BigDecimal total = BigDecimal.ZERO;
        public BigDecimal current_profit = BigDecimal.ZERO;
        public long since = System.currentTimeMillis();
        public final List<User> followers = new ArrayList<>();
        public transient String secret;

        public Leader(User user, String nickName, String inviteCode) {
            this.user = user;
            this.nick_name = nickName;
            this.invite_code = inviteCode;
        }
    }

    /** Strategies of all users (bots). */
    public final List<Strategy> strategies = new ArrayList<>();
    /** Lead traders by user (bots). */
    public final Map<User, Leader> leaders = new LinkedHashMap<>();
    /** Profiles of users applying to lead, until follow/open. */
    public final Map<User, Leader> applications = new LinkedHashMap<>();

    /** Fund: coins whose deposits or withdrawals are paused. */
    public final java.util.Set<String> depositPaused = new java.util.HashSet<>();
    public final java.util.Set<String> withdrawPaused = new java.util.HashSet<>();
    /** Fund: deposit (0), withdraw (1) and transfer (2) records, each {user_id, type, symbol, amount, target}. */
    public final java.util.List<Map<String, Object>> fundRecords = new java.util.ArrayList<>();
    /** Market: the concise home list's sample coins, each {symbol, currency, totalCapNum}. */
    public final java.util.List<Map<String, Object>> sampleCoins = new java.util.ArrayList<>();
    /** Fund: the private bank's current products, each {id, coinSymbol, name, crType, rate, canApply, started, over}. */
    public final java.util.List<Map<String, Object>> products = new java.util.ArrayList<>();

    StandInState() {
        withdrawPaused.add("ETH");
        for (String[] coin : new String[][]{{"ETH", "360000000000"}, {"SOL", "80000000000"}, {"BTC", "1200000000000"}}) {
            sampleCoins.add(new LinkedHashMap<>(Map.of("symbol", coin[0], "currency", "USDT", "totalCapNum", coin[1])));
        }
        FundRoutes.addProduct(this, "USDT", "USDT Flexible", 1, "3.5", true, true, false);
        FundRoutes.addProduct(this, "USDT", "USDT 30 days", 2, "6.0", true, true, false);
        FundRoutes.addProduct(this, "BTC", "BTC 90 days", 2, "4.2", false, true, true);
        FundRoutes.addProduct(this, "ETH", "ETH 60 days", 2, "5.1", false, false, false);

        prices.put("USDT", BigDecimal.ONE);
        prices.put("BTC", new BigDecimal("60000"));
        prices.put("ETH", new BigDecimal("3000"));
        newsTypes.put(1, "Announcements");
        newsTypes.put(2, "News");
        currencyRates.put("USD", "1");
        currencyRates.put("CNY", "7.2");
        currencyRates.put("EUR", "0.92");
        currencyRates.put("KRW", "1350");

        User alice = new User(10001, "alice-pass");
        alice.is_real_name = 3;
        alice.is_trade_pwd = 1;
        alice.fundPassword = "alice-fund";
        alice.is_bind_phone = 1;
        alice.phone = "2025550100";
        alice.balances.put("USDT", new BigDecimal("10000"));
        alice.balances.put("BTC", new BigDecimal("0.5"));
        accounts.put("alice", alice);

        User bob = new User(10002, "bob-pass");
        bob.is_child = 1;
        bob.country = "CN";
        bob.profileLang = "zh";
        accounts.put("bob", bob);

        User carol = new User(10003, "carol-pass");
        carol.is_real_name = 3;
        carol.is_trade_pwd = 1;
        carol.fundPassword = "carol-fund";
        carol.is_bind_totp = 1;
        carol.totpSecret = "JBSWY3DPEHPK3PXPJBSWY3DP";
        accounts.put("carol", carol);

        // bots: alice runs two spot grids and a USDT-M grid and leads copy trading; bob follows her.
        strategies.add(new Strategy(alice, 0));
        strategies.add(new Strategy(alice, 0));
        strategies.add(new Strategy(alice, 4));
        Leader aliceLeads = new Leader(alice, "Alice", "ALICE8");
        aliceLeads.total = new BigDecimal("12500.567");
        aliceLeads.current_profit = new BigDecimal("2500.129");
        aliceLeads.since -= 30L * 24 * 3600 * 1000;
        aliceLeads.followers.add(bob);
        leaders.put(alice, aliceLeads);
    }

    public BigDecimal price(String coin) throws ApiError {
        BigDecimal price = coin == null ? null : prices.get(coin);
        if (price == null) {
            throw new ApiError(BAD_PARAM, "Unknown coin: " + coin);
        }
        return price;
    }
}
