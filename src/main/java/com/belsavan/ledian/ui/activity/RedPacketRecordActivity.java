/*
 * Shows the signed-in user's red-packet records in a WebView page and routes taps in that page to
 * native detail screens. initView configures the WebView, registers a TaskCenter object under the
 * JavaScript name "taskCentre", and loads the record page with the saved user's token appended as
 * a query parameter. When the page calls viewDetails, the trimmed type string picks which activity
 * to start and which extras it receives.
 */
package com.belsavan.ledian.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.utils.StringUtils;

/**
 * 文件描述：我的红包记录
 */
public class RedPacketRecordActivity extends BaseActivity {


    private WebSettings webSettings;
    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_record);
        // setContentView must run first, because initView looks up the WebView by id in this
        // layout.
        initView();
        setTitleText("红包记录");
    }

    private void initView () {
        mWebView = (WebView) findViewById(R.id.wv_red_packet_record);
        webSettings = mWebView.getSettings();
        webSettings.setTextZoom(100);
        //是否使用javascript
        webSettings.setJavaScriptEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //允许多窗口
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        //启用Dom存储
        webSettings.setDomStorageEnabled(true);
        //允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView decide which insecure subresources a secure page
            // may still load.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //允许通过js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //红包记录页面的JS回调对象
        mWebView.addJavascriptInterface(new TaskCenter(), "taskCentre");
        String url = "https://gateway.redpacket.example/ledian-h5/#/redpacketList?diandiToken=" +
                MyApp.getSavedUser().getDiandiToken();
        // The token is read when the page loads, so it reflects the user saved at that moment.
        mWebView.loadUrl(url);
    }

    /**
     * JavaScript bridge object; its methods are invoked on a WebView background thread, not the UI
     * thread.
     */
    private class TaskCenter {

        /**
         * 红包记录点击查看红包详情回调，需按红包类型区分详情页
         * @param recordId 红包记录的ID
         * @param userId 红包详情的用户ID
         * @param type 红包的类型 1、2、3 分别对应不同详情页
         * @param linkUrl 类型3的红包链接
         */
        @JavascriptInterface
        public void viewDetails(String recordId,String userId,String type,String linkUrl) {
            if (StringUtils.isEmpty(type)) {
                showMsg(2,"红包详情信息丢失！请稍后尝试");
            } else {
                // Trimming lets " 2 " match case "2"; any other value, such as "4", matches no
                // case and does nothing.
                switch (type.trim()) {
                    case "1":
                        // Types 1 and 2 send the same three extras and differ only in the target
                        // activity; the boolean marks that the detail screen was opened from this
                        // record list.
                        Intent intent1 = new Intent(getApplicationContext(), RedPacketDetailGFActivity.class);
                        intent1.putExtra("redPacketDetailUserId",userId);
                        intent1.putExtra("redPacketDetailUserRecordId",recordId);
                        intent1.putExtra("fromRedPacketRecord",true);
                        startActivity(intent1);
                        break;
                    case "2" :
                        Intent intent2 = new Intent(getApplicationContext(), RedPacketDetailUserActivity.class);
                        intent2.putExtra("redPacketDetailUserId",userId);
                        intent2.putExtra("redPacketDetailUserRecordId",recordId);
                        intent2.putExtra("fromRedPacketRecord",true);
                        startActivity(intent2);
                        break;
                    case "3" :
                        // Type 3 sends only the link and no "redpacket_redpacket_id" extra, so
                        // RedPacketTDActivity opens in its view-only mode with the back button
                        // shown and no countdown.
                        Intent intent3 = new Intent(getApplicationContext(), RedPacketTDActivity.class);
                        intent3.putExtra("redpacket_linkUrl",linkUrl);
                        startActivity(intent3);
                        break;
                }
            }
        }
    }
}
