/*
 * Shows a full-screen splash that asks once for protocol consent, then starts and logs in to the
 * ad SDK, shows a native or splash ad, and finally opens the Unity activity, which it finds by
 * class name. Control passes through SplashHandler messages. Login callbacks post 3000 to show an
 * ad, while the end of an ad, ad errors, one login error code and permission results post 2000 to
 * leave. The resumed flag is shared with SplashAdRunnable, so an ad that ends while the activity
 * is paused waits for the next onResume to launch Unity.
 */
package com.dalnezo.activity.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnezo.AdChannelConstants.ChannelNameHolder;
import com.dalnezo.common.utils.Logger;
import com.dalnezo.common.utils.PrefsManager;
import com.dalnezo.common.utils.protocol.PrivacyPolicyActivity;
import com.dalnezo.sdk.ad.AdSnapshot;
import com.dalnezo.sdk.nativead.AdExposureListener;
import com.dalnezo.sdk.core.AdSdk;
import com.dalnezo.sdk.model.AccountInfo;
import com.dalnezo.sdk.model.AdRequest;
import com.dalnezo.sdk.model.AdResultCallback;
import com.dalnezo.sdk.model.AdWallConfig;
import com.dalnezo.start.R;
import com.dalnezo.start.DalneZoApplication;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

    /**
     * Message codes: 1000 re-posts itself every 200 ms, 2000 starts Unity, and 3000 loads the
     * native ad, or the splash ad when native ads are off. The handler is built during field
     * initialisation on the main thread, so it runs on the main looper.
     */
    private SplashHandler handler = new SplashHandler();

    /**
     * Set true on each onResume and false on each onPause. The splash-ad callbacks also set it
     * true when they end while paused, and that makes the next onResume launch Unity.
     */
    boolean resumed = false;

    /**
     * Gives the anonymous listeners and SplashAdRunnable a handle on this activity. It is cleared
     * only on the login error path that ends the process.
     */
    Activity activity = null;

    /**
     * Kept so the Agree button and onDestroy can dismiss the dialog. It stays null when consent
     * was already stored.
     */
    private AlertDialog protocolDialog = null;

    /**
     * Static, so its value belongs to the process and outlives any one instance of this activity.
     */
    private static int loginErrorCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // 隐藏导航栏、全屏
        activity.getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
        // Lets the layout draw behind the navigation bar, which fits the LAYOUT_HIDE_NAVIGATION
        // flag set above.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.ym_welcome_layout);
        // Both operands are the same literal, so the consent path runs from here.
        if ("landscape".equals("landscape")) {
            showProtocolIfNeeded();
        } else {
            handler.sendEmptyMessage(1000);
        }
    }

    /**
     * Returns false as soon as any entry is PERMISSION_DENIED. An empty array yields true.
     */
    private boolean checkPermissionsGranted(int[] grantResults) {
        int length = grantResults.length;
        for (int i = 0; i < length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When consent is already stored it goes straight to SDK init and then login. Otherwise it
     * shows a dialog that decides: declining stores false and finishes, and accepting stores true,
     * dismisses the dialog and runs the same init-then-login pair.
     */
    private void showProtocolIfNeeded() {
        // Needs PrefsManager to be bound to a file through initAdSettings first; before that,
        // getBoolean reads null preferences and throws.
        PrefsManager prefs = PrefsManager.getInstance();
        boolean isAgree = prefs.getBoolean("is_agree_protocol", false);
        if (!isAgree) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DuiaAlertDialogBackground);
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.ym_protocol_dialog_layout, null);
            // This link and the one below open the same PrivacyPolicyActivity and differ only in
            // the clickAct extra, "UA" here and "PP" there.
            TextView tv_protocol = (TextView) view.findViewById(R.id.text5);
            tv_protocol.setClickable(true);
            tv_protocol.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(activity, PrivacyPolicyActivity.class);
                    intent.putExtra("loadMode", "NETWORK");
                    intent.putExtra("clickAct", "UA");
                    activity.startActivity(intent);
                }
            });
            TextView tv_privacy = (TextView) view.findViewById(R.id.text7);
            tv_privacy.setClickable(true);
            tv_privacy.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("loadMode", "NETWORK");
                    intent.putExtra("clickAct", "PP");
                    intent.setClass(activity, PrivacyPolicyActivity.class);
                    activity.startActivity(intent);
                }

            });
            TextView btn_no = (TextView) view.findViewById(R.id.dialog_no);
            btn_no.setClickable(true);
            btn_no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Storing false means the dialog shows again on the next launch.
                    prefs.putBoolean("is_agree_protocol", false);
                    activity.finish();
                }

            });
            View btn_yes = view.findViewById(R.id.dialog_yes);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stored before the SDK starts, so later launches skip the dialog even if init
                    // or login fails.
                    prefs.putBoolean("is_agree_protocol", true);
                    if (protocolDialog != null) {
                        protocolDialog.dismiss();
                    }
                    initAdSdk();
                    loginSdk();
                }
            });
            // The dialog can't be cancelled and ignores outside touches, so only the two buttons
            // close it; onKeyDown also swallows the back key.
            builder.setView(view).setCancelable(false);
            protocolDialog = builder.show();
            protocolDialog.setCanceledOnTouchOutside(false);
        } else {
            initAdSdk();
            loginSdk();
        }
    }

    /**
     * The result picks the next message. Error -12 finishes and ends the process, -102 opens Unity
     * after 2500 ms, and any other failure, like a success, posts 3000 after 200 ms to show an ad.
     */
    private void loginSdk() {
        AdSdk.login(this, new AdWallConfig() {
            @Override
            public void onLoginFailed(int errorCode, String msg) {
                Logger.debug("SplashActivity", "login onFailed errorCode=" + errorCode + ", message=" + msg);
                if (errorCode == -12) {
                    activity.finish();
                    activity = null;
                    // System.exit ends the whole process, so nothing queued on the handler runs
                    // after it.
                    System.exit(0);
                } else if (errorCode == -102) {
                    Logger.debug("SplashActivity", "loginErrorCount=" + loginErrorCount);
                    handler.sendEmptyMessageDelayed(2000, 2500);
                } else {
                    handler.sendEmptyMessageDelayed(3000, 200);
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                Logger.debug("SplashActivity", "login onSuccess");
                handler.sendEmptyMessageDelayed(3000, 200);
            }
        });
    }

    /**
     * Builds a snapshot with type 1, a 3000 ms time, the app icon, a fixed name and description,
     * and two ad ids. A load error or a dismissal then posts 2000 after 100 ms to open Unity.
     */
    private void loadNativeAd() {
        Logger.debug("SplashActivity", "loadNativeAd");
        List<String> adIds = new ArrayList<>();
        adIds.add("4faf330d3758ec356b5ec79472838cce");
        adIds.add("d57e7fb5909dffa76fe42b6d46cdf7f1");
        AdSnapshot adSnapshot = new AdSnapshot.AdSnapshotBuilder()
                .withType(1)
                .withTimeMillis(3000L)
                .withIconRes(R.mipmap.app_icon)
                .withName("单机解压盒子")
                .withDesc("伙伴们一起来玩单机盒子吧")
                .withAdIds(adIds).build();
        AdSdk.loadNativeAd(this, adSnapshot, new AdExposureListener() {
            @Override
            public void onAdLoaded() {
                Logger.debug("SplashActivity", "onClicked");
            }

            @Override
            public void onAdLoadError(int errCode, String errMsg) {
                Logger.error("SplashActivity", "errCode=" + errCode + ", errMsg=" + errMsg);
                // Asks the SDK to destroy the native ad for this activity before moving on.
                AdSdk.destroyNativeAd(SplashActivity.this);
                handler.sendEmptyMessageDelayed(2000, 100);
            }

            @Override
            public void onAdDismissed() {
                Logger.debug("SplashActivity", "onClosed");
                long currentTimeMillis = System.currentTimeMillis();
                // Stores the close time as epoch milliseconds under splash_close_time_millis
                // before leaving.
                PrefsManager.getInstance().putLong("splash_close_time_millis", currentTimeMillis);
                handler.sendEmptyMessageDelayed(2000, 100);
            }

            @Override
            public void onAdExposed() {
                Logger.debug("SplashActivity", "onShow");
            }
        });
    }

    /**
     * Starts the SDK on the application context with test mode off, preload on and the channel
     * from ChannelNameHolder. Both callbacks only log, and callers run login right after this
     * without waiting for the result.
     */
    private void initAdSdk() {
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setTestMode(false)
                .setPreload(true)
                .setAppId("YOUR_APP_ID").setSlotId("YOUR_APP_KEY")
                .setChannel(ChannelNameHolder.channelName).build();
        AdSdk.init(this.getApplicationContext(), adRequest, new AdResultCallback() {
            @Override
            public void onSuccess() {
                Logger.debug("SplashActivity", "initPlatformAdSdk success");
            }

            @Override
            public void onFailed(int errCode) {
                Logger.error("SplashActivity", "initPlatformAdSdk failed errCode" + errCode);
            }
        });
    }

    /**
     * Consumes the back and home keys so the splash can't be left by key. Every other key goes to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode != KeyEvent.KEYCODE_BACK) && (keyCode !=
                KeyEvent.KEYCODE_HOME)) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that an ad ending while the activity is hidden defers the Unity launch to
        // onResume.
        resumed = false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        if (requestCode == 1024) {
            checkPermissionsGranted(grantResults);
        }
        // Whatever the request code or grant results, Unity starts 2500 ms later.
        handler.sendEmptyMessageDelayed(2000, 2500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (protocolDialog != null) {
            protocolDialog.dismiss();
        }
        if (handler != null) {
            // A null token removes every pending message and callback, including the
            // self-reposting 1000 and any queued 2000 or 3000, so none of them runs on a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        // Example: the first onResume finds false and only sets it. If the ad then ends while the
        // activity is paused, SplashAdRunnable sets the flag true, and the following onResume sees
        // true and launches Unity.
        super.onResume();
        if (resumed) {
            startUnityActivity();
        }
        resumed = true;
    }

    /**
     * Starts the Unity activity and finishes the splash. If the class can't be found, the error is
     * only printed and the splash stays on screen. Package-private so SplashAdRunnable can call
     * it.
     */
    final void startUnityActivity() {
        try {
            Class<?> unityActivity = Class.forName("com.dalnezo.activity.UnityAdActivity");
            activity.startActivity(new Intent(activity, unityActivity));
            activity.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // Message 1000 schedules itself again with no other effect and stops only when
                    // onDestroy clears the queue.
                    sendEmptyMessageDelayed(1000, 200);
                    break;
                case 2000:
                    startUnityActivity();
                    break;
                case 3000:
                    // With native ads off, message 3000 shows the SDK splash ad in splash_container.
                    if (DalneZoApplication.nativeAdEnabled) {
                        loadNativeAd();
                    } else {
                        SplashAdRunnable splashAdRunnable = new SplashAdRunnable();
                        // Set before posting because run() reads splash.activity and the container
                        // view from it. Posting runs the ad on a later turn of the main loop
                        // rather than inside this message.
                        splashAdRunnable.splash = SplashActivity.this;
                        post(splashAdRunnable);
                    }
                    break;
            }
        }
    }
}
