/*
 * Declares the same three modes and codes as AdOrderMode, as a separate type.
 */
package com.dalnezo.sdk.ad;

/**
 * 广告聚合顺序模式
 *
 */
public enum AdSequenceMode {
    NATIVE_TEMPLATE(1),

    TEMPLATE_NATIVE(2),

    ROUND_ROBIN(3);

    private int code;

    AdSequenceMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }


}
