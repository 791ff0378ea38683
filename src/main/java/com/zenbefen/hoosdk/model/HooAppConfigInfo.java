package com.zenbefen.hoosdk.model;

/**
 * A mini-app's config: its key, name, icon, version and package url; a version check also says
 * whether a newer version exists and gives it.
 */
public class HooAppConfigInfo {

    private String applicationKey;
    private String name;
    private String icon;
    private String version;
    private String url;
    private boolean newVersion;
    private HooAppConfigInfo newVersionInfo;

    public String getApplicationKey() {
        return applicationKey;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public HooAppConfigInfo getNewVersionInfo() {
        return newVersionInfo;
    }
}
