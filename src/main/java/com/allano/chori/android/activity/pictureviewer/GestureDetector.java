/*
 * Declares a touch detector that takes MotionEvents and reports gestures to an OnGestureListener.
 */
package com.allano.chori.android.activity.pictureviewer;

import android.view.MotionEvent;

public interface GestureDetector {
	boolean isScaling();
	boolean onTouchEvent(MotionEvent ev);
	void setOnGestureListener(OnGestureListener listener);
}
