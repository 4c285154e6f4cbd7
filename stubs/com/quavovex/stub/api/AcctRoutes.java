// Part of the API stand-in (ApiStandIn): the account module's paths: the flash exchange's coin
// list, preview and trade (the rate and the quote are in FlashRoutes), and the balances they move.
package com.quavovex.stub.api;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AcctRoutes {
    static final int BALANCE_NOT_ENOUGH = 2027;

    static void register(ApiStandIn api) {
        // {type} -> the signed-in user's coins with their available balances
        api.route("v1/assets/coinList", call -> {
            StandInState.User user = call.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String coin : call.state.prices.keySet()) {
                String balance = balance(user, coin).stripTrailingZeros().toPlainString();
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("symbol", coin);
                bean.put("name", coin);
                bean.put("balance", balance);
                bean.put("freeze", "0");
                bean.put("totalBalance", balance);
                list.add(bean);
            }
            return list;
        });
        // {} -> each coin with the coins it exchanges into and its limits
        api.route("v3/flash/coinList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            int id = 1;
            for (Map.Entry<String, BigDecimal> coin : call.state.prices.entrySet()) {
                List<String> others = new ArrayList<>(call.state.prices.keySet());
                others.remove(coin.getKey());
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("coinId", String.valueOf(id++));
                bean.put("coinSymbol", coin.getKey());
                bean.put("coins", others);
                bean.put("minAmount", FlashRoutes.MIN_USDT.divide(coin.getValue(), 8, RoundingMode.UP).stripTrailingZeros().toPlainString());
                bean.put("maxAmount", FlashRoutes.MAX_USDT.divide(coin.getValue(), 8, RoundingMode.DOWN).stripTrailingZeros().toPlainString());
                list.add(bean);
            }
            return list;
        });
        // the preview's quote, refused with BALANCE_NOT_ENOUGH when the balance is short (this area
        // registers after FlashRoutes, so its preview path is this one)
        api.route("v3/flash/preview", AcctRoutes::affordableQuote);
        // the same quote, then the origin amount leaves the user's balance and the target amount
        // joins it
        api.route("v3/flash/trade", call -> {
            Map<String, String> quote = affordableQuote(call);
            StandInState.User user = call.user();
            String origin = quote.get("originCoin");
            String target = quote.get("targetCoin");
            user.balances.put(origin, balance(user, origin).subtract(new BigDecimal(quote.get("originAmount"))));
            user.balances.put(target, balance(user, target).add(new BigDecimal(quote.get("targetAmount"))));
            return quote;
        });
    }

    static Map<String, String> affordableQuote(ApiCall call) throws ApiError {
        Map<String, String> quote = FlashRoutes.quote(call, true);
        StandInState.User user = call.user();
        if (balance(user, quote.get("originCoin")).compareTo(new BigDecimal(quote.get("originAmount"))) < 0) {
            throw new ApiError(BALANCE_NOT_ENOUGH, "Insufficient balance", quote);
        }
        return quote;
    }

    static BigDecimal balance(StandInState.User user, String coin) {
        BigDecimal held = user.balances.get(coin);
        return held == null ? BigDecimal.ZERO : held;
    }
}
