/*
 * Full-screen popup over a dimmed background with two choices and a cancel option. Tapping a
 * choice dismisses the popup and then calls that choice's listener. Cancel, or a touch released
 * above the panel layout, only dismisses it.
 */
package com.belsavan.ledian.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsavan.ledian.R;

/**
 * 性别选择弹窗。
 *
 */

public class TakePhotoPopWin extends PopupWindow {

    private View view;
    private Context mContext;

    private TextView tvMan;
    private TextView tvWoman;
    private TextView tvCancel;


    /**
     * Both listeners are called directly when their option is tapped, so they must be non-null by
     * then.
     */
    public TakePhotoPopWin(final Context context,final SelectManOnClickListener manListener, final SelectWomanOnClickListener womanListener) {
        super();
        view = LayoutInflater.from(context).inflate(R.layout.pop_layout_select_sex_1, null);

        tvMan = (TextView) view.findViewById(R.id.pop_tv_man);
        tvWoman = (TextView) view.findViewById(R.id.pop_tv_woman);
        tvCancel = (TextView) view.findViewById(R.id.pop_tv_cancel);

        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        //切换为男生模式
        tvMan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismiss before the callback, so the callback runs with the popup already closed.
                dismiss();
                manListener.selectMan();
            }
        });

        //切换为女生模式
        tvWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                womanListener.selectWoman();
            }
        });

        this.setOutsideTouchable(true);
        // Touches that reach the root are consumed; ACTION_UP with y above the panel's top
        // dismisses. If the panel top is at 900 and the finger lifts at y = 400, the popup closes;
        // lifting at 1000 keeps it open.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height=view.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });

        // 设置View
        this.setContentView(view);
        // 设置宽高
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        // 设置能获得焦点
        this.setFocusable(true);
        // 弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        //设置动画
        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * One single-method callback per choice, fired after dismissal.
     */
    public interface SelectManOnClickListener{
        void selectMan();
    }

    public interface SelectWomanOnClickListener{
        void selectWoman();
    }

}
