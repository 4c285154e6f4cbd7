// Part of the API stand-in (ApiStandIn): one command or v3 request, its parameters and session.
package com.quavovex.stub.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

public class ApiCall {
    public final StandInState state;
    public final JsonObject params;
    private final String token;

    ApiCall(StandInState state, String token, JsonObject params) {
        this.state = state;
        this.token = token;
        this.params = params == null ? new JsonObject() : params;
    }

    /** The parameter as text, or null when absent or empty. */
    public String param(String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? null : value.getAsString();
    }

    public BigDecimal decimal(String name) throws ApiError {
        String value = param(name);
        try {
            return value == null ? null : new BigDecimal(value);
        } catch (NumberFormatException e) {
            throw new ApiError(StandInState.BAD_PARAM, "Bad number: " + name);
        }
    }

    /** The signed-in user of the request's session. */
    public StandInState.User user() throws ApiError {
        StandInState.User user = token == null ? null : state.sessions.get(token);
        if (user == null) {
            throw new ApiError(StandInState.NOT_SIGNED_IN, "Please sign in");
        }
        return user;
    }
}
