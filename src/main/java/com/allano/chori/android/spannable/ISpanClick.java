/*
 * Callback interface that receives the integer id of a clicked span.
 */
package com.allano.chori.android.spannable;

public interface ISpanClick {
    void onClick(int id);
}
