package com.allano.chori.android.mediapicker.event;

import com.allano.chori.android.mediapicker.entity.MediaBean;

/**
 * Asked before a picker cell is ticked or unticked; false refuses the change.
 */
public interface OnMediaCheckListener {
    /**
     * @param selectedItemCount the number of selected items after the change
     */
    boolean onItemCheck(int position, MediaBean media, int selectedItemCount);
}
