/*
 * Single callback interface, called when a drag has finished.
 */
package com.allano.chori.android.listener;

public interface DragFinishListener {
    void onDragFinish();
}
