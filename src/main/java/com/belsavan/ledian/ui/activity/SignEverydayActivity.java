/*
 * Hosts the web check-in page in a WebView and connects it to native payment and withdrawal flows.
 * Page scripts call the TaskCenter bridge, registered as "taskCentre". paymentType opens a
 * pay-type dialog, and the choice comes back through selectPayType, which forwards it to the
 * presenter; getMoney sends withdrawal or renewal requests straight to the presenter. The
 * presenter answers through the ISignEverydayView.View callbacks below, which either reload the
 * page or give an order string to the Alipay SDK on a worker thread, with the result returned to
 * the main thread through mHandler. Each URL loaded here carries the saved user's token as a query
 * parameter.
 */
package com.belsavan.ledian.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.PayResult;
import com.belsavan.ledian.presenter.SignEveryPresenter;
import com.belsavan.ledian.presenter.viewInterface.ISignEverydayView;
import com.belsavan.ledian.utils.DialogUtils;
import com.belsavan.ledian.utils.StringUtils;
import com.vise.log.ViseLog;

import java.util.Map;

public class SignEverydayActivity extends BaseActivity implements View.OnClickListener, ISignEverydayView.View, DialogUtils.ListSelectPayTypeListener {

    private LinearLayout homeCommonProblem;
    private TextView tvTitle;
    private TextView tvTitleRight;
    private WebView mWebView;
    private ISignEverydayView.ISignEverydayPresenter presenter;
    private WebSettings webSettings;
    /**
     * The what code for messages that carry an Alipay result map from the pay thread to mHandler;
     * the handler ignores any other code.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_everyday);
        initView();
        hintTitle();
    }

    private void initView() {
        homeCommonProblem = (LinearLayout) findViewById(R.id.home_common_problem);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        mWebView = (WebView) findViewById(R.id.wv_sign_everyday);
        webSettings = mWebView.getSettings();
        // Fixes text scaling at 100% so the page layout does not follow the system font-size
        // setting.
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
        // Uses the page title as the native title when it is non-empty and shorter than 10
        // characters. For example, the 4-character title "签到钱包" is shown and also reveals the
        // right-hand "明细" button, which is wired to onClick. Empty or longer titles fall back to
        // "每日签到" and hide the button.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!StringUtils.isEmpty(title) && title.length() < 10) {
                    tvTitle.setText(title);
                    if (title.equals("签到钱包")) {
                        tvTitleRight.setText("明细");
                        tvTitleRight.setVisibility(View.VISIBLE);
                        tvTitleRight.setOnClickListener(SignEverydayActivity.this);
                    } else {
                        tvTitleRight.setVisibility(View.GONE);
                    }
                } else {
                    tvTitle.setText("每日签到");
                    tvTitleRight.setVisibility(View.GONE);
                }
            }
        });
        // Exposes TaskCenter's @JavascriptInterface methods to page scripts as window.taskCentre.
        // It is registered before loadUrl so the page loaded next can call it.
        mWebView.addJavascriptInterface(new TaskCenter(), "taskCentre");
        String url = "https://gateway.example/h5/#/checkIndex?diandiToken=" + MyApp.getSavedUser().getDiandiToken();
        mWebView.loadUrl(url);
        // The title-bar back control steps back through the WebView history first and closes the
        // activity only when there is none, the same as onBackPressed.
        homeCommonProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Used by selectPayType and the getMoney bridge; the view passed in receives the result
        // callbacks below.
        presenter = new SignEveryPresenter(this);
    }

    /**
     * 与JS交互
     */
    private class TaskCenter {

        /**
         * Called by page script on the WebView's JavaScript thread, not the main thread. Choices
         * "1" to "5" map to the fixed values 10, 100, 500, 1000 and 2000 passed to the pay-type
         * dialog, so choice "3" opens it with 500. payTag passes through unchanged and returns in
         * selectPayType. Any other choice does nothing, and a missing argument shows an error
         * message.
         */
        @JavascriptInterface
        public void paymentType(String choice, String payTag) {
            if (!StringUtils.isEmpty(choice) && !StringUtils.isEmpty(payTag)) {
                switch (choice.trim()) {
                    case "1":
                        DialogUtils.selectPayTypeDialog(SignEverydayActivity.this, "选择支付方式", 10, payTag, SignEverydayActivity.this);
                        break;
                    case "2":
                        DialogUtils.selectPayTypeDialog(SignEverydayActivity.this, "选择支付方式", 100, payTag, SignEverydayActivity.this);
                        break;
                    case "3":
                        DialogUtils.selectPayTypeDialog(SignEverydayActivity.this, "选择支付方式", 500, payTag, SignEverydayActivity.this);
                        break;
                    case "4":
                        DialogUtils.selectPayTypeDialog(SignEverydayActivity.this, "选择支付方式", 1000, payTag, SignEverydayActivity.this);
                        break;
                    case "5":
                        DialogUtils.selectPayTypeDialog(SignEverydayActivity.this, "选择支付方式", 2000, payTag, SignEverydayActivity.this);
                        break;
                }
            } else {
                showMsg(2, "信息丢失！请稍后尝试");
            }
        }

