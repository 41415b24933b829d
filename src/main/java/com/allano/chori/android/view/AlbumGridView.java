/*
 * GridView that measures itself with an AT_MOST height of Integer.MAX_VALUE >> 2, so it lays out
 * every row and takes its full content height. The shift keeps the size within the bits a
 * MeasureSpec leaves for size.
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class AlbumGridView extends GridView {



    public AlbumGridView(Context context) {
        super(context);
    }



    public AlbumGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public AlbumGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
