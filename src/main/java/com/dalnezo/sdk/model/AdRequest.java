/*
 * Immutable start-up settings built through AdRequestBuilder, whose setter names differ from the
 * fields they fill. setTestMode fills debug, setPreload fills remoteConfigEnabled, setSlotId fills
 * appKey and setChannel fills configParam. Unset booleans read as false and unset strings as null.
 */
package com.dalnezo.sdk.model;

/**
 * Start-up parameters of the SDKs, built once by the splash.
 */
public class AdRequest {
    private final boolean debug;
    private final boolean remoteConfigEnabled;
    private final String appId;
    private final String appKey;
    private final String configParam;

    /**
     * Takes each value from the builder when build runs, so changing and rebuilding the same
     * builder later leaves earlier requests as they were.
     */
    private AdRequest(AdRequestBuilder builder) {
        debug = builder.debug;
        remoteConfigEnabled = builder.remoteConfigEnabled;
        appId = builder.appId;
        appKey = builder.appKey;
        configParam = builder.configParam;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isRemoteConfigEnabled() {
        return remoteConfigEnabled;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The channel name, which AppInfoUtils turns into the cp id.
     */
    public String getConfigParam() {
        return configParam;
    }

    /**
     * Each setter returns the builder so calls can be chained, and a repeated call for a field
     * overwrites the earlier value.
     */
    public static class AdRequestBuilder {
        private boolean debug;
        private boolean remoteConfigEnabled;
        private String appId;
        private String appKey;
        private String configParam;

        public AdRequestBuilder setTestMode(boolean testMode) {
            this.debug = testMode;
            return this;
        }

        public AdRequestBuilder setPreload(boolean preload) {
            this.remoteConfigEnabled = preload;
            return this;
        }

        public AdRequestBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdRequestBuilder setSlotId(String slotId) {
            this.appKey = slotId;
            return this;
        }

        public AdRequestBuilder setChannel(String channel) {
            this.configParam = channel;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
