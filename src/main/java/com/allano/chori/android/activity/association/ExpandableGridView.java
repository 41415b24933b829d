package com.allano.chori.android.activity.association;

import android.content.Context;
import android.util.AttributeSet;

import com.allano.chori.android.view.AlbumGridView;

/**
 * A grid that takes the full height of its rows (inside a ScrollView): AlbumGridView under the
 * name the send screens' layouts use.
 */
public class ExpandableGridView extends AlbumGridView {

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
