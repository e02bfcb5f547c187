/*
 * Stand-in for the Xiaomi game center SDK: Init reports the end of its start-up and splash,
 * miLogin answers with loginCode (0, a test may set another) and an account on success, and
 * miAppExit answers 10001; every answer comes on the main looper after the call returns.
 * requestPermission and onUserAgreed only record.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.Collections;

public class MiCommplatform {
    public static int loginCode = 0;
    private static final MiCommplatform instance = new MiCommplatform();

    public MiAppInfo appInfo;
    public boolean permissionRequested;
    public boolean userAgreed;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        instance.appInfo = appInfo;
        StandIn.post(() -> {
            listener.finishInitProcess(Collections.<String>emptyList(), 0);
            listener.onMiSplashEnd();
        });
    }

    public void requestPermission(Activity activity) {
        permissionRequested = true;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = loginCode;
        StandIn.post(() -> listener.finishLoginProcess(code,
                code == 0 ? new MiAccountInfo(10001L, "stand-in-session", "Player") : null));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        StandIn.post(() -> listener.onExit(10001));
    }
}
