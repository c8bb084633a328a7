/*
 * Runs the settings screen: it shows the installed version name and the cache size, and sends taps
 * to feedback, the agreement page, cache clearing, a version check or logout. The version check
 * goes through AppSettingPresenter, which answers via checkNewVersionSuccess; that callback opens
 * an update dialog whose download choice stores the URL in downUrls and passes it to downApk.
 * initView must run before initListener because the listeners are attached to the views it looks
 * up, and the presenter is created at the end of initView.
 */
package com.belsavan.ledian.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.presenter.AppSettingPresenter;
import com.belsavan.ledian.presenter.viewInterface.IAppSettingView;
import com.belsavan.ledian.utils.CleanMessageUtil;
import com.belsavan.ledian.utils.DialogUtils;
import com.belsavan.ledian.utils.StringUtils;

/**
 * 设置
 */
public class AppSettingActivity extends BaseActivity implements View.OnClickListener, IAppSettingView.View {
    private LinearLayout ll_feedback;
    private LinearLayout ll_help;
    private LinearLayout ll_clear_cache;
    private LinearLayout ll_checkversion;
    private Button btn_logout;
    private IAppSettingView.IAppSettingPresenter presenter;
    /**
     * Stays empty until the user accepts a download in the update dialog; once it is set,
     * checkNewVersionSuccess stops showing the dialog for this activity instance.
     */
    private String downUrls = "";
    private TextView tvCacheSize;
    private TextView tvVersionResult;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        initView();
        initListener();
        setTitleText("设置");

    }

    private void initListener() {
        ll_feedback.setOnClickListener(this);
        ll_help.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        ll_checkversion.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    private void initView() {
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        ll_checkversion = (LinearLayout) findViewById(R.id.ll_checkversion);
        tvVersionResult = (TextView) findViewById(R.id.tv_version_result);
        try {
            // If the package lookup fails, the exception is only printed and the label keeps its
            // layout text.
            tvVersionResult.setText("当前版本：V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        btn_logout = (Button) findViewById(R.id.btn_logout);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        try {
            // Errors from measuring the cache are caught so the screen still opens; the size label
            // then keeps its layout text.
            String totalCacheSize = CleanMessageUtil.getTotalCacheSize(getApplicationContext());
            tvCacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter = new AppSettingPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_checkversion:
                try {
                    // The numeric versionCode is sent as a string, so versionCode 12 becomes "12",
                    // along with the token from MyApp.getSavedUser().
                    presenter.checkNewVersion(MyApp.getSavedUser().getDiandiToken(), "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package lookup fails, the check is still sent, with "0" as the
                    // version.
                    presenter.checkNewVersion(MyApp.getSavedUser().getDiandiToken(), "0");
                    e.printStackTrace();
                }
                break;
            case R.id.ll_help:
                startActivity(new Intent(this, LedianAgreementActivity.class));
                break;
            case R.id.ll_clear_cache:
                CleanMessageUtil.clearAllCache(getApplicationContext());
                showMsg(0, "清除缓存成功");
                try {
                    // The size is measured again after clearing, so the label shows what is left
                    // and not the old figure.
                    String totalCacheSize = CleanMessageUtil.getTotalCacheSize(getApplicationContext());
                    tvCacheSize.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(this, FeadBackActivity.class));
                break;
            case R.id.btn_logout:
                // Logout runs only from the dialog's confirm action: stored user info is deleted,
                // WelcomeActivity is started and this screen is finished, so Back does not return
                // to it.
                DialogUtils.cancelLoginDialog(this, "你要退出当前账号吗?", new DialogUtils.DialogClickListener() {
                    @Override
                    public void actionStart() {
                        MyApp.deleteUserInfo();
                        startActivity(new Intent(AppSettingActivity.this, WelcomeActivity.class));
                        finish();

                    }
                });
                break;
        }
    }

    @Override
    public void showLoading(String content) {
        showDialog(content);
    }

    @Override
    public void cancelLoading() {
        closeDialog();
    }

    @Override
    public void msg(int code, String content) {
        showMsg(code, content);
    }

    @Override
    public void checkNewVersionSuccess(String version, String url, String content) {
        // The dialog opens only when version and url are both non-empty and no download has
        // started. For example, version "2" with a URL and an empty downUrls opens it, while a
        // later check after a download shows nothing. The third argument is what the dialog
        // displays, after StringUtils.replacehuanhang.
        if (!StringUtils.isEmpty(version) && !StringUtils.isEmpty(url) && StringUtils.isEmpty(downUrls)) {
            DialogUtils.showUpdataDialog(this, StringUtils.replacehuanhang(content), url, new DialogUtils.DownListener() {
                @Override
                public void downUrl(String url) {
                    downUrls = url;
                    downApk(downUrls);
                }
            });
        }
    }

    public void downApk(String url) {
        // downloadBinder is inherited and not set here; when it is null, the download request is
        // dropped without any message.
        if (downloadBinder != null) {
            downloadBinder.startDownload(url, "正在下载" + getString(R.string.app_name) + "升级包..");
        }
    }
}
