/*
 * Draws a title and a price as two runs of text on one line, each with its own size and colour,
 * either left-aligned or right-aligned. The price is the currency symbol from a string resource
 * followed by the view's text. On each draw, onDraw asks computeTextSize to shrink both sizes from
 * their attribute defaults until the two runs fit the view's width, then measures and draws with
 * the sizes it stored. Sizes, colours, title and alignment are read once from the PriceText
 * attributes in the constructor.
 */
package com.belsavan.ledian.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.belsavan.ledian.R;
import com.belsavan.ledian.utils.DensityUtils;

public class PriceTextView extends AppCompatTextView {

    public static String TAG = PriceTextView.class.getSimpleName();

    /**
     * Actual text sizes used for drawing
     */
    private float mAmountTitleTsActual;
    private float mAmountNumTsActual;

    /**
     * Starting sizes in pixels from getDimension; computeTextSize never changes these, so every
     * draw starts shrinking from them again.
     */
    private float mAmountTitleTsDef;//default
    private float mAmountNumTsDef;//default


    private int mAmountTitleColor;
    private int mAmountNumColor;

    private String mAmountTitleStr;
    private String mCurrencySymbolStr;

    /**
     * In sp, passed through DensityUtils.sp2px on every loop check; only the price size is tested
     * against it.
     */
    private static final int MIN_NUM_TEXT_SIZE = 10;
    /**
     * Separate paint for trial measurements, so trying sizes in the loop does not change
     * getPaint() before drawing.
     */
    private Paint mPaint = null;
    /**
     * When true the title starts at x = 0 with the price right after it; when false the price ends
     * at the view's right edge and the title sits just before it.
     */
    private boolean mIsLeft = false;

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();

        // Read every attribute before the recycle call below; the TypedArray must not be used
        // after it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PriceText);

        // Both sizes default to 40 px.
        mIsLeft = ta.getBoolean(R.styleable.PriceText_isLeft, false);
        mAmountTitleColor = ta.getColor(R.styleable.PriceText_titleColor, context.getResources().getColor(R.color.color_black_3d444d));
        mAmountNumColor = ta.getColor(R.styleable.PriceText_numColor, context.getResources().getColor(R.color.color_black_3d444d));

        mAmountTitleTsDef = ta.getDimension(R.styleable.PriceText_titleSize, 40);
        mAmountNumTsDef = ta.getDimension(R.styleable.PriceText_numSize, 40);
        mAmountTitleStr = ta.getString(R.styleable.PriceText_priceTitle);
        // A missing title becomes empty so the measureText and length calls in layout and drawing
        // get a string.
        if(mAmountTitleStr==null){
            mAmountTitleStr="";
        }
        ta.recycle();
        mCurrencySymbolStr = context.getResources().getString(R.string.shopping_cart_currency_symbol);


    }

    /**
     * Lowers both sizes one pixel at a time until they fit or the price size hits the minimum. For
     * example, width 300 with a 6-character price and a 5-character title reserves 1.2 × 11 = 13.2
     * px, so the two measured widths must total under 286.8. The title size is never checked
     * against the minimum and can go lower than the price size.
     */
    private void computeTextSize(float width, String str, float amountNumTs, float amountTextTs) {
        // Use the view's typeface so the trial widths match the text that is actually drawn.
        mPaint.setTypeface(getPaint().getTypeface());
        while (true) {
            mPaint.setTextSize(amountNumTs);
            float amountNumWidth = mPaint.measureText(str);
            mPaint.setTextSize(amountTextTs);
            float amountTextWidth = mPaint.measureText(mAmountTitleStr);
            if (amountNumTs <= DensityUtils.sp2px(getContext(), MIN_NUM_TEXT_SIZE) ||
                    width - 1.2f * (str.length() + mAmountTitleStr.length()) > amountNumWidth + amountTextWidth) {
                break;
            }
            // Both sizes drop by the same step, so the gap between them stays fixed rather than
            // their ratio.
            amountNumTs--;
            amountTextTs--;
        }
        //需正确的返回值(此变量会在其他方法中使用到)
        mAmountNumTsActual = amountNumTs;
        mAmountTitleTsActual = amountTextTs;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String str = mCurrencySymbolStr + getText().toString();
        // Recomputed on every draw from the current width and text, so text or size changes take
        // effect on the next draw.
        computeTextSize(getWidth(), str, mAmountNumTsDef, mAmountTitleTsDef);
        getPaint().setTextSize(mAmountTitleTsActual);
        float amountTextWidth = getPaint().measureText(mAmountTitleStr);
        getPaint().setTextSize(mAmountNumTsActual);
        float amountNumWidth = getPaint().measureText(str);

        getPaint().setTextSize(mAmountTitleTsActual);
        getPaint().setColor(mAmountTitleColor);
        // The baseline is half the height plus a third of the text size, which roughly centres
        // each run vertically; getHeight() / 2 is integer division.
        if (mIsLeft) {
            canvas.drawText(mAmountTitleStr, 0, getHeight() / 2 + mAmountTitleTsActual / 3, getPaint());
        } else {
            // Right alignment: the title starts where the title-plus-price width, counted back
            // from the right edge, begins.
            canvas.drawText(mAmountTitleStr, getWidth() - amountTextWidth - amountNumWidth, getHeight() / 2 + mAmountTitleTsActual / 3, getPaint());
        }

        getPaint().setTextSize(mAmountNumTsActual);
        getPaint().setColor(mAmountNumColor);
        if (mIsLeft) {
            canvas.drawText(str, amountTextWidth, getHeight() / 2 + mAmountNumTsActual / 3, getPaint());
        } else {
            canvas.drawText(str, getWidth() - amountNumWidth, getHeight() / 2 + mAmountNumTsActual / 3, getPaint());
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
