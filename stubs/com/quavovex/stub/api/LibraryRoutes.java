// Part of the API stand-in (ApiStandIn): the library's paths: the signed-in user's favourite pairs
// and the currency rates; the market's pairs with their ids; the home page and the failing-domain
// report of the speed test.
package com.quavovex.stub.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LibraryRoutes {

    static void register(ApiStandIn api) {
        // {period, code or phone_code: the key the code check gave} -> the fund password is asked again after period seconds
        api.route("v1/user/setTpwdPeriod", call -> {
            StandInState.User user = call.user();
            String key = call.param(call.param("code") != null ? "code" : "phone_code");
            if (user.verifyKey == null || !user.verifyKey.equals(key)) {
                throw new ApiError(StandInState.BAD_PARAM, "Wrong verification code");
            }
            user.verifyKey = null;
            user.trade_pwd_period = Double.parseDouble(call.param("period"));
            return new JsonObject();
        });
        // {} -> {rates: the price of one dollar in each currency, by code}
        api.route("v1/currencyInfo/currencyRate", call -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("rates", new LinkedHashMap<>(call.state.currencyRates));
            return result;
        });
        // {} -> the concise home list's sample coins with their total market caps
        api.route("v3/market/sampleCoins", call -> call.state.sampleCoins);
        // {} -> the market's pairs, each with its id, coin and currency
        api.route("v3/market/pairs", call -> {
            List<Map<String, Object>> pairs = new ArrayList<>();
            api.market().pairIds().forEach((pair, id) -> {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", id);
                entry.put("coin_symbol", pair.split("_")[0]);
                entry.put("currency_symbol", pair.split("_")[1]);
                pairs.add(entry);
            });
            return pairs;
        });
        // the site's home page, which the domain speed test fetches
        api.route("", call -> new JsonObject());
        // {urls, errors}: the domains that failed the speed test
        api.route("v1/domain/errorReport", call -> {
            call.state.domainErrorReports.add(new String[]{call.param("urls"), call.param("errors")});
            return new JsonObject();
        });
        // {} -> the favourite pairs, keyed by pair id, each with its place in the list
        api.route("v3/bettor/favorite/favoriteList", call -> {
            Map<String, Integer> result = new LinkedHashMap<>();
            for (String id : call.user().favorites) {
                result.put(id, result.size() + 1);
            }
            return result;
        });
        // {pair_id, is_favorite "1" or "0"}: adds the pair to the favourites or takes it out
        api.route("v3/bettor/favorite/updateFavorite", call -> {
            StandInState.User user = call.user();
            String pairId = call.param("pair_id");
            String isFavorite = call.param("is_favorite");
            if (pairId == null || !("1".equals(isFavorite) || "0".equals(isFavorite))) {
                throw new ApiError(StandInState.BAD_PARAM, "Missing pair_id or is_favorite");
            }
            if ("1".equals(isFavorite)) {
                user.favorites.add(pairId);
            } else {
                user.favorites.remove(pairId);
            }
            return new JsonObject();
        });
    }
}
