// Part of the API stand-in (ApiStandIn): flash exchange quotes at the rate of the state's prices.
package com.quavovex.stub.api;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

final class FlashRoutes {
    static final int BELOW_MIN = 90002;
    static final int ABOVE_MAX = 90003;
    /** Limits of one exchange, in USDT. */
    static final BigDecimal MIN_USDT = new BigDecimal("10");
    static final BigDecimal MAX_USDT = new BigDecimal("100000");

    static void register(ApiStandIn api) {
        api.route("v3/flash/rate", call -> quote(call, false));
        api.route("v3/flash/preview", call -> quote(call, true));
    }

    /** {originCoin, targetCoin, originAmount or targetAmount} -> amounts at the rate, with the limits. */
    static Map<String, String> quote(ApiCall call, boolean checkLimits) throws ApiError {
        String origin = call.param("originCoin");
        String target = call.param("targetCoin");
        BigDecimal originPrice = call.state.price(origin);
        BigDecimal rate = originPrice.divide(call.state.price(target), 8, RoundingMode.DOWN);
        BigDecimal originAmount = call.decimal("originAmount");
        BigDecimal targetAmount = call.decimal("targetAmount");
        if (originAmount != null) {
            targetAmount = originAmount.multiply(rate).setScale(8, RoundingMode.DOWN);
        } else if (targetAmount != null) {
            originAmount = targetAmount.divide(rate, 8, RoundingMode.UP);
        } else {
            throw new ApiError(StandInState.BAD_PARAM, "Missing amount");
        }
        BigDecimal min = MIN_USDT.divide(originPrice, 8, RoundingMode.UP);
        BigDecimal max = MAX_USDT.divide(originPrice, 8, RoundingMode.DOWN);
        Map<String, String> result = new LinkedHashMap<>();
        result.put("originCoin", origin);
        result.put("targetCoin", target);
        result.put("originAmount", originAmount.stripTrailingZeros().toPlainString());
        result.put("targetAmount", targetAmount.stripTrailingZeros().toPlainString());
        result.put("minAmount", min.toPlainString());
        result.put("maxAmount", max.toPlainString());
        result.put("rate", rate.stripTrailingZeros().toPlainString());
        result.put("limitCoin", origin);
        if (checkLimits && originAmount.compareTo(min) < 0) {
            throw new ApiError(BELOW_MIN, "Below the least amount", result);
        }
        if (checkLimits && originAmount.compareTo(max) > 0) {
            throw new ApiError(ABOVE_MAX, "Above the greatest amount", result);
        }
        return result;
    }
}
