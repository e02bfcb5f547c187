/*
 * Lists three ad ordering modes, each tied to a fixed integer code from 1 to 3.
 */
package com.dalnezo.sdk.ad;

/**
 * 广告聚合顺序模式
 *
 */
public enum AdOrderMode {
    NATIVE_TEMPLATE(1),

    TEMPLATE_NATIVE(2),

    ROUND_ROBIN(3);

    private int code;

    AdOrderMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


}
