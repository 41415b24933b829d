/*
 * Abstract base for horizontally scrolling views animated by a Scroller with its default
 * interpolator. smoothScrollBySlow starts a scroll and invalidates. computeScroll then applies
 * each step and requests the next frame until the scroll ends. Subclasses supply initData and
 * setLinearLayout.
 */
package com.allano.chori.android.sing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public abstract class SingView extends HorizontalScrollView {

    protected Context mContext;
    private Scroller mScroller;

    public SingView(Context context) {
        super(context);
        init(context);
    }

    public SingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mScroller = new Scroller(mContext);
        // initData runs from the superclass constructor, before a subclass's own field
        // initialisers, so it must not rely on those fields.
        initData();
    }

    public abstract void initData();

    public abstract void setLinearLayout();

    public void scrollToEnd(int newHeight) {
        // The parameter is used as the duration. The distance is the child's full width, and
        // HorizontalScrollView.scrollTo clamps the result at the right edge.
        smoothScrollBySlow(getChildAt(0).getMeasuredWidth(), 0, newHeight);
    }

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

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // This is called at drawing time by ViewGroup.
            // 获取mScroller当前水平滚动的位置
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Schedules the next frame so each step of the scroll is applied until it completes.
            postInvalidate();
        }

        super.computeScroll();
    }
}
