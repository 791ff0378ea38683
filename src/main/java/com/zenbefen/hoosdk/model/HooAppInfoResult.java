package com.zenbefen.hoosdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * A mini-app answer of the web API: code, message and the app's config.
 */
public class HooAppInfoResult {

    private int code;
    private String message;
    @SerializedName("result")
    private HooAppConfigInfo hooResult;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HooAppConfigInfo getHooResult() {
        return hooResult;
    }
}
