/*
 * Serves as the entry screen. If the app has been used before and a stored user with a non-empty
 * token exists, it goes straight to MainActivity. Otherwise it builds the welcome screen: a
 * three-page image pager, a WeChat login button and an agreement link. On a first run, or whenever
 * the "isusedapp" flag is still unset, it also asks for the location, camera, storage and
 * phone-state permissions. The flag is written only when the permission result is granted, so a
 * denial makes the request repeat on the next launch. initView must run before initListener and
 * initAds, because they use the views and the WeChat API it sets up.
 */
package com.belsavan.ledian.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.ui.view.DepthPageTransformer;
import com.belsavan.ledian.utils.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WelcomeActivity.class.getSimpleName();
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private Button btnWechatLogin;
    private TextView tvLedianAgreement;
    private List<ImageView> images;
    private ViewPager viewpagerWelcomeAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The user check runs before getDiandiToken, so a missing user fails the condition without
        // calling a method on null. All three parts must hold to skip the welcome screen.
        if (MyApp.getShared().getBoolean("isusedapp") && MyApp.getSavedUser() != null
                && !StringUtils.isEmpty(MyApp.getSavedUser().getDiandiToken())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // Once the flag has been stored, later launches skip the permission request even when
            // no user is logged in.
            if (!MyApp.getShared().getBoolean("isusedapp")) {
                initPermissions();
            }
            initView();
            initListener();
            hintTitle();
            initAds();
        }
    }

    private void initPermissions() {
        // A granted result stores isusedapp = true. A denied result shows a message and leaves the
        // flag unset, so the request is made again on the next launch.
        getRxPermissions()
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean granted) {
                                   Log.e(TAG, "{accept}granted=" + granted);
                                   if (granted) {
                                       MyApp.getShared().putBoolean("isusedapp", true);
                                   } else {
                                       showMsg(1, "收红包需要定位、存储等手机权限");
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {

                               }
                           },
                        new Action() {
                            @Override
                            public void run() {

                            }
                        });
    }

    /**
     * 初始化广告栏
     */
    private void initAds() {
        // The images are built once and reused while the list still holds entries; onDestroy
        // clears the reference.
        if (images == null || images.size() <= 0) {
            images = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                ImageView iv = new ImageView(getApplicationContext());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                images.add(iv);
            }
            // 为 viewpager 绑定数据源
            images.get(0).setImageResource(R.drawable.background1);
            images.get(1).setImageResource(R.drawable.background2);
            images.get(2).setImageResource(R.drawable.background3);
        }
        PagerAdapter myAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The count is fixed at 3 to match the three ImageViews built above; getting a
                // larger position from images would fail.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page's key object is its ImageView, so the check is a plain identity
                // comparison.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container,
                                          final int position) {
                try {
                    // addView throws if the ImageView already has a parent. The exception is
                    // caught, and the same view is returned as the page key either way.
                    container.addView(images.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                try {
                    container.removeView(images.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        viewpagerWelcomeAds.setAdapter(myAdapter);
        // Passing true reverses the drawing order of the pages for the DepthPageTransformer
        // effect.
        viewpagerWelcomeAds.setPageTransformer(true, new DepthPageTransformer());
    }

    private void initListener() {
        btnWechatLogin.setOnClickListener(this);
        tvLedianAgreement.setOnClickListener(this);
    }

    private void initView() {
        viewpagerWelcomeAds = (ViewPager) findViewById(R.id.viewpager_welcome_ads);
        btnWechatLogin = (Button) findViewById(R.id.button_wechat_login);
        tvLedianAgreement = (TextView) findViewById(R.id.tv_ledian_agreement);
        // The API is created and registered with the app id here, before onClick can call sendReq
        // on it.
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_wechat_login:
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope requests the user's profile authorization; the WeChat
                // SDK returns the state string with its response.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_微信登录";
                api.sendReq(req);
                break;
            case R.id.tv_ledian_agreement:
                startActivity(new Intent(this, LedianAgreementActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the reference to the image list when the activity is destroyed.
        images = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
