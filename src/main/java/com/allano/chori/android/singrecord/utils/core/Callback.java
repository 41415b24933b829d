package com.allano.chori.android.singrecord.utils.core;

/**
 * Recorder reports a start, a refused start, every buffer read from the microphone, and the end
 * of the take. All four arrive on the recorder's thread.
 */
public interface Callback {
    void onStart();

    void onPermissionDenied();

    void onBufferAvailable(byte[] buffer);

    void onFinish();
}
