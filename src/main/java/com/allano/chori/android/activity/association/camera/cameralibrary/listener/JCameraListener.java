package com.allano.chori.android.activity.association.camera.cameralibrary.listener;

import android.graphics.Bitmap;

/**
 * Receives the results of the in-app camera (JCameraView through CameraInterface), always on the
 * main thread.
 */
public interface JCameraListener {

    /**
     * 拍照成功
     */
    void captureSuccess(Bitmap bitmap);

    /**
     * 录像成功：视频文件路径与第一帧（取不到时为 null）
     */
    void recordSuccess(String url, Bitmap firstFrame);
}
