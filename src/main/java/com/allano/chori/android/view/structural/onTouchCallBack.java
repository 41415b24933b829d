/*
 * Callbacks for touch down, move, touch and up that pass coordinates and a findPoiterIndex value.
 */
package com.allano.chori.android.view.structural;

import android.view.MotionEvent;
import android.view.View;

public interface onTouchCallBack {

    void onMove(int x, int y, int findPoiterIndex);

    void onDown();

    void onTouch(View child, MotionEvent ev, int findPoiterIndex);

    void onUp(int x, int y, int findPoiterIndex);
}
