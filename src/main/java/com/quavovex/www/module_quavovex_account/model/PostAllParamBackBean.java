package com.quavovex.www.module_quavovex_account.model;

import com.google.gson.JsonElement;

/** The answer to handing in the KYC data: an error when it was refused. */
public class PostAllParamBackBean {
    private JsonElement error;

    public JsonElement getError() {
        return error;
    }
}
