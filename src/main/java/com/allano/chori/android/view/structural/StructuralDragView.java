/*
 * Lets the user drag chosen children of this RelativeLayout with a ViewDragHelper, keeps them
 * inside its bounds, and reports each release to an onRemoveListener, which decides where the view
 * ends up. Only views in the list given to setData can be picked up. The helper receives events
 * through the intercept and touch overrides.
 */
package com.allano.chori.android.view.structural;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class StructuralDragView extends RelativeLayout {

    private List<View> data = new ArrayList<>();
    private ViewDragHelper dragHelper;
    private onRemoveListener removeListener;


    public StructuralDragView(Context context) {
        super(context);
    }

    public StructuralDragView(Context context, AttributeSet attrs) {
        super(context, attrs);


        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // contains compares Views by reference against the current list, so views added to
                // that list later also become draggable.
                if (data.contains(child)) {
                    return true;
                }
                return false;
            }


            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left between paddingLeft and width minus child width: in a 1000px layout
                // with a 200px child, 900 clamps to 800, and -10 with no padding clamps to 0.
                if (getPaddingLeft() > left) {
                    return getPaddingLeft();
                } else if (getWidth() - child.getWidth() < left) {
                    return getWidth() - child.getWidth();
                } else {
                    return left;
                }
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Same clamp vertically, from paddingTop down to height minus child height.
                if (getPaddingTop() > top) {
                    return getPaddingTop();
                } else if (getHeight() - child.getHeight() < top) {
                    return getHeight() - child.getHeight();
                } else {
                    return top;
                }
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);

            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // Nothing settles or snaps here; the listener has to move the released view
                // itself.
                if (removeListener != null) {
                    removeListener.onFinish(releasedChild);
                }
            }
        });
    }

    public StructuralDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always true, so the rest of the gesture reaches the helper even when no child took the
        // down event.
        return true;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setData(List<View> data) {
        this.data = data;
    }

    public void setRemoveListener(onRemoveListener removeListener) {
        this.removeListener = removeListener;
    }
}
