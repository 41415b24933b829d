/*
 * Groups an input id, a gap number and an Editable; the only constructor always overwrites the
 * field defaults of -1 and 0.
 */
package com.allano.chori.android.event;

import android.text.Editable;

public class GapfillingWatcherEvent {
    public int editInputID = -1;
    public int gapNumber = 0;
    public Editable s;

    public GapfillingWatcherEvent(int editInputID, int gapNumber, Editable s) {
        this.editInputID = editInputID;
        this.gapNumber = gapNumber;
        this.s = s;
    }
}
