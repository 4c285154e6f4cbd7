// Part of the API stand-in (ApiStandIn): bots and copy trading, answered from the
// state's strategies, lead traders and their followers.
package com.quavovex.stub.api;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BotRoutes {
    static final int UNKNOWN_INVITE_CODE = 70001;
    static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();
    /** The strategy types, in the order the app lists them. */
    static final int[] TYPES = {0, 1, 2, 3, 4, 5, 6, 9, 10, 11};

    static void register(ApiStandIn api) {
        api.route("v1/strategySummary/getStrategyRunningNum", BotRoutes::runningNum);
        api.route("v1/strategy/openStrategyTrade", call -> {
            call.user().strategyTrade = true;
            return new LinkedHashMap<String, Object>();
        });
        api.route("v1/follow/isFollowAccount", call -> call.state.leaders.containsKey(call.user()));
        api.route("v1/follow/inviter", BotRoutes::inviter);
        api.route("v1/follow/editUserProfile", call -> {
            StandInState.Leader draft = call.state.applications.computeIfAbsent(call.user(), u -> new StandInState.Leader(u, null, null));
            draft.nick_name = call.param("nick_name");
            draft.desc = java.util.Objects.toString(call.param("desc"), "");
            draft.avatar = java.util.Objects.toString(call.param("avatar"), "");
            return new LinkedHashMap<String, Object>();
        });
        api.route("v1/follow/balance", call -> FundRoutes.balance(call.user(), call.param("coin")).toPlainString());
        api.route("v1/follow/isEffictiveSonName", BotRoutes::checkName);
        api.route("v1/follow/open", BotRoutes::open);
    }

    /** A free lead-account name gets a new authenticator secret. */
    static Map<String, Object> checkName(ApiCall call) throws ApiError {
        StandInState.Leader draft = draft(call);
        String name = call.param("name");
        for (StandInState.Leader leader : call.state.leaders.values()) {
            if (leader.invite_code.equalsIgnoreCase(name)) {
                throw new ApiError(StandInState.BAD_PARAM, "Name taken");
            }
        }
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            secret.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(RANDOM.nextInt(32)));
        }
        draft.secret = secret.toString();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("secret", draft.secret);
        return answer;
    }

    /** Opens the lead account under name with amount USDT moved from the user's balance. */
    static Map<String, Object> open(ApiCall call) throws ApiError {
        StandInState.Leader draft = draft(call);
        String code = call.param("totp_code");
        if (draft.secret == null || !draft.secret.equals(call.param("totp_encrypt")) || code == null || !code.matches("\\d{6}")) {
            throw new ApiError(StandInState.BAD_PARAM, "Wrong verification code");
        }
        BigDecimal amount = call.decimal("amount");
        BigDecimal balance = FundRoutes.balance(call.user(), "USDT");
        if (amount == null || amount.signum() <= 0 || amount.compareTo(balance) > 0) {
            throw new ApiError(StandInState.BAD_PARAM, "Insufficient balance");
        }
        call.user().balances.merge("USDT", amount.negate(), BigDecimal::add);
        draft.invite_code = call.param("name");
        draft.total = amount;
        call.state.applications.remove(draft.user);
        call.state.leaders.put(draft.user, draft);
        return new LinkedHashMap<>();
    }

    static StandInState.Leader draft(ApiCall call) throws ApiError {
        StandInState.Leader draft = call.state.applications.get(call.user());
        if (draft == null) {
            throw new ApiError(StandInState.BAD_PARAM, "No trader profile");
        }
        return draft;
    }

    /** {id, num} for each type: the signed-in user's running strategies (none when signed out). */
    static List<Map<String, Integer>> runningNum(ApiCall call) {
        StandInState.User user;
        try {
            user = call.user();
        } catch (ApiError signedOut) {
            user = null;
        }
        List<Map<String, Integer>> list = new ArrayList<>();
        for (int type : TYPES) {
            int num = 0;
            for (StandInState.Strategy strategy : call.state.strategies) {
                if (strategy.owner == user && strategy.type == type && strategy.running) {
                    num++;
                }
            }
            Map<String, Integer> entry = new LinkedHashMap<>();
            entry.put("id", type);
            entry.put("num", num);
            list.add(entry);
        }
        return list;
    }

    /** The lead trader whose invite code is given. */
    static Map<String, Object> inviter(ApiCall call) throws ApiError {
        String code = call.param("invite_code");
        for (StandInState.Leader leader : call.state.leaders.values()) {
            if (leader.invite_code.equals(code)) {
                return leaderInfo(leader);
            }
        }
        throw new ApiError(UNKNOWN_INVITE_CODE, "Invalid invite code");
    }

    /** A lead trader as the app's FollowAccountInfo reads it. */
    static Map<String, Object> leaderInfo(StandInState.Leader leader) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("nick_name", leader.nick_name);
        info.put("desc", leader.desc);
        info.put("avatar", leader.avatar);
        info.put("total", leader.total.toPlainString());
        info.put("current_profit", leader.current_profit.toPlainString());
        BigDecimal principal = leader.total.subtract(leader.current_profit);
        info.put("worth_rate", principal.signum() <= 0 ? "0"
                : leader.current_profit.divide(principal, 4, RoundingMode.DOWN).toPlainString());
        info.put("passing_time", System.currentTimeMillis() - leader.since);
        info.put("child_num", leader.followers.size());
        return info;
    }
}
