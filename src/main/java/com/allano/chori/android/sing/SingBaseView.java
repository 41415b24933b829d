/*
 * Shows a horizontal, self-scrolling strip of frequency marks. Each frequency value becomes a thin
 * white bar appended to a LinearLayout supplied through setLinearLayout, placed higher for higher
 * frequencies. The strip is then moved at constant speed by a Scroller driven from computeScroll.
 * setLinearLayout must be called before any drawing, and this view must already have a measured
 * height, or every bar sits at the top. Touch input is swallowed, so only code moves the strip.
 */
package com.allano.chori.android.sing;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.allano.chori.android.singrecord.Constants;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;

public class SingBaseView extends HorizontalScrollView {

    private Context mContext;
    private LinearLayout linearLayout;
    private Scroller mScroller;

    /**
     * Frequencies are scaled against this ceiling; anything above it is drawn at the bottom rather
     * than clipped at the top.
     */
    private int maxFreq = 800;
    //频谱的个数，总数
    private int mSpectrumNum = 10;
    private int itemWidth = 0;


    public SingBaseView(Context context) {
        super(context);
        init(context);
    }

    public SingBaseView(Context context, AttributeSet attrs) {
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

        // Ten bars fill one screen width, so a 1080 px screen gives 108 px per bar; integer
        // division drops any remainder.
        itemWidth = ScreenUtils.getScreenWidth() / mSpectrumNum;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public void drawFreqs(String accompanimentType) {
        // StringUtils.equals tolerates null, so a null or unrecognised type draws nothing.
        if (StringUtils.equals("BE", accompanimentType)) {
            drawFreqs(Constants.BE_FREQS);
        } else if (StringUtils.equals("C", accompanimentType)) {
            drawFreqs(Constants.C_FREQS);
        } else if (StringUtils.equals("F", accompanimentType)) {
            drawFreqs(Constants.F_FREQS);
        } else if (StringUtils.equals("G", accompanimentType)) {
            drawFreqs(Constants.G_FREQS);
        }

    }

    public void drawFreqs(double[] freqs) {
        if (freqs == null || freqs.length <= 0) {
            return;
        }
        // The try wraps the whole loop, so the first failing bar stops the remaining ones, and the
        // error is only printed. A null layout is one such failure.
        try {
            for (int i = 0; i < freqs.length; i++) {
                createLineView(freqs[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateFreq(double freq) {
        try {
            createLineView(freq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPadding(int padding) {
        if (linearLayout != null) {
            // Left and right padding always sum to the screen width; with a 1080 px screen and
            // padding 300, the sides are 300 and 780.
            linearLayout.setPadding(padding, 0, ScreenUtils.getScreenWidth() - padding, 0);
        }
    }

    public void scrollToEnd(int newHeight) {
        // The argument is passed as the duration. The move is relative: it scrolls by child width
        // minus screen width from the current offset, so where it ends depends on where the strip
        // already is. It needs a child at index 0.
        smoothScrollBySlow(getChildAt(0).getMeasuredWidth() - ScreenUtils.getScreenWidth(), 0, newHeight);
    }

    public void scrollToEnd(int newX, int duration) {
        smoothScrollBySlow(newX, 0, duration);
    }

    public void smoothScrollToSlow(int duration) {
        // Absolute form of the above: it aims at x equal to child width minus screen width,
        // whatever the current offset.
        smoothScrollToSlow(getChildAt(0).getMeasuredWidth() - ScreenUtils.getScreenWidth(), 0, duration);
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
        view.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, SizeUtils.dp2px(5));
        // The top margin places the 5 dp bar at the computed y, so its height on screen encodes
        // the frequency.
        params.setMargins(0, getCoordinateY(value), 0, 0);
        view.setLayoutParams(params);
        linearLayout.addView(view);
    }

    public void clearLines() {
        linearLayout.removeAllViews();
    }

    public void setScrollFinish(boolean finish) {
        mScroller.forceFinished(finish);
    }

    // 频率越高越靠上；超过maxFreq的频率画在最底部
    private int getCoordinateY(Double freq) {
        int y = 0;
        if (freq <= maxFreq) {
            // With height 400, freq 200 gives y 100 and a margin of 300. Freq 900 leaves y at 0,
            // so the margin is 400 and the bar lands at the bottom.
            y = (int) (freq * getHeight() / maxFreq);
        }
        return getHeight() - y;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the duration has elapsed or after
        // setScrollFinish(true), which ends the frame loop.
        if (mScroller.computeScrollOffset()) {
            // This is called at drawing time by ViewGroup.
            // 获取mScroller当前水平滚动的位置
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Requests another frame so this method runs again until the scroll completes.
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
