/*
 * Passes each scroll change to the one listener set through setListener, after ScrollView's own
 * handling.
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll change to its listener.
 */
public class MyScrollView extends ScrollView {

    private scrollListener listener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(scrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, the view scrolls like a plain ScrollView.
        if (listener != null) {
            listener.onScroll(l, t, oldl, oldt);
        }
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets in pixels, and oldl and oldt are
     * the previous ones.
     */
    public interface scrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
