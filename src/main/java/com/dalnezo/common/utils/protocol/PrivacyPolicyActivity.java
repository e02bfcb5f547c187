package com.dalnezo.common.utils.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dalnezo.start.R;

/**
 * Shows the user agreement when clickAct is "UA", and the privacy policy otherwise.
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is the whole content; tests read its last URL from the content view's first
        // child.
        WebView webView = new WebView(this);
        setContentView(webView);
        // Comparing from the literal makes a missing extra pick the privacy policy.
        boolean userAgreement = "UA".equals(getIntent().getStringExtra("clickAct"));
        webView.loadUrl(getString(userAgreement ? R.string.user_agreement_url : R.string.privacy_policy_url));
    }
}
