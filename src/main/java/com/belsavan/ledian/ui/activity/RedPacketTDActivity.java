/*
 * Shows a large red packet's web page and gates opening it behind a 20 second read timer and an
 * image captcha. With a "redpacket_redpacket_id" extra, the countdown label replaces the back
 * button; when the countdown ends, the presenter is asked for a captcha. The typed answer goes to
 * checkCode, success leads to openRedPacket, and that success shows the reward dialog and clears
 * redpacketId. Without the id, the page is view-only, and the label text plus the isOpen and
 * isQuit flags steer the back-press handling.
 */
package com.belsavan.ledian.ui.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.presenter.RedPacketTDPresenter;
import com.belsavan.ledian.presenter.viewInterface.IRedPacketTDView;
import com.belsavan.ledian.ui.view.MyWebView;
import com.belsavan.ledian.utils.DialogUtils;
import com.belsavan.ledian.utils.ImageCodeUtils;
import com.belsavan.ledian.utils.MyTimeCount;
import com.belsavan.ledian.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 文件描述：特大红包页面
 */
public class RedPacketTDActivity extends BaseActivity implements View.OnClickListener,
        IRedPacketTDView.View, MyWebView.OnScrllChanged, DialogUtils.DialogClickListener,
        DialogUtils.DialogInputStringListener{


    private TextView tvMillis,redPacketTitle;
    private MyWebView mWebView;
    private WebSettings webSettings;
    private ImageView ivGoBack;
    private String redpacketId,url;
    private IRedPacketTDView.IRedPacketTDPresenter presenter;
    /**
     * isOpen becomes true once a back press has requested the captcha; isQuit marks the first
     * press of a double back press.
     */
    private boolean isQuit,isOpen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_td);
        initView();
        hintTitle();
        redPacketTitle.setText("特大红包");
        initListern();
        //根据红包ID存不存来判断
        if (getIntent().hasExtra("redpacket_redpacket_id")) {
            redpacketId = getIntent().getStringExtra("redpacket_redpacket_id");
            //设置可见以及时间倒计时
            tvMillis.setVisibility(View.VISIBLE);
            // While the label is disabled, taps on it do not reach onClick; the countdown's finish
            // callback enables it.
            tvMillis.setEnabled(false);
            ivGoBack.setVisibility(View.GONE);
            // countDown is a field initialized before onCreate runs, and its finish callback uses
            // presenter, which initView has already created.
            countDown.start();
        } else {
            tvMillis.setVisibility(View.GONE);
            ivGoBack.setVisibility(View.VISIBLE);
        }

    }

    private void initListern () {
        tvMillis.setOnClickListener(this);
        ivGoBack.setOnClickListener(this);
    }

    private void initView () {
        redPacketTitle = (TextView) findViewById(R.id.red_packet_title);
        tvMillis = (TextView) findViewById(R.id.tv_millis);
        ivGoBack = (ImageView) findViewById(R.id.iv_go_back);
        mWebView = (MyWebView) findViewById(R.id.wv_red_packet_td);
        //获取WebView的设置属性
        webSettings = mWebView.getSettings();
        //设置字号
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
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //允许通过js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //加载红包链接并监听滑动
        if (getIntent().hasExtra("redpacket_linkUrl")) {
            url = getIntent().getStringExtra("redpacket_linkUrl");
            if (isWebUrl(url)) {
                mWebView.loadUrl(url);
                mWebView.setOnMyScrollChanged(this);
            } else {
                showMsg(2,"此红包异常，请返回重试");
            }
        } else {
            showMsg(2,"此红包异常，请返回重试");
        }
        presenter = new RedPacketTDPresenter(this);
    }

    private static boolean isWebUrl(String link) {
        if (link == null) {
            return false;
        }
        String scheme = Uri.parse(link.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // Content height times the scale gives the rendered height in pixels; for example, 1000 at
        // scale 2 is 2000, and with a view height of 800 scrolled to 1200, the remainder in the
        // next line is 0.
        float webViewHeight = mWebView.getContentHeight() * mWebView.getScale();
        float webViewFinalHeight = webViewHeight - (mWebView.getHeight() + mWebView.getScrollY());
        if (webViewFinalHeight == 0) {
            //底部
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_millis :
                // An empty id means view-only mode or an already opened packet (it is cleared
                // after opening), so tapping the label just closes the page.
                if (StringUtils.isEmpty(redpacketId)) {
                    finish();
                } else {
                    // The text "打开" is the state marker set when the countdown finishes; any other
                    // text means the countdown is still running.
                    if (tvMillis.getText().toString().equals("打开")) {
                        presenter.createCode(MyApp.getSavedUser().getDiandiToken());
                    } else {
                        showMsg(0,"阅读完全文后，获得特大红包");
                    }

                }

                break;
            case R.id.iv_go_back :
                finish();
                break;
        }
    }

    /**
     * 倒计时时间
     */
    final MyTimeCount countDown = new MyTimeCount(20*1000,1000,new MyTimeCount.TimeCountListener() {
        @Override
        public void everySecond(long millisUntilFinished) {
            // Integer division drops the remainder, so 15400 shows "15秒".
            tvMillis.setText(millisUntilFinished/1000+"秒");
        }

        @Override
        public void finish() {
            tvMillis.setEnabled(true);
            tvMillis.setText("打开");
            // The captcha is requested automatically when time runs out, without waiting for a
            // tap.
            presenter.createCode(MyApp.getSavedUser().getDiandiToken());
        }
    });

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching views of a destroyed activity.
        countDown.cancel();
        super.onDestroy();
    }

    @Override
    public void showLoading(String message) {
        showDialog(message);
    }

    @Override
    public void cancelLoading() {
        closeDialog();
    }

    @Override
    public void msg(int type, String msg) {
        showMsg(type,msg);
        // Any message type other than 0 that arrives before isOpen is set swaps the countdown
        // label for the back button, so the user can leave.
        if (type != 0 && !isOpen) {
            //倒计时不可见 返回可见
            tvMillis.setVisibility(View.GONE);
            ivGoBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void createCodeSuccess(String codeStr) {
        // An empty code shows an error instead of a dialog with a blank image.
        if (!StringUtils.isEmpty(codeStr)) {
            DialogUtils.showInputCheckCodeDialog(this,"特大红包开启验证",
                    ImageCodeUtils.getInstance().createBitmap(codeStr),"取消","确认",this);
        } else {
            showMsg(1,"验证码异常");
        }
    }

    @Override
    public void checkCodeSuccess() {
        // Relies on redpacketId still holding the id; it is cleared only after opening succeeds.
        presenter.openRedPacket(MyApp.getSavedUser().getDiandiToken(),redpacketId);
    }

    @Override
    public void openRedPacketSuccess(String recordId, double cash, int redPacketType, String
            redPacketId, double integral) {
        //弹窗 红包信息 点击关闭特大红包
        DialogUtils.getRedPacketTD(this,cash + "元","所得" + integral + "个乐豆\t",this);
        //倒计时不可见 返回可见
        tvMillis.setVisibility(View.GONE);
        ivGoBack.setVisibility(View.VISIBLE);
        // With the id cleared, later label taps and back presses finish the page directly.
        redpacketId  = "";
    }

    @Override
    public void actionStart() {
    }

    @Override
    public void input0(String result) {
        // Empty input sends nothing; otherwise the trimmed answer is checked with the saved token.
        if (!StringUtils.isEmpty(result)) {
            presenter.checkCode(MyApp.getSavedUser().getDiandiToken(),result.trim());
        }
    }

    @Override
    public void onBackPressed() {
        // Back-press states: no packet means close; countdown finished but not yet opened requests
        // the captcha; once the captcha was requested, closing needs two presses; during the
        // countdown, the press is refused with a message.
        if (StringUtils.isEmpty(redpacketId)) {
            finish();
        } else if (tvMillis.getText().toString().equals("打开") && !isOpen) {
            //有红包并且没点击打开的时候
            presenter.createCode(MyApp.getSavedUser().getDiandiToken());
            // Setting isOpen here routes every later back press into the double-press branch.
            isOpen = true;
        } else if (isOpen){
            // 使用 boolean 作为判断条件
            if (!isQuit) {
                isQuit = true;
                showMsg(2,"再按一次，残忍放弃此红包");
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // 如果超过两秒则恢复原来的变量
                        isQuit = false;
                    }
                };

                // The timer clears isQuit after 2000 ms, so a second press must come within that
                // window to finish the page.
                new Timer().schedule(task, 2000);
            } else {
                // 如果两秒内连续按两次则关闭页面
                finish();
            }
        } else {
            showMsg(0,"阅读完全文后，获得特大红包");
        }
    }
}
