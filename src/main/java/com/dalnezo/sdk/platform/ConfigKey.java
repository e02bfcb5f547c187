package com.dalnezo.sdk.platform;

/**
 * Channel keys. The constant's name is the channel name; its value is the cp id that the config
 * request sends as its game-cp-id header.
 */
public enum ConfigKey {
    /**
     * Each constant pairs one channel name with one cp id, fixed at compile time.
     */
    CQ("YOUR_CP_ID");

    private final String value;

    ConfigKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
