// Part of the API stand-in (ApiStandIn): the fund module's paths: the wallet's coins, withdraw
// limits and withdrawals, deposit addresses, records, transfers to other users and between the
// user's own accounts, and the private bank's current products.
package com.quavovex.stub.api;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FundRoutes {
    static final int BALANCE_NOT_ENOUGH = 2027;
    static final int WITHDRAW_PAUSED = 3001;
    static final int BELOW_MIN = 3002;
    /** The least withdrawal and the fee, in USDT. */
    static final BigDecimal MIN_USDT = BigDecimal.TEN;
    static final BigDecimal FEE_USDT = BigDecimal.ONE;
    static final BigDecimal CNY_PER_USDT = new BigDecimal("7.2");

    static void register(ApiStandIn api) {
        api.route("v3/fund/coinList", call -> {
            StandInState.User user = call.user();
            List<Map<String, Object>> list = new ArrayList<>();
            int id = 1;
            for (Map.Entry<String, BigDecimal> coin : call.state.prices.entrySet()) {
                BigDecimal balance = total(user, coin.getKey());
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", id++);
                bean.put("symbol", coin.getKey());
                bean.put("name", coin.getKey());
                bean.put("balance", plain(balance(user, coin.getKey())));
                bean.put("freeze", plain(TradeRoutes.held(user, coin.getKey())));
                bean.put("totalBalance", plain(balance));
                bean.put("CNYValue", plain(balance.multiply(coin.getValue()).multiply(CNY_PER_USDT).setScale(2, RoundingMode.DOWN)));
                bean.put("enable_deposit", call.state.depositPaused.contains(coin.getKey()) ? 0 : 1);
                bean.put("enable_withdraw", call.state.withdrawPaused.contains(coin.getKey()) ? 0 : 1);
                bean.put("global_forbid_info", call.state.withdrawPaused.contains(coin.getKey()) ? "Withdrawals of " + coin.getKey() + " are paused" : "");
                bean.put("deposit_type", 0);
                bean.put("confirm_count", coin.getKey().equals("BTC") ? 2 : 12);
                list.add(bean);
            }
            return list;
        });
        api.route("v3/fund/withdraw/limit", call -> limit(call, call.user(), call.param("symbol")));
        api.route("v3/fund/withdraw/apply", call -> {
            StandInState.User user = call.user();
            String symbol = call.param("symbol");
            Map<String, String> limit = limit(call, user, symbol);
            BigDecimal amount = call.decimal("amount");
            if (call.param("address") == null || amount == null || amount.signum() <= 0) {
                throw new ApiError(StandInState.BAD_PARAM, "Address and amount are needed");
            }
            // the fund password (trade_pwd), or none within trade_pwd_period seconds of the last one accepted
            String tradePwd = call.param("trade_pwd");
            if (user.is_trade_pwd == 1 && (tradePwd == null
                    ? System.currentTimeMillis() - user.fundPasswordAt >= user.trade_pwd_period * 1000
                    : !tradePwd.equals(user.fundPassword))) {
                throw new ApiError(StandInState.WRONG_PASSWORD, tradePwd == null ? "Enter the fund password" : "Wrong fund password");
            }
            if (call.state.withdrawPaused.contains(symbol)) {
                throw new ApiError(WITHDRAW_PAUSED, "Withdrawals of " + symbol + " are paused");
            }
            if (amount.compareTo(new BigDecimal(limit.get("minAmount"))) < 0) {
                throw new ApiError(BELOW_MIN, "Below the least amount " + limit.get("minAmount"));
            }
            BigDecimal total = amount.add(new BigDecimal(limit.get("fee")));
            if (total.compareTo(balance(user, symbol)) > 0) {
                throw new ApiError(BALANCE_NOT_ENOUGH, "Insufficient balance");
            }
            user.balances.merge(symbol, total.negate(), BigDecimal::add);
            if (tradePwd != null) {
                user.fundPasswordAt = System.currentTimeMillis();
            }
            return record(call.state, user, 1, symbol, amount, call.param("address"));
        });
        api.route("v3/fund/depositAddress", call -> {
            StandInState.User user = call.user();
            call.state.price(call.param("symbol"));
            return Collections.singletonMap("address", call.param("symbol").toLowerCase() + "-" + Long.toHexString(user.user_id * 7919L));
        });
        api.route("v3/fund/records", call -> {
            StandInState.User user = call.user();
            String symbol = call.param("symbol");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> record : call.state.fundRecords) {
                if (record.get("user_id").equals(user.user_id) && record.get("type").equals(Integer.valueOf(call.param("type")))
                        && (symbol == null || symbol.equals(record.get("symbol")))) {
                    list.add(0, record);
                }
            }
            return list;
        });
        // transfers to other users are open to real-name verified accounts (state 2), others must
        // verify first (1)
        api.route("v3/fund/innerTransfer/checkInnerTransfer",
                call -> Collections.singletonMap("state", call.user().is_real_name == 3 ? "2" : "1"));
        api.route("v3/fund/innerTransfer/transfer", call -> {
            StandInState.User user = call.user();
            String symbol = call.param("symbol");
            call.state.price(symbol);
            BigDecimal amount = call.decimal("amount");
            StandInState.User target = null;
            for (StandInState.User other : call.state.accounts.values()) {
                if (String.valueOf(other.user_id).equals(call.param("uid")) && other != user) target = other;
            }
            if (target == null || amount == null || amount.signum() <= 0) {
                throw new ApiError(StandInState.BAD_PARAM, "A user id of another user and an amount are needed");
            }
            if (amount.compareTo(balance(user, symbol)) > 0) {
                throw new ApiError(BALANCE_NOT_ENOUGH, "Insufficient balance");
            }
            user.balances.merge(symbol, amount.negate(), BigDecimal::add);
            target.balances.merge(symbol, amount, BigDecimal::add);
            return record(call.state, user, 2, symbol, amount, call.param("uid"));
        });
        // {symbol, amount, from, to: account types, 1 spot} -> the coin moves between the user's
        // own accounts; answers both accounts' new balances {from, to}
        api.route("v3/fund/transfer", call -> {
            StandInState.User user = call.user();
            String symbol = call.param("symbol");
            call.state.price(symbol);
            BigDecimal amount = call.decimal("amount");
            if (amount == null || amount.signum() <= 0 || call.param("from") == null || call.param("from").equals(call.param("to"))) {
                throw new ApiError(StandInState.BAD_PARAM, "Two different accounts and an amount are needed");
            }
            int from = Integer.parseInt(call.param("from"));
            int to = Integer.parseInt(call.param("to"));
            if (amount.compareTo(available(user, from, symbol)) > 0) {
                throw new ApiError(BALANCE_NOT_ENOUGH, "Insufficient balance");
            }
            account(user, from).merge(symbol, amount.negate(), BigDecimal::add);
            account(user, to).merge(symbol, amount, BigDecimal::add);
            Map<String, String> balances = new LinkedHashMap<>();
            balances.put("from", plain(available(user, from, symbol)));
            balances.put("to", plain(available(user, to, symbol)));
            return balances;
        });
        api.route("v4/products/current", call -> call.state.products);
    }

    static Map<String, String> limit(ApiCall call, StandInState.User user, String symbol) throws ApiError {
        BigDecimal price = call.state.price(symbol);
        Map<String, String> limit = new LinkedHashMap<>();
        limit.put("minAmount", plain(MIN_USDT.divide(price, 8, RoundingMode.UP)));
        limit.put("fee", plain(FEE_USDT.divide(price, 8, RoundingMode.UP)));
        limit.put("available", plain(balance(user, symbol)));
        return limit;
    }

    static Map<String, Object> record(StandInState state, StandInState.User user, int type, String symbol, BigDecimal amount, String target) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("user_id", user.user_id);
        record.put("type", type);
        record.put("symbol", symbol);
        record.put("amount", plain(amount));
        record.put("target", target);
        state.fundRecords.add(record);
        return record;
    }

    static void addProduct(StandInState state, String coin, String name, int crType, String rate, boolean canApply, boolean started, boolean over) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("id", state.products.size() + 1);
        product.put("coinSymbol", coin);
        product.put("name", name);
        product.put("crType", crType);
        product.put("rate", rate);
        product.put("isCanApply", canApply);
        product.put("isNoStarted", !started);
        product.put("isTimeAndOver", over);
        state.products.add(product);
    }

    /** The user's account of the type: spot (1) is the user's balances. */
    static Map<String, BigDecimal> account(StandInState.User user, int type) {
        return type == 1 ? user.balances : user.accountBalances.computeIfAbsent(type, t -> new java.util.HashMap<>());
    }

    /** The coin's available part of the account of the type: spot's less what its open orders hold. */
    static BigDecimal available(StandInState.User user, int type, String coin) {
        return type == 1 ? balance(user, coin) : account(user, type).getOrDefault(coin, BigDecimal.ZERO);
    }

    /** The coin's available spot balance: what the user has less what the open spot orders hold. */
    static BigDecimal balance(StandInState.User user, String coin) {
        return total(user, coin).subtract(TradeRoutes.held(user, coin));
    }

    static BigDecimal total(StandInState.User user, String coin) {
        return user.balances.getOrDefault(coin, BigDecimal.ZERO);
    }

    private static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }
}
