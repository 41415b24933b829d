/*
 * Draws the singer's pitch line as a scrolling strip. updateFreq appends one bar per value, in the
 * app's main colour, to the LinearLayout given through setLinearLayout, positioned by frequency. A
 * linear Scroller advanced in computeScroll moves the strip across. Unlike SingBaseView,
 * end-of-strip scrolls target the full child width, not that width minus the screen width. Touch
 * events are consumed, so the user cannot drag it.
 */
package com.allano.chori.android.sing;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.allano.chori.android.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class SingScoreView extends HorizontalScrollView {

    private Context mContext;
    private LinearLayout linearLayout;
    private Scroller mScroller;

    private int maxFreq = 800;
    //频谱的个数，总数
    private int mSpectrumNum = 10;
    private int itemWidth = 0;


    public SingScoreView(Context context) {
        super(context);
        init(context);
    }

    public SingScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // 匀速滚动
        mScroller = new Scroller(mContext, new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });
        // This matches SingBaseView's bar width on the same screen: screen width divided by ten.
        itemWidth = ScreenUtils.getScreenWidth() / mSpectrumNum;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public void updateFreq(double freq) {
        try {
            // A missing layout throws inside createLineView; the exception is printed and that
            // value is simply not drawn.
            createLineView(freq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scrollToEnd(int newHeight) {
        // The duration arrives as newHeight, and the scroll is by the child's full measured width
        // from the current position.
        smoothScrollBySlow(getChildAt(0).getMeasuredWidth(), 0, newHeight);
    }

    public void scrollToEnd(int newX, int duration) {
        smoothScrollBySlow(newX, 0, duration);
    }

    public void smoothScrollToSlow(int duration) {
        // The absolute target is the child's full width. HorizontalScrollView.scrollTo clamps the
        // value, so the strip stops at its right edge.
        smoothScrollToSlow(getChildAt(0).getMeasuredWidth(), 0, duration);
    }

    /**
     * @param destX     最终的x距离
     * @param destY     最终的y距离
     * @param duration 滚动的时长
     */
    public void smoothScrollToSlow(int destX, int destY, int duration) {
        int curx = getScrollX();
        smoothScrollBySlow(destX - curx, destY - getScrollY(), duration);
    }

    /**
     * 滑行的x/y距离
     */
    public void smoothScrollBySlow(int dx, int dy, int duration) {
        //设置mScroller的滚动偏移量
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();//这里必须调用invalidate()才能保证computeScroll()会被调用，否则不一定会刷新界面，看不到滚动效果
    }

    private void createLineView(double value) throws Exception {
        View view = new View(mContext);
        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.main_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, SizeUtils.dp2px(5));
        params.setMargins(0, getCoordinateY(value), 0, 0);
        view.setLayoutParams(params);
        linearLayout.addView(view);
    }

    public void clearLines() {
        linearLayout.removeAllViews();
    }

    public void setScrollFinish(boolean finish) {
        // Passing true freezes the strip at its current offset, because computeScroll then finds
        // no further steps.
        mScroller.forceFinished(finish);
    }

    // 频率越高越靠上；超过maxFreq的频率画在最底部
    private int getCoordinateY(Double freq) {
        int y = 0;
        // With height 500, freq 400 gives y 250 and a margin of 250; exactly 800 gives a margin of
        // 0, the top.
        if (freq <= maxFreq) {
            y = (int) (freq * getHeight() / maxFreq);
        }
        return getHeight() - y;
    }

    private void getPitch(Double freq) {
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // This is called at drawing time by ViewGroup.
            // 获取mScroller当前水平滚动的位置
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Keeps the frame loop going until computeScrollOffset reports that the scroll is
            // finished.
            postInvalidate();

        }

        super.computeScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        getChildAt(0).getMeasuredWidth();
        getMeasuredWidth();
        getScrollX();
    }

    // 拦截所有触摸事件，禁止手动滑动
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
