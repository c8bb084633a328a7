/*
 * Lays out clickable tag labels in rows that wrap at the screen width. initViews inflates one item
 * per string and adds its measured width plus a 10 px margin to a running total. When the total
 * passes the screen width, it commits the row and handles the same string again in a new row. The
 * context must be an Activity, because the screen width is read through its window manager.
 */
package com.belsavan.ledian.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.listener.CommonItemOnClickListener;

import java.util.Arrays;
import java.util.List;

public class SearchTipsGroupView extends LinearLayout {

    /**
     * Used both for inflation and, cast to Activity, for the screen width.
     */
    private Context context;

    public SearchTipsGroupView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 初始化控件
     * @param arr
     */
    public void initViews(String[] arr, CommonItemOnClickListener listener) {
        // Wrapping uses the full screen width, not this view's width, so parent padding is not
        // counted.
        int width = getScreenWidth();
        int row = 10;//每行的边距
        int totalWidth = 0;//总共的宽度
        LinearLayout layout = null;
        LayoutParams params = null;

        // Starts true so the first string creates the first row.
        boolean isChangeLine = true;
        for (int i = 0; i < arr.length; i++) {
            if (isChangeLine) {// 如果换行创建新的line布局并设置Params
                layout = new LinearLayout(context);
                layout.setOrientation(HORIZONTAL);
                // Each row gets its own params with a 10 px top gap; they are kept and used when
                // that row is added.
                params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = 10;//设置line之间的间距
            }

            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_tab, null);
            TextView label_tag = (TextView) view.findViewById(R.id.text);
            label_tag.setText(arr[i]);
            // The index in arr, captured for the click callback.
            final int position = i;
            label_tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });

            LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            params2.leftMargin = row;
            // Measures the label TextView, not the inflated root, and adds its left margin.
            int leng = getViewWidth(label_tag) + row;// 添加布局后总共的宽度
            totalWidth += leng;
            // With a 720 px screen, a total of 650 and an 80 px label, 650 + 90 = 740 > 720, so
            // the row is committed and i steps back so the same string starts the next row. The
            // child-count check puts an over-wide label alone on an empty row, so the loop still
            // moves on.
            if (totalWidth > width && layout.getChildCount() > 0) {
                isChangeLine = true;
                totalWidth = 0;
                addView(layout, params);
                i -= 1; // 回退一个
            } else {
                isChangeLine = false;
                layout.addView(view, params2);
            }

        }
        // The last row is never added inside the loop, so it is added here; no tips make no row.
        if (layout != null) {
            addView(layout, params);//加入列表
        }
    }

    /**
     * Converts to String[] and delegates; click positions are list indexes. Neither overload
     * removes existing rows, so repeated calls append.
     */
    public void initViews(List<String> list, CommonItemOnClickListener listener) {
        Object[] array = list.toArray();
        String[] strings;
        strings = Arrays.copyOf(array, array.length, String[].class);
        initViews(strings, listener);
    }

    // 获取屏幕的宽度
    private int getScreenWidth() {
        // Throws ClassCastException if the context is not an Activity.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    // 获取view的宽度
    private int getViewWidth(View v) {
        // An UNSPECIFIED spec with size 0 gives the view's natural, unconstrained width.
        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        int width = v.getMeasuredWidth();
        return width;

    }
}
