/*
 * Base for the app's screens. In onCreate each instance registers itself in a static list of live
 * activities, creates an RxPermissions helper and binds to DownloadService; onDestroy undoes the
 * binding and the registration. setContentView places the subclass layout inside a shared frame
 * with a title bar, whose back button goes through onBackPressed, which first offers the press to
 * the selected fragment. The title-bar methods use views found in setContentView, so that must run
 * first. It also offers toast messages, one reusable loading dialog, and ways to finish all or
 * some live activities.
 */
package com.belsavan.ledian.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.listener.CommonActionListener;
import com.belsavan.ledian.ui.view.LoadingDialog;
import com.belsavan.ledian.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

/*
 * 封装Activity基类：标题栏、提示、加载框、动态权限、Activity栈、下载服务
 */
public abstract class BaseActivity extends AppCompatActivity implements BackKeyFragmentListener {

    // 存活的Activity
    private static final List<Activity> activityStack = new ArrayList<>();

    private View titleBar;                              //标题栏
    private TextView tvTitle;                           //标题
    private TextView tvRightMenu;                       //右侧菜单
    private LoadingDialog dialog;                       //提示框
    private RxPermissions rxPermissions;                //动态权限管理
    protected BaseFragment selectedFragment;            //当前显示的Fragment
    /**
     * Null until the service connection reports in, and again after it drops, so callers must
     * check it before use.
     */
    protected DownloadService.DownloadBinder downloadBinder;    //下载服务

    private ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds because DownloadService.onBind returns its DownloadBinder.
            downloadBinder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadBinder = null;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the static list holds only activities that have
        // been created and not yet destroyed.
        activityStack.add(this);

        //初始化动态权限管理类
        rxPermissions = new RxPermissions(this);

        //绑定下载服务
        bindService(new Intent(this, DownloadService.class), downloadConnection, Context.BIND_AUTO_CREATE);

        ViseLog.w("--" + getClass().getSimpleName() + ":onCreate--");
    }

    /**
     * 内容布局放在标题栏下面
     */
    @Override
    public void setContentView(int layoutResID) {
        // The base layout is set first and its title views are cached for the title methods; the
        // caller's layout is then inflated into the base_content frame and attached.
        super.setContentView(R.layout.layout_base_title);
        titleBar = findViewById(R.id.base_title_bar);
        tvTitle = (TextView) findViewById(R.id.base_title_text);
        tvRightMenu = (TextView) findViewById(R.id.base_title_right);
        findViewById(R.id.base_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through this class's onBackPressed, so the selected fragment still gets the
                // press first.
                onBackPressed();
            }
        });
        FrameLayout content = (FrameLayout) findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    public RxPermissions getRxPermissions() {
        return rxPermissions;
    }

    /**
     * *************************标题栏**********************************
     */

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    //隐藏标题栏
    public void hintTitle() {
        titleBar.setVisibility(View.GONE);
    }

    //右侧菜单，点击回调action()
    public void showRightMenu(String text, final CommonActionListener listener) {
        tvRightMenu.setText(text);
        tvRightMenu.setVisibility(View.VISIBLE);
        tvRightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling showRightMenu again replaces this click handler with one for the new
                // listener.
                listener.action();
            }
        });
    }

    public void isShowRightMenu(boolean isShow) {
        // Only toggles visibility; the text and click handler from showRightMenu stay.
        tvRightMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * *************************共有方法**********************************
     */

    public void showMsg(int TYPE, String msg) {
        // 0 shows success, 1 error, anything else an info toast.
        switch (TYPE) {
            case 0:
                ToastUtils.showSuccessSingleMsg(MyApp.getApp().getApplicationContext(), msg);
                break;
            case 1:
                ToastUtils.showErrorSingleMsg(MyApp.getApp().getApplicationContext(), msg);
                break;
            default:
                ToastUtils.showInfoSingleMsg(MyApp.getApp().getApplicationContext(), msg);
                break;
        }
    }

    /**
     * Reuses a single dialog and only updates its message on later calls.
     */
    public void showDialog(String msg) {
        if (dialog != null) {
            dialog.setMsg(msg);
        } else {
            dialog = new LoadingDialog(this, msg);
        }
        dialog.show();
    }

    public void closeDialog() {
        // Does nothing if showDialog was never called.
        if (dialog != null)
            dialog.close();
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        // Sets the fragment that onBackPressed consults; passing null sends back presses straight
        // to the activity.
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the back press first; false leaves it to the activity.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * *************************Activity栈**********************************
     */

    public void finishAllActivity() {
        // Loops over a copy so changes to the shared list, such as onDestroy removing finished
        // activities, can't disturb the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // Clears at once rather than waiting for each onDestroy; the later removals then find
        // nothing to remove.
        activityStack.clear();
    }

    //关闭栈中cls类的其它Activity
    public void finishOtherClass(Activity self, Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Compares exact classes, so subclasses of cls are kept, and the calling activity is
            // never finished.
            if (activity != self && activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the bindService call in onCreate.
        unbindService(downloadConnection);
        activityStack.remove(this);
        ViseLog.w("--" + getClass().getSimpleName() + ":onDestroy--");
        super.onDestroy();
    }
}
