/*
 * Loads the user's invite share data, shows their earnings and radius, renders the share link as a
 * QR code, and lets the user share the link to one of two targets or save the QR image. initData
 * asks the presenter for the data, and getShareUrlSuccess stores title, message, icon and link and
 * builds mBitmap. The click handlers read those fields and re-request the data when they are
 * missing. Share results return through the IResultListener callbacks as toast messages.
 */
package com.belsavan.ledian.ui.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.encoding.EncodingHandler;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.Result;
import com.belsavan.ledian.listener.IResultListener;
import com.belsavan.ledian.presenter.SharePresenter;
import com.belsavan.ledian.presenter.viewInterface.IShareContract;
import com.belsavan.ledian.utils.BitmapUtils;
import com.belsavan.ledian.utils.StringUtils;
import com.belsavan.ledian.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 文件描述：分享好友 页面
 */
public class ShareFriendActivity extends BaseActivity implements View.OnClickListener,
        IResultListener, IShareContract.View{

    private TextView tvStudentIncome, tvMyArea;
    private ImageView ivScanCode;
    private LinearLayout llSaveQcode,llWechatFriend,llWechartCircle;
    //网络加载的数据
    private String title,message,icon,shareUrl;
    //二维码
    private Bitmap mBitmap;
    /**
     * Stays true for 5 seconds after a save, and taps during that window only show a warning.
     */
    private boolean isSave;//防止重复点击保存
    private IShareContract.ISharePresenter presenter;

    /**
     * Directory name passed to BitmapUtils, while mPictureFileName is rebuilt on each save.
     */
    private final String mCacheFileName = "Ledian";
    private String mPictureFileName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friend);
        initView();
        setTitleText("邀请好友");
        initListener();
        // initData must come after initView, which creates the presenter.
        initData();
    }

    private void initData () {
        presenter.getShareUrl(MyApp.getSavedUser().getDiandiToken());
    }

    private void initListener () {
        llWechatFriend.setOnClickListener(this);
        llSaveQcode.setOnClickListener(this);
        llWechartCircle.setOnClickListener(this);
    }

    private void initView () {
        tvStudentIncome = (TextView) findViewById(R.id.tv_student_income);
        tvMyArea = (TextView) findViewById(R.id.tv_my_area);
        ivScanCode = (ImageView) findViewById(R.id.iv_scan_code);
        llSaveQcode = (LinearLayout) findViewById(R.id.ll_save_qcode);
        llWechatFriend = (LinearLayout) findViewById(R.id.ll_wechat_friend);
        llWechartCircle = (LinearLayout) findViewById(R.id.ll_wechart_circle);

        presenter = new SharePresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_wechat_friend :
                // The index passed to the presenter picks the share target, 0 here and 1 for the
                // other button, and this activity receives the share result callbacks.
                if (!StringUtils.isEmpty(shareUrl)) {
                    // 0是微信好友 1是微信朋友圈
                    presenter.shareUrl(getApplicationContext(),title,message,icon,shareUrl,0,this);
                } else {
                    showMsg(2,"分享链接丢失，请稍后重试");
                    presenter.getShareUrl(MyApp.getSavedUser().getDiandiToken());
                }
                break;
            case R.id.ll_save_qcode :
                // mBitmap stays null until getShareUrlSuccess has built it, so an early tap
                // refetches the data instead.
                if (mBitmap == null) {
                    showMsg(2,"分享链接丢失，请稍后重试");
                    presenter.getShareUrl(MyApp.getSavedUser().getDiandiToken());
                } else{
                    if (!isSave) {
                        isSave = true;
                        try {
                            // The name embeds the app versionCode; for example, versionCode 12
                            // gives "ledianQcode12.jpg", so every save within one version uses the
                            // same name.
                            mPictureFileName = "ledianQcode" + getPackageManager()
                                    .getPackageInfo(getPackageName(), 0)
                                    .versionCode + ".jpg";
                            // The toast appends whatever writeBimapToJPGFile returns to the
                            // success text; JPEG quality is 100.
                            ToastUtils.showSuccessSingleMsg(this, "分享二维码保存成功！"
                                    + BitmapUtils.writeBimapToJPGFile(mBitmap, mPictureFileName,
                                    mCacheFileName, 100));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // The reset is scheduled after the try block, so isSave clears after 5000
                        // ms even when the package lookup threw.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                isSave = false;
                            }
                        };
                        Timer timer = new Timer();
                        timer.schedule(timerTask,5000);
                    } else {
                        ToastUtils.showInfoSingleMsg(getApplicationContext(), "请勿重复点击保存二维码！");
                    }
                }
                break;
            case R.id.ll_wechart_circle :
                if (!StringUtils.isEmpty(shareUrl)) {
                    // 0是微信好友 1是微信朋友圈
                    presenter.shareUrl(getApplicationContext(),title,message,icon,shareUrl,1,this);
                } else {
                    showMsg(2,"分享链接丢失，请稍后重试");
                    presenter.getShareUrl(MyApp.getSavedUser().getDiandiToken());
                }
                break;
        }
    }

    @Override
    public void success(Result result) {
        // success and requestFinish both only show messages; the share itself is started by the
        // presenter.
        showMsg(0,"跳转到微信分享");
    }

    @Override
    public void requestError(Throwable error) {
        showMsg(2,"分享失败，请返回重试");
    }

    @Override
    public void resultIsNull() {
        showMsg(2,"分享失败，请返回重试");
    }

    @Override
    public void requestFinish() {
        showMsg(0,"正跳转到微信分享...");
    }

    @Override
    public void showLoading(String hint) {
        showDialog(hint);
    }

    @Override
    public void cancelLoading() {
        closeDialog();
    }

    @Override
    public void msg(int flag, String msg) {
        showMsg(flag,msg);
    }

    @Override
    public void getShareUrlSuccess(String title, String message, String icon, String shareUrl,
                                   double radius, double accumulativeCoin) {
        this.title = title;
        this.message = message;
        this.icon = icon;
        this.shareUrl = shareUrl;
        // The double values are concatenated as text, so 3 shows "3.0元" and 12.5 shows "12.5元".
        tvStudentIncome.setText(accumulativeCoin + "元");
        tvMyArea.setText(radius + "米");
        //创建二维码
        mBitmap = EncodingHandler.createQRCode(shareUrl,500,500, BitmapFactory.decodeResource
                (getResources(),R.drawable.ic_launcher));
        ivScanCode.setImageBitmap(mBitmap);

    }

    @Override
    public void shareUrlSuccess() {
    }
}
