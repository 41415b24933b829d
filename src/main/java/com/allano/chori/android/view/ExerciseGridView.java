/*
 * A GridView that, when a touch listener is set, reports item positions under the finger on press
 * and release. A press on an item calls onTouchDown with its position. A release on the same item
 * as the press calls onTouchUp; any other release calls onRefresh with the press position, which
 * may be INVALID_POSITION. Every event still goes to the normal GridView handling.
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 *  自定义 grid view
 */
public class ExerciseGridView extends GridView {
	/**
	 * Set on each ACTION_DOWN; -2 differs from INVALID_POSITION (-1).
	 */
	private int lastPosition = -2;
	private OnTouchInvalidPositionListener OnTouchInvalidPositionListener;

	public ExerciseGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExerciseGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExerciseGridView(Context context) {
		super(context);
	}

	public com.allano.chori.android.view.ExerciseGridView.OnTouchInvalidPositionListener getOnTouchInvalidPositionListener() {
		return OnTouchInvalidPositionListener;
	}

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener onTouchInvalidPositionListener) {
		OnTouchInvalidPositionListener = onTouchInvalidPositionListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener the grid behaves as a plain GridView.
		if (OnTouchInvalidPositionListener == null) {
			return super.onTouchEvent(ev);
		}

		int x = (int) ev.getX();
		int y = (int) ev.getY();

		// pointToPosition gives INVALID_POSITION when the point is not over an item.
		int curPosition = com.allano.chori.android.view.ExerciseGridView.this
				.pointToPosition(x, y);

		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			if (curPosition != AdapterView.INVALID_POSITION) {
				OnTouchInvalidPositionListener.onTouchDown(curPosition);
			}
			lastPosition = curPosition;
			break;
		case MotionEvent.ACTION_UP:
			// Press 3, release 3 calls onTouchUp(3); press 3, release 5 calls onRefresh(3); press
			// and release off items calls onRefresh(-1).
			if (lastPosition == curPosition
					&& curPosition != AdapterView.INVALID_POSITION) {
				OnTouchInvalidPositionListener.onTouchUp(curPosition);
			} else {
				OnTouchInvalidPositionListener.onRefresh(lastPosition);
			}

			break;
		case MotionEvent.ACTION_MOVE:
			break;

		default:
			break;
		}

		// Passing the event on keeps item clicks and scrolling working.
		return super.onTouchEvent(ev);
	}

	public interface OnTouchInvalidPositionListener {

		public void onRefresh(int lastPosition);

		/**
		 * 
		 * 手指按下 position有效
		 * 
		 * @param downPosition
		 */
		public void onTouchDown(int downPosition);

		/**
		 * up手指 并且单击是同一个view
		 * 
		 * @param position
		 */
		public void onTouchUp(int position);
	}
}
