/*
 * Reads the screen width in pixels and captures the current window as a bitmap with the status bar
 * area cut off the top.
 */
package com.belsavan.ledian.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 屏幕相关
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 当前界面截图，去掉状态栏
     */
    public static Bitmap snapShotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a width or height of zero makes createBitmap
        // throw IllegalArgumentException.
        Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is taken as the status bar height; a 1080 by 1920 decor
        // view with a top of 72 yields a 1080 by 1848 bitmap.
        int statusBarHeight = frame.top;
        Bitmap bitmap = Bitmap.createBitmap(full, 0, statusBarHeight, view.getWidth(), view.getHeight() - statusBarHeight);
        // createBitmap can return the source itself when the crop covers all of it, as with a top
        // of 0, so the full bitmap is recycled only when a new one was made.
        if (bitmap != full) {
            full.recycle();
        }
        return bitmap;
    }
}
