/*
 * Declares what a camera screen must do: play or stop video, reset or confirm a state, show a
 * captured picture, set a tip, and handle focus at a point.
 */
package com.allano.chori.android.activity.association.camera.cameralibrary.view;

import android.graphics.Bitmap;

public interface CameraView {
    void playVideo(Bitmap firstFrame, String url);
    void stopVideo();
    void resetState(int type);
    void confirmState(int type);
    void showPicture(Bitmap bitmap, boolean isVertical);
    void setTip(String tip);
    void startPreviewCallback();
    boolean handlerFoucs(float x, float y);
}
