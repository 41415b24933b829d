/*
 * A seek bar that shows a score but ignores touch.
 */
package com.allano.chori.android.view.score;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScoreBar extends AppCompatSeekBar {
    public ScoreBar(Context context) {
        super(context);
    }

    public ScoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super means touches never move the thumb, so progress
        // has to be set in code.
        return false;
    }
}
