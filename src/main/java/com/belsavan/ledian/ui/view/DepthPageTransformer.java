/*
 * ViewPager calls transformPage for each attached page on every scroll frame with its position
 * relative to the current page, 0 centred, -1 one page left, 1 one page right. Pages at or left of
 * centre are drawn as normal, while a page to the right is held in place, faded and scaled.
 */
package com.belsavan.ledian.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition: the leaving page fades and shrinks behind the entering one.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        // Only alpha is set off screen; translation and scale keep whatever an earlier frame left.
        if (position < -1) { // 左侧屏幕外
            view.setAlpha(0f);
        } else if (position <= 0) { // 移向左侧：正常滑动
            view.setAlpha(1f);
            // Reset explicitly because the same view may have been shifted and shrunk on an
            // earlier frame while it was on the right.
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1) { // 移向右侧：淡出，缩小
            view.setAlpha(1 - position);
            // 抵消默认的滑动
            view.setTranslationX(pageWidth * -position);
            // Example: position 0.5 gives 0.75 + 0.25 * 0.5 = 0.875 scale, alpha 0.5 and a shift
            // of half the page width to the left.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // 右侧屏幕外
            view.setAlpha(0f);
        }
    }
}
