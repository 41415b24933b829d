/*
 * Bundles an EditText, a position and a focus flag into one object whose three public fields are
 * set by the single constructor.
 */
package com.allano.chori.android.event;

import android.widget.EditText;

public class GapfillingFocusEvent {
    public EditText mEditText;
    public int mPosition;
    public boolean hasFocus;

    public GapfillingFocusEvent(EditText editText, int position, boolean hasFocus) {
        this.mEditText = editText;
        this.mPosition = position;
        this.hasFocus = hasFocus;
    }
}
