/*
 * Carries one public boolean flag, set by the constructor.
 */
package com.allano.chori.android.event;

public class SelectPictureNumEvent {
    public boolean select;

    public SelectPictureNumEvent(boolean select) {
        this.select = select;
    }
}
