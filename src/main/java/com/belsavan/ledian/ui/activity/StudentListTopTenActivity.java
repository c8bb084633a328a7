/*
 * Shows the ranking as an H5 page in a WebView, with the same settings as the check-in screen, and
 * opens it with the saved user's token in the URL. No JavaScript bridge is registered, so the page
 * cannot call into the app.
 */
package com.belsavan.ledian.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;

public class StudentListTopTenActivity extends BaseActivity {

    private WebSettings webSettings;
    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list_topten);
        initView();
        setTitleText("排行榜");
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.wv_student_list_topten);
        webSettings = mWebView.getSettings();
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);// 开启dom storage API的功能
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //让支持https网页中的http图片等被动内容的加载
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过js打开新窗口
        // The ranking route is loaded once in onCreate and nothing here reloads it, so newer data
        // needs the screen to be opened again.
        String url = "https://gateway.example/h5/#/top?diandiToken=" + MyApp.getSavedUser().getDiandiToken();
        mWebView.loadUrl(url);
    }
}
