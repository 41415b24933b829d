package com.allano.chori.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.allano.chori.android.R;
import com.allano.chori.android.utils.ScreenUtil;
import com.blankj.utilcode.util.ScreenUtils;

public class TextViewPlus extends AppCompatTextView {

    private Context context;
    private int marginValue;

    public TextViewPlus(Context context) {
        super(context);
        this.context = context;
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.textViewPlus);
        // Only this constructor reads the margin (in dp). The other constructors keep 0.
        marginValue = ta.getInt(0, 0);
        ta.recycle();
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLayout() != null) {
            // The height is replaced by the estimated text height plus padding. The measured width
            // is kept.
            int line = (int) Math.ceil(getMaxLineHeight(getText().toString())) + getCompoundPaddingTop() + getCompoundPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(),
                    line);
        }
    }

    /**
     * The line count uses screen width minus margin, not the view's own width. For example, screen
     * 1080 px, margin 20 dp at density 3 gives 60 px, so 1020 px per line. Text 2500 px wide gives
     * ceil(2.45) = 3 lines. Each line break starts a new line, counted the same way.
     */
    private float getMaxLineHeight(String text) {
        float width = ScreenUtils.getScreenWidth();
        int realWidth = (int) width - ScreenUtil.dip2px(context, marginValue);
        // Empty text gives 0 lines, so the height is padding only; an empty line between breaks is one.
        int lineNum = 0;
        for (String paragraph : text.isEmpty() ? new String[0] : text.split("\n", -1)) {
            float lineWidth = getPaint().measureText(paragraph);
            lineNum += Math.max(1, (int) Math.ceil(lineWidth / realWidth));
        }
        float fontLineHeight = getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent;
        return fontLineHeight * lineNum;
    }
}
