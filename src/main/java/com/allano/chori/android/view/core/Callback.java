/*
 * Listener for a recording's start, refusal, and finished audio file path.
 */
package com.allano.chori.android.view.core;

public interface Callback {
    void onStart();
    void onPermissionDenied();
    void onFinish(String audioPath);
}
