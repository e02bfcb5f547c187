/*
 * Stand-in for the Xiaomi ad mediation SDK's MMAdError: an error code and its message.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int LOAD_FAILED = -300;

    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorCode == LOAD_FAILED ? "no fill" : "ad error " + errorCode;
    }

    @Override
    public String toString() {
        return "MMAdError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
