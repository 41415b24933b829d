package com.allano.chori.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A grid that takes the full height of its rows: AlbumGridView under the name the honor, skill
 * and achievement layouts use.
 */
public class MyGridView extends AlbumGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
