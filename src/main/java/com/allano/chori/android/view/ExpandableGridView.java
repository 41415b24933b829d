package com.allano.chori.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height grid as activity.association.ExpandableGridView, under this package's name.
 */
public class ExpandableGridView extends com.allano.chori.android.activity.association.ExpandableGridView {

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
