/*
 * Image preview screen that saves what is on screen as a JPG after two taps. The first single tap
 * hides the top bar and shows a prompt. A tap while the bar is hidden takes a screenshot without
 * the status bar and writes it under mCacheFileName at quality 100. isSave blocks another save for
 * one second.
 */
package com.belsavan.ledian.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lzy.imagepicker.ui.ImagePreviewBaseActivity;
import com.belsavan.ledian.R;
import com.belsavan.ledian.utils.BitmapUtils;
import com.belsavan.ledian.utils.DateUtil;
import com.belsavan.ledian.utils.ScreenUtils;
import com.belsavan.ledian.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带保存功能的图片预览界面
 */
public class MyImagePreviewSaveDelActivity extends ImagePreviewBaseActivity {
    /**
     * Guard against repeated saves: set before saving and cleared by a timer 1000 ms later on the
     * timer's own thread.
     */
    private boolean isSave;
    private String mPictureFileName;
    private final String mCacheFileName = "Ledian";

    @Override
    public void onImageSingleTap() {
        // The top bar must already be hidden before a save, so it does not appear in the
        // screenshot.
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out));
            topBar.setVisibility(View.GONE);
            tintManager.setStatusBarTintResource(0);

            ToastUtils.showInfoSingleMsg(MyImagePreviewSaveDelActivity.this, "再点击一次保存当前图片");

        } else {
            if (isSave) {
                ToastUtils.showInfoSingleMsg(getApplicationContext(), "请勿重复点击保存图片！");
            } else {
                isSave = true;
                // 截屏保存图片
                Bitmap bitmap = ScreenUtils.snapShotWithoutStatusBar(MyImagePreviewSaveDelActivity.this);
                // The file name is built from the current time, formatted by DateUtil.long2time,
                // between a fixed prefix and a .jpg suffix.
                mPictureFileName = "ledianPic" + DateUtil.long2time(System.currentTimeMillis()) + ".jpg";
                // The success toast adds whatever writeBimapToJPGFile returns and is shown
                // whatever that value is.
                ToastUtils.showSuccessSingleMsg(MyImagePreviewSaveDelActivity.this, "当前图片保存成功！" +
                        BitmapUtils.writeBimapToJPGFile(bitmap, mPictureFileName, mCacheFileName, 100));
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isSave = false;
                    }
                };
                new Timer().schedule(task, 1000);
            }
        }
    }
}
