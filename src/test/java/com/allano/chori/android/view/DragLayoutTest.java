/*
 * Drops a draggable option onto one of two target boxes through raw touch events. The layout is
 * measured and laid out at a fixed 400×400 so that hit tests have real bounds. The test then
 * checks the answer index, which target received the option and how often the finish listener ran.
 * A second drag starts on a child that is not an option and must change nothing.
 */
package com.allano.chori.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.listener.DragFinishListener;
import com.allano.chori.android.view.drag.DragOption;
import com.nex3z.flowlayout.FlowLayout;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dragging an answer option onto a target box. */
@RunWith(RobolectricTestRunner.class)
public class DragLayoutTest {
    @Rule
    public Backend backend = new Backend();
    /**
     * Counts finish callbacks. JUnit builds a new instance for each test, so the count starts at
     * 0.
     */
    private int finished;

    /**
     * Builds RelativeLayout params of the given size, with each given rule added.
     */
    private static RelativeLayout.LayoutParams params(int w, int h, int... rules) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, h);
        for (int rule : rules) p.addRule(rule);
        return p;
    }

    /**
     * The gesture is a down, then five moves in equal steps 10 ms apart, then an up at 100 ms.
     * From (25,375) to (300,50), the first move lands at (80,310).
     */
    private static void drag(ViewGroup layout, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void dropsAnOptionOnTheTargetUnderIt() {
        DragLayout layout = new DragLayout(backend.topActivity, null);
        FlowLayout left = new FlowLayout(backend.topActivity);
        FlowLayout right = new FlowLayout(backend.topActivity);
        // On the 400-wide layout the boxes cover x 0–200 and x 200–400, both with y 0–100.
        layout.addView(left, params(200, 100, RelativeLayout.ALIGN_PARENT_LEFT));
        layout.addView(right, params(200, 100, RelativeLayout.ALIGN_PARENT_RIGHT));
        RelativeLayout optionView = new RelativeLayout(backend.topActivity);
        optionView.setId(View.generateViewId());
        // The option sits at x 0–50, y 350–400, so (25,375) is its centre. The other view sits in
        // the bottom-right corner, around (375,375).
        layout.addView(optionView, params(50, 50, RelativeLayout.ALIGN_PARENT_BOTTOM));
        View other = new View(backend.topActivity);
        layout.addView(other, params(50, 50, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT));
        DragOption option = new DragOption(0, "text", "A", null);
        option.setView(optionView);
        layout.setEndViews(Arrays.asList(left, right));
        layout.setDragOptions(Collections.singletonList(option));
        layout.setDragFinishListener(new DragFinishListener() {
            @Override
            public void onDragFinish() {
                finished++;
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Without measure and layout, every child would have zero bounds and no drop could land on
        // a box.
        layout.layout(0, 0, 400, 400);

        drag(layout, 25, 375, 300, 50);
        // (300,50) falls inside the right box, which is the second end view, so the answer index
        // is 1.
        assertEquals(Collections.singletonList(1), option.getAnswerIndex());
        assertEquals(1, right.getChildCount());
        assertEquals(1, finished);

        // a child that is no option settles back instead of failing
        drag(layout, 375, 375, 100, 50);
        assertEquals(0, left.getChildCount());
        assertTrue(finished == 1);
    }
}
