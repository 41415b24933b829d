package com.allano.chori.android.activity.outside;

import android.view.MotionEvent;
import android.view.View;

/** Helper of the outside / skill-exam / literature tests. */
public class AreaTestSupport {

    /** A finger drag on a pull-to-refresh layout: dy > 0 pulls down (refresh), dy < 0 up (load more). */
    public static void drag(View layout, int dy) {
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 500 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 500 + dy, 0));
    }
}
