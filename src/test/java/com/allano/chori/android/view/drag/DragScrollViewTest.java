/*
 * Lays out a 400 × 800 DragScrollView around a 2000-pixel-high button, sends a touch down on the
 * button followed by two upward moves, and checks that the view scrolled rather than leaving the
 * whole gesture to the button.
 */
package com.allano.chori.android.view.drag;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The drag question's scroll view scrolls a swipe that starts outside its drag areas. */
@RunWith(RobolectricTestRunner.class)
public class DragScrollViewTest {

    @Test
    public void aSwipeThatStartsOnAButtonScrolls() {
        DragScrollView scroll = new DragScrollView(RuntimeEnvironment.getApplication());
        LinearLayout content = new LinearLayout(RuntimeEnvironment.getApplication());
        // The content is 2000 px tall against an 800 px viewport, leaving up to 1200 px of scroll
        // range.
        content.addView(new Button(RuntimeEnvironment.getApplication()), new LinearLayout.LayoutParams(400, 2000));
        scroll.addView(content);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 400, 800);

        long t = SystemClock.uptimeMillis();
        // The down lands at y = 600, inside the button, and the moves go to 500 and then 300, an
        // upward drag of 300 px that is well past the touch slop and should scroll the content.
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 600, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 500, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
        assertTrue(scroll.getScrollY() > 0);
    }
}
