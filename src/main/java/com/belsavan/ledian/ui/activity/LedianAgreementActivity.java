/*
 * Shows the user agreement as a web page in a WebView. onCreate inflates the layout, then initView
 * configures the WebView settings and loads the page, and the title is set last.
 */
package com.belsavan.ledian.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;

/**
 * 使用协议
 */
public class LedianAgreementActivity extends BaseActivity {
    private WebView mWebView;
    private WebSettings webSettings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledian_agreement);
        initView();
        setTitleText("用户使用协议");

    }


    private void initView() {
        mWebView = (WebView) findViewById(R.id.wv_ledian_agreement);
        webSettings = mWebView.getSettings();
        // A text zoom of 100 keeps the page text at its own size, whatever the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page loads asynchronously; onCreate returns before the content appears.
        mWebView.loadUrl("https://web.example/h5/#/term");

    }
}
