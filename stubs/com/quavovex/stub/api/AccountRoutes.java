// Part of the API stand-in (ApiStandIn): sign-in and the account's own settings.
package com.quavovex.stub.api;

import java.util.UUID;

final class AccountRoutes {

    static void register(ApiStandIn api) {
        // {login_name, password} -> the account with a new session token
        api.route("v1/user/login", call -> {
            StandInState.User user = call.state.accounts.get(call.param("login_name"));
            if (user == null || !user.password.equals(call.param("password"))) {
                throw new ApiError(StandInState.WRONG_PASSWORD, "Wrong account or password");
            }
            user.token = UUID.randomUUID().toString();
            call.state.sessions.put(user.token, user);
            return user;
        });
        // {lang}: the language of the account's notifications
        api.route("v1/user/editLang", call -> {
            StandInState.User user = call.user();
            String lang = call.param("lang");
            if (lang == null) {
                throw new ApiError(StandInState.BAD_PARAM, "Missing lang");
            }
            user.profileLang = lang;
            return new com.google.gson.JsonObject();
        });
    }
}
