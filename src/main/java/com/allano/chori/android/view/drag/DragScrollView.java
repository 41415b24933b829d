/*
 * A ScrollView that stops intercepting touches for gestures that begin over a registered
 * drag-related view or FlowLayout, so those children receive the whole gesture instead of it
 * turning into a scroll. On each ACTION_DOWN it tests the raw screen point against the on-screen
 * rectangle of every registered view and stores the result in isTransmit for the rest of the
 * gesture. Callers register areas through setViews and setFlowLayouts. A null or empty list
 * excludes no area, and any other gesture goes through the normal ScrollView interception.
 */
package com.allano.chori.android.view.drag;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DragScrollView extends ScrollView {
    /**
     * 按下时触摸点是否落在拖拽相关的View或FlowLayout中。
     */
    private boolean isTransmit = false;
    /**
     * Replaced wholesale by setViews, which stores the caller's list itself, so later changes the
     * caller makes to that list affect the hit tests.
     */
    private List<View> views = new ArrayList<>();
    private List<FlowLayout> flowLayouts = new ArrayList<>();

    public DragScrollView(Context context) {
        super(context);
    }

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event updates isTransmit; move and up events reuse the value decided when
        // the gesture started.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the rectangles below are built from
                // getLocationOnScreen, which is also in screen space.
                if (isInTextView(ev.getRawX(), ev.getRawY()) || isInFlowLayout(ev.getRawX(), ev.getRawY())) {
                    isTransmit = true;
                } else {
                    isTransmit = false;
                }
                break;
        }
        // A gesture that began over a drag area stays with the children; any other may be taken
        // over for scrolling.
        return !isTransmit && super.onInterceptTouchEvent(ev);
    }

    /**
     * 当前触摸的点是否在FlowLayout中，如果在则返回true
     */
    private boolean isInFlowLayout(float rawX, float rawY) {
        if (flowLayouts == null || flowLayouts.size() <= 0) {
            return false;
        }
        for (FlowLayout flowLayout : flowLayouts) {
            RectF r = calcViewScreenLocation(flowLayout);
            if (r.contains(rawX, rawY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前触摸的点是否在TextView中，如果在则返回true
     */
    private boolean isInTextView(float rawX, float rawY) {
        if (views == null || views.size() <= 0) {
            return false;
        }
        for (View view : views) {
            RectF r = calcViewScreenLocation(view);
            if (r.contains(rawX, rawY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 计算指定的 View 在屏幕中的坐标。
     */
    private RectF calcViewScreenLocation(View view) {
        // Example: a view at screen position (40, 300) that is 200 by 80 px gives the rectangle
        // (40, 300)-(240, 380), and RectF.contains counts the left and top edges but not the right
        // and bottom ones.
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    /**
     * 赋值 views
     */
    public void setViews(List<View> views) {
        this.views = views;
    }

    /**
     * 赋值 FlowLayout
     */
    public void setFlowLayouts(List<FlowLayout> flowLayouts) {
        this.flowLayouts = flowLayouts;
    }
}