        /**
         * Routes a page request by action. "reward" and "challenge" need amount to parse as a
         * number above zero. "challenge" also rejects any amount with a remainder modulo 10: 30 is
         * sent, while 25 or 10.5 shows the multiple-of-10 message. "continue" uses amount only in
         * the non-empty check. Unknown actions and non-positive amounts are dropped silently.
         */
        @JavascriptInterface
        public void getMoney(String amount, String action) {
            if (!StringUtils.isEmpty(action) && !StringUtils.isEmpty(amount)) {
                switch (action.trim()) {
                    case "reward":
                        if (StringUtils.isDouble(amount) && Double.parseDouble(amount) > 0) {
                            presenter.rewardGoldTurnOut(MyApp.getSavedUser().getDiandiToken(), Double.parseDouble(amount));
                        }
                        break;
                    case "challenge":
                        if (StringUtils.isDouble(amount) && Double.parseDouble(amount) > 0) {
                            if (Double.parseDouble(amount) % 10 > 0) {
                                showMsg(2, "挑战金取出，必须为10的整数倍");
                            } else {
                                presenter.challengeGoldTurnOut(MyApp.getSavedUser().getDiandiToken(), Double.parseDouble(amount));
                            }
                        }
                        break;
                    case "continue":
                        presenter.challengeGoldContinued(MyApp.getSavedUser().getDiandiToken());
                        break;
                }
            } else {
                showMsg(2, "信息丢失！请稍后尝试");
            }
        }

        /**
         * Opens ShareFriendActivity when the page asks for it; there are no arguments to check.
         */
        @JavascriptInterface
        public void getCard() {
            Intent intent = new Intent(getApplicationContext(), ShareFriendActivity.class);
            startActivity(intent);
        }

        /**
         * Only the value "no" has an effect: it hides the title's right button. The change is
         * posted with runOnUiThread because bridge methods run off the main thread, and views may
         * only be changed on the main thread.
         */
        @JavascriptInterface
        public void showRightBtn(String choice) {
            if (!StringUtils.isEmpty(choice) && choice.equals("no")) {
                runOnUiThread(() -> tvTitleRight.setVisibility(View.GONE));
            }
        }
    }

    /**
     * Dialog callback with the chosen pay type, the amount and the payTag that paymentType
     * received. "first" calls signUp and "second" calls appendGold. Any other tag, including null,
     * is ignored.
     */
    @Override
    public void selectPayType(int payType, double amount, String payTag) {
        if (!StringUtils.isEmpty(payTag) && payTag.equals("first")) {
            presenter.signUp(MyApp.getSavedUser().getDiandiToken(), amount, payType);
        } else if (!StringUtils.isEmpty(payTag) && payTag.equals("second")) {
            presenter.appendGold(MyApp.getSavedUser().getDiandiToken(), amount, payType);
        }
    }

    /**
     * Posts to the main thread so the dialog is shown there, whichever thread calls this.
     */
    @Override
    public void showLoading(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog(msg);
            }
        });
    }

    @Override
    public void cancelLoading() {
        ViseLog.w(Thread.currentThread().toString() + "cancelLoading()");
        closeDialog();
    }

    @Override
    public void msg(int msgType, String msg) {
        showMsg(msgType, msg);
    }

    /**
     * A non-empty alipayResult is an order string for the Alipay SDK. payV2 blocks until the
     * payment UI finishes, so it runs on a new thread, and its result map is sent to mHandler. An
     * empty string is treated as a finished payment: the page is reloaded at once.
     */
    @Override
    public void signUpSuccess(String alipayResult, String code, String message) {
        if (!StringUtils.isEmpty(alipayResult)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(SignEverydayActivity.this);
                    Map<String, String> result = alipay.payV2(alipayResult, true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            showMsg(0,"支付成功");
            mWebView.reload();
        }
    }

    /**
     * Same flow as signUpSuccess, for the result of the appendGold request.
     */
    @Override
    public void appendGoldSuccess(String alipayResult, String code, String message) {
        if (!StringUtils.isEmpty(alipayResult)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(SignEverydayActivity.this);
                    Map<String, String> result = alipay.payV2(alipayResult, true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            showMsg(0,"支付成功");
            mWebView.reload();
        }
    }

    /**
     * This callback and the two after it each show a confirmation and reload the page so it
     * fetches its state again.
     */
    @Override
    public void rewardGoldTurnOutSuccess() {
        showMsg(0, "奖励金转出，申请成功");
        mWebView.reload();
    }

    @Override
    public void challengeGoldTurnOutSuccess() {
        showMsg(0, "挑战金转出，申请成功");
        mWebView.reload();
    }

    @Override
    public void challengeGoldContinuedSuccess() {
        showMsg(0, "挑战金续存，提交成功");
        mWebView.reload();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may show
     * messages. PayResult wraps the map returned by payV2. Only the status decides the outcome,
     * and the memo is appended to the failure text.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMsg(0, "支付成功");
                    } else {
                        showMsg(2, "支付失败," + payResult.getMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The hardware back key follows WebView history before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the right title button is handled. It loads the wallet-details route, with the token,
     * in this same WebView, so back returns to the check-in wallet page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                String url = "https://gateway.example/h5/#/walletDetails?diandiToken=" + MyApp.getSavedUser().getDiandiToken();
                mWebView.loadUrl(url);
                break;
        }
    }
}
