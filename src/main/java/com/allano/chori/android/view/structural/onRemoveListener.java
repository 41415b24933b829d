package com.allano.chori.android.view.structural;

import android.view.View;

/**
 * Called with the view when a drag on StructuralDragView is released.
 */
public interface onRemoveListener {

    void onFinish(View view);
}
