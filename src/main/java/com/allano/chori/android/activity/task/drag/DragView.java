package com.allano.chori.android.activity.task.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the picture editing screen (LargeImageEditActivity) that holds the picture.
 */
public class DragView extends FrameLayout {

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
