// Part of the API stand-in (ApiStandIn): the account module's paths: captcha challenges, second
// verification codes (also by voice, or the authenticator's), unbinding the phone and lost security items, the sensitive-figures switch, news kinds, and the flash exchange's coin list,
// preview and trade (the rate and the quote are in FlashRoutes) with the balances they move.
package com.quavovex.stub.api;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class AcctRoutes {
    static final int BALANCE_NOT_ENOUGH = 2027;
    static final int WRONG_CODE = 10004;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ApiStandIn api) {
        // {} -> a captcha challenge for the site
        api.route("v1/captcha/gt", call -> {
            Map<String, String> result = new LinkedHashMap<>();
            result.put("gt", "standin-site");
            result.put("challenge", UUID.randomUUID().toString().replace("-", ""));
            return result;
        });
        // {type} -> a new code is "sent" to the user's phone or e-mail (kept in the state)
        api.route("v1/user/sendVerifyCode", call -> {
            call.user().verifyCode = String.format("%06d", RANDOM.nextInt(1000000));
            return new HashMap<String, String>();
        });
        // {type, code} -> {key} for the sensitive action the code guards; type 3 is the authenticator's code
        api.route("v1/user/checkVerifyCode", call -> {
            StandInState.User user = call.user();
            if ("3".equals(call.param("type")) ? !totpMatches(user.totpSecret, call.param("code"))
                    : user.verifyCode == null || !user.verifyCode.equals(call.param("code"))) {
                throw new ApiError(WRONG_CODE, "Wrong verification code");
            }
            user.verifyCode = null;
            user.verifyKey = UUID.randomUUID().toString();
            Map<String, String> result = new HashMap<>();
            result.put("key", user.verifyKey);
            return result;
        });
        // {phone, geetest_*} -> a new code is "called" to that phone (kept in the state)
        api.route("v1/user/sendVoiceCode", call -> {
            StandInState.User user = call.user();
            if (call.param("phone") == null || !call.param("phone").equals(user.phone)) {
                throw new ApiError(StandInState.BAD_PARAM, "Unknown phone");
            }
            user.verifyCode = String.format("%06d", RANDOM.nextInt(1000000));
            return new HashMap<String, String>();
        });
        // {phone, code, geetest_*} -> the phone is unbound when the code is the one sent
        api.route("v1/user/unbindPhone", call -> {
            StandInState.User user = call.user();
            if (user.verifyCode == null || !user.verifyCode.equals(call.param("code"))) {
                throw new ApiError(WRONG_CODE, "Wrong verification code");
            }
            user.verifyCode = null;
            user.is_bind_phone = 0;
            user.phone = null;
            return new HashMap<String, String>();
        });
        // {} -> the user's applications to unbind lost security items
        api.route("v3/user/security/applyList", call -> call.user().unbindApplies);
        // {} -> the security items the account has bound: [{type, name}]
        api.route("v3/user/security/checkAccount", call -> {
            StandInState.User user = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            if (user.is_bind_phone == 1) items.add(item(1, "Phone"));
            if (user.is_bind_totp == 1) items.add(item(3, "Google Authenticator"));
            if (items.isEmpty()) throw new ApiError(StandInState.BAD_PARAM, "No security item to unbind");
            return items;
        });
        // {types, key: of a verification} -> a new application {applyId, key} awaiting its photo
        api.route("v3/user/security/removeVerify", call -> {
            StandInState.User user = call.user();
            if (user.verifyKey == null || !user.verifyKey.equals(call.param("key"))) {
                throw new ApiError(WRONG_CODE, "Verify first");
            }
            if (call.param("types") == null) throw new ApiError(StandInState.BAD_PARAM, "Missing types");
            user.verifyKey = null;
            Map<String, String> apply = new LinkedHashMap<>();
            apply.put("applyId", String.valueOf(user.unbindApplies.size() + 1));
            apply.put("key", UUID.randomUUID().toString());
            apply.put("types", call.param("types"));
            apply.put("status", "upload");
            user.unbindApplies.add(apply);
            return apply;
        });
        // {applyId, key, image: an uploaded object} -> the application goes in for review
        api.route("v3/user/security/postVerifyAddress", call -> {
            for (Map<String, String> apply : call.user().unbindApplies) {
                if (apply.get("applyId").equals(call.param("applyId")) && apply.get("key").equals(call.param("key"))) {
                    if (!call.state.objects.containsKey(call.param("image"))) {
                        throw new ApiError(StandInState.BAD_PARAM, "No uploaded picture");
                    }
                    apply.put("image", call.param("image"));
                    apply.put("status", "review");
                    return apply;
                }
            }
            throw new ApiError(StandInState.BAD_PARAM, "Unknown application");
        });
        // {show, key} -> the figures show (needs the key of a check) or hide
        api.route("v1/user/setSensitive", call -> {
            StandInState.User user = call.user();
            int show = Integer.parseInt(call.param("show"));
            if (show == 1) {
                if (user.verifyKey == null || !user.verifyKey.equals(call.param("key"))) {
                    throw new ApiError(WRONG_CODE, "Verify first");
                }
                user.verifyKey = null;
            }
            user.showSensitive = show;
            return new HashMap<String, String>();
        });
        // {} -> the kinds of news
        api.route("v1/news/typeList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, String> type : call.state.newsTypes.entrySet()) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", type.getKey());
                bean.put("name", type.getValue());
                list.add(bean);
            }
            return list;
        });
        // {type} -> the signed-in user's coins with their available balances
        api.route("v1/assets/coinList", call -> {
            StandInState.User user = call.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String coin : call.state.prices.keySet()) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("symbol", coin);
                bean.put("name", coin);
                bean.put("balance", FundRoutes.balance(user, coin).stripTrailingZeros().toPlainString());
                bean.put("freeze", TradeRoutes.held(user, coin).stripTrailingZeros().toPlainString());
                bean.put("totalBalance", FundRoutes.total(user, coin).stripTrailingZeros().toPlainString());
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
            user.balances.merge(origin, new BigDecimal(quote.get("originAmount")).negate(), BigDecimal::add);
            user.balances.merge(target, new BigDecimal(quote.get("targetAmount")), BigDecimal::add);
            return quote;
        });
    }

    private static Map<String, Object> item(int type, String name) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", type);
        item.put("name", name);
        return item;
    }

    static Map<String, String> affordableQuote(ApiCall call) throws ApiError {
        Map<String, String> quote = FlashRoutes.quote(call, true);
        StandInState.User user = call.user();
        if (FundRoutes.balance(user, quote.get("originCoin")).compareTo(new BigDecimal(quote.get("originAmount"))) < 0) {
            throw new ApiError(BALANCE_NOT_ENOUGH, "Insufficient balance", quote);
        }
        return quote;
    }

    /**
     * Whether code is the authenticator's code of the base32 secret (RFC 6238: HMAC-SHA1 over the
     * 30-second step, six digits), for this step or the one before or after it.
     */
    static boolean totpMatches(String secret, String code) {
        if (secret == null || code == null) return false;
        try {
            ByteArrayOutputStream key = new ByteArrayOutputStream();
            long buffer = 0;
            int bits = 0;
            for (char c : secret.toCharArray()) {
                buffer = buffer << 5 | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
                bits += 5;
                if (bits >= 8) {
                    key.write((int) (buffer >> (bits -= 8)) & 0xff);
                }
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
            long step = System.currentTimeMillis() / 30000;
            for (long s = step - 1; s <= step + 1; s++) {
                byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(s).array());
                int o = h[h.length - 1] & 0xf;
                int number = (h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | (h[o + 3] & 0xff);
                if (String.format("%06d", number % 1000000).equals(code)) return true;
            }
            return false;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
