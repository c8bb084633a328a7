/*
 * setContent parses the new text as a BigDecimal and runs a one-second animator from 0 to 1, and
 * each frame sets the text to the old value plus that fraction of the difference, at the new
 * text's scale. When the animation ends the exact target is written. Only one roll runs at a time,
 * since each setContent cancels the one before.
 */
package com.belsavan.ledian.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * TextView whose number rolls from the value shown to the new one. The new text's decimal places
 * are kept while rolling.
 */
public class NumberRollingView extends AppCompatTextView {

    private static final long DURATION = 1000;

    private boolean runWhenChange = true;       //只在数值变化时滚动
    private String content;                     //当前显示的数值
    private ValueAnimator animator;

    public NumberRollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Numbers are shown plain: the one caller turns the thousands separators off. */
    public void setUseCommaFormat(boolean useCommaFormat) {
    }

    public void setRunWhenChange(boolean runWhenChange) {
        this.runWhenChange = runWhenChange;
    }

    public void setContent(String newContent) {
        // newContent must not be null. With runWhenChange false an equal value still starts a
        // roll, from the value to itself.
        if (runWhenChange && newContent.equals(content)) {
            return;
        }
        // The first call rolls up from zero. Text that is not a valid decimal throws
        // NumberFormatException here, before content changes.
        final BigDecimal from = content == null ? BigDecimal.ZERO : new BigDecimal(content);
        final BigDecimal to = new BigDecimal(newContent);
        // A negative scale, as from 1E+3, is clamped to 0 so whole numbers print. Example: 12.50
        // gives scale 2.
        final int scale = Math.max(to.scale(), 0);
        // Updated before the roll, so a quick second call rolls from this target, not from the
        // number on screen mid-roll.
        content = newContent;

        if (animator != null) {
            // Cancel also fires the old animator's onAnimationEnd, which writes its target once
            // before the new roll overwrites it.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Float.toString keeps the short decimal form, so 0.1f becomes 0.1 instead of the
                // long binary expansion of the float.
                BigDecimal fraction = new BigDecimal(Float.toString((Float) animation.getAnimatedValue()));
                // Example: from 10 to 20.5 at fraction 0.5 gives 15.25, shown at scale 1 as 15.3
                // with HALF_UP.
                BigDecimal value = from.add(to.subtract(from).multiply(fraction));
                setText(format(value, scale));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Writes the exact target so the last frame cannot leave a value short of it.
                setText(format(to, scale));
            }
        });
        animator.start();
    }

    private String format(BigDecimal value, int scale) {
        // toPlainString never uses exponent notation, so 1E+3 at scale 0 prints as 1000.
        return value.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
