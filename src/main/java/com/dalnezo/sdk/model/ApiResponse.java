package com.dalnezo.sdk.model;

/**
 * The ad-config server's reply: a status code, a message and the URL-encoded config.
 */
public class ApiResponse {
    private int code;
    private String message;
    /**
     * Kept URL-encoded as received; whoever reads it has to decode it.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
