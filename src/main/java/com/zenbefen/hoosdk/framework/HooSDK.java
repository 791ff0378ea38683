package com.zenbefen.hoosdk.framework;

import androidx.lifecycle.MutableLiveData;

import miniprogram.MiniProgramRuntime;

/**
 * Holds the mini-app that is being opened and hands its package to the mini-program runtime.
 */
public class HooSDK {

    private static final HooSDK INSTANCE = new HooSDK();

    private final MutableLiveData<Boolean> finishLiveData = new MutableLiveData<>();
    private String hooAppId = "";
    private boolean debugHooApp;

    public static HooSDK getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<Boolean> getFinishLiveData() {
        return finishLiveData;
    }

    public String getHooAppId() {
        return hooAppId;
    }

    /**
     * Set by whoever opens the mini-app, before HooAppWelcomeActivity starts.
     */
    public void setHooAppId(String hooAppId) {
        this.hooAppId = hooAppId;
    }

    public boolean isDebugHooApp() {
        return debugHooApp;
    }

    public void setDebugHooApp(boolean debugHooApp) {
        this.debugHooApp = debugHooApp;
    }

    /**
     * The runtime opens the package; the welcome screen is then told to finish.
     */
    public void releaseHooAppWithPath(String path) {
        MiniProgramRuntime.release(hooAppId, path);
        finishLiveData.postValue(true);
    }
}
