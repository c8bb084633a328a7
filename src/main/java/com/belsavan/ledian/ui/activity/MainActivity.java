/*
 * Hosts the app's three bottom tabs (home, red packet, mine) in the R.id.content container and
 * switches between them with fragment transactions that hide the current fragment and then add or
 * show the target. Each toXxxFragment method sets the tab icon selection and the navigation bar's
 * visibility, creates its fragment on first use, then hands off to addOrShowFragment, which keeps
 * currentFragment in step. Once onSaveInstanceState has run, a flag makes later transactions
 * commit with state loss allowed instead of the normal commit. The activity also stores the user's
 * LatLng for other code to read, forwards APK download requests to the inherited download binder,
 * and turns the back key into "go home first, then press twice to quit".
 */
package com.belsavan.ledian.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.ui.fragment.HomeFragment;
import com.belsavan.ledian.ui.fragment.MineFragment;
import com.belsavan.ledian.ui.fragment.RedPacketFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextMessage;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * 记录当前用户地理位置
     */
    private LatLng myLatLng;
    /**
     * Set in onSaveInstanceState and never cleared in this class, so once state has been saved,
     * every later transaction here uses commitAllowingStateLoss.
     */
    private boolean isSaveInstanceState;// 是否已调用过onSaveInstanceState

    private LinearLayout navigation;
    private ImageView ivHome, ivRedPacket, ivMine;
    private HomeFragment homeFragment;// 首页
    private RedPacketFragment redPacketFragment;// 发红包
    private MineFragment mineFragment;// 我的
    /**
     * The fragment now shown in R.id.content; addOrShowFragment hides it before showing the next
     * one, so it must be non-null before any tab switch.
     */
    private Fragment currentFragment;// 显示的是哪个frgament

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hintTitle();
        initView();

        // A recreated activity takes back the fragments that the fragment manager restored, and
        // the one not hidden stays current.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                homeFragment = (HomeFragment) fragment;
            } else if (fragment instanceof RedPacketFragment) {
                redPacketFragment = (RedPacketFragment) fragment;
            } else if (fragment instanceof MineFragment) {
                mineFragment = (MineFragment) fragment;
            } else {
                continue;
            }
            if (!fragment.isHidden()) {
                currentFragment = fragment;
            }
        }
        // 初始化HomeFragment，默认加载
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        // Adds home as the first visible fragment; only then is currentFragment set, and the later
        // hide(currentFragment) calls rely on that.
        if (!homeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, homeFragment).commit();
            currentFragment = homeFragment;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is recorded before the super call, so no transaction started after this point
        // uses a plain commit, which fails once state is saved.
        isSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing while the inherited downloadBinder is null; otherwise it starts the download
     * with a progress message built from the app name.
     */
    public void downApk(String download_url) {
        if (downloadBinder != null) {
            downloadBinder.startDownload(download_url, "正在下载" + getString(R.string.app_name) + "升级包..");
        }
    }


    public LatLng getMyLatLng() {
        return myLatLng;
    }

    public void setMyLatLng(LatLng myLatLng) {
        this.myLatLng = myLatLng;
    }

    private void initView() {
        mTextMessage = (TextView) findViewById(R.id.message);
        navigation = (LinearLayout) findViewById(R.id.navigation);
        navigation.findViewById(R.id.navigation_home).setOnClickListener(this);
        navigation.findViewById(R.id.navigation_redPacket).setOnClickListener(this);
        navigation.findViewById(R.id.navigation_mine).setOnClickListener(this);
        ivHome = (ImageView) navigation.findViewById(R.id.iv1);
        ivRedPacket = (ImageView) navigation.findViewById(R.id.iv2);
        ivMine = (ImageView) navigation.findViewById(R.id.iv3);

        // Matches the home fragment that onCreate adds, so the home icon starts selected.
        ivHome.setSelected(true);
        ivRedPacket.setSelected(false);
        ivMine.setSelected(false);
    }


    @Override
    public void onClick(View v) {
        // The title text is set before switching, so it matches the tab even when
        // addOrShowFragment returns early because that tab is already current.
        switch (v.getId()) {
            case R.id.navigation_home:
                mTextMessage.setText(R.string.title_home);
                toHomeFragment();
                break;
            case R.id.navigation_redPacket:
                mTextMessage.setText(R.string.title_redPacket);
                toRedPacketFragment();
                break;
            case R.id.navigation_mine:
                mTextMessage.setText(R.string.title_mine);
                toMineFragment();
                break;
        }
    }

    public void toMineFragment() {
        navigation.setVisibility(View.VISIBLE);

        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }

        ivHome.setSelected(false);
        ivRedPacket.setSelected(false);
        ivMine.setSelected(true);

        addOrShowFragment(getSupportFragmentManager().beginTransaction(), mineFragment);
    }

    public void toRedPacketFragment() {
        // The navigation bar is hidden on the red packet screen; onBackPressed and toHomeFragment
        // make it visible again.
        navigation.setVisibility(View.GONE);
        ivHome.setSelected(false);
        ivRedPacket.setSelected(true);
        ivMine.setSelected(false);

        if (redPacketFragment == null) {
            redPacketFragment = new RedPacketFragment();
        }

        addOrShowFragment(getSupportFragmentManager().beginTransaction(), redPacketFragment);
    }

    public void toHomeFragment() {
        navigation.setVisibility(View.VISIBLE);
        ivHome.setSelected(true);
        ivRedPacket.setSelected(false);
        ivMine.setSelected(false);

        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), homeFragment);
    }

    /**
     * Hides currentFragment and then adds the target on its first visit or shows it if it is
     * already added. For example, going from home to mine adds MineFragment, and going from mine
     * back to home shows the existing HomeFragment.
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
        // Choosing the tab that is already current makes no transaction, so the visible fragment
        // is never hidden and shown in the same step.
        if (currentFragment == fragment) return;
        if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
            if (isSaveInstanceState) {
                transaction.hide(currentFragment).add(R.id.content, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).add(R.id.content, fragment).commit();
            }
        } else {
            if (isSaveInstanceState) {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commit();
            }
            // 从红包页面跳到首页 请求红包圈图标
            if ((currentFragment instanceof RedPacketFragment) && (fragment instanceof HomeFragment)) {
                homeFragment.requestRedPacketCircle();
            }
        }
        // Updated only after the commit call, so the hide above acts on the previous fragment.
        currentFragment = fragment;
    }

    /**
     * Removes the current red packet fragment and drops the reference, so toRedPacketFragment
     * builds a new RedPacketFragment and adds it as a fresh page.
     */
    public void reLoadRedPacketFragView() {
        // 移除并重新加载红包页面
        if (isSaveInstanceState) {
            getSupportFragmentManager().beginTransaction().remove(redPacketFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().remove(redPacketFragment).commit();
        }

        if (redPacketFragment != null) {
            redPacketFragment = null;
        }
        toRedPacketFragment();
    }

    /**
     * Set by the first back press on home and cleared by a timer 2000 ms later; a second press
     * while it is true exits.
     */
    private boolean isQuit = false;
    @Override
    public void onBackPressed() {
        // 对返回键进行处理
        if (currentFragment != null) {
            // From any tab other than home, back returns to home instead of starting the quit
            // sequence.
            if (!(currentFragment instanceof HomeFragment)) {
                toHomeFragment();
                return;
            }
        }

        if (!isQuit) {
            isQuit = true;
            showMsg(0, "再按一次退出");
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    isQuit = false;
                }
            };
            // The task runs on the Timer's own thread, so isQuit is reset off the main thread.
            new Timer().schedule(task, 2000);
        } else {
            // Second press inside the window: closes all activities through the base class, then
            // ends the process.
            finishAllActivity();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
            finish();
        }

    }
}
