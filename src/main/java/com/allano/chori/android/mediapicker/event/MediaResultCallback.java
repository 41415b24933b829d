package com.allano.chori.android.mediapicker.event;

import com.allano.chori.android.mediapicker.entity.MediaBean;

import java.util.List;

/**
 * Receives the media store query of MediaStoreHelper on the main thread.
 */
public interface MediaResultCallback {
    void onResultCallback(List<MediaBean> mediaDirs);
}
