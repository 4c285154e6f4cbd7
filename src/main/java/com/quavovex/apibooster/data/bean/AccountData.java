package com.quavovex.apibooster.data.bean;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

/**
 * One push for the signed-in user, as JSON (pending orders under "orderpending").
 */
public final class AccountData {

    private JsonObject mJsonObject;

    public JsonObject getJsonObject() {
        return mJsonObject;
    }

    public void setJsonObject(JsonObject jsonObject) {
        mJsonObject = jsonObject;
    }

    @NonNull
    @Override
    public String toString() {
        return String.valueOf(mJsonObject);
    }
}
