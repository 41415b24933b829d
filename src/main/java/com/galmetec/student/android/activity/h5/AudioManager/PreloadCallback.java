/*
 * Reports preload outcome: null for success, else an error or timeout message.
 */
package com.galmetec.student.android.activity.h5.AudioManager;

public interface PreloadCallback {
    void onComplete(String msg);
}
