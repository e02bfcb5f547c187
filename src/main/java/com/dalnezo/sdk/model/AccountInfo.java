package com.dalnezo.sdk.model;

/**
 * The account that a successful login returns.
 */
public class AccountInfo {
    private final long uid;
    private final String sessionId;
    private final String name;

    /**
     * uid is a long, so ids past the int range fit.
     */
    public AccountInfo(long uid, String sessionId, String name) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.name = name;
    }
}
