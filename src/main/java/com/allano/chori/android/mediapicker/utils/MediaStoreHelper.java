/*
 * Loads photos for any mediaType other than "video", null included. Items are sorted by FileItem's
 * own ordering, then each is wrapped as a MediaBean.
 */
package com.allano.chori.android.mediapicker.utils;

import android.app.Activity;

import com.allano.chori.android.activity.association.detail.FileItem;
import com.allano.chori.android.activity.association.detail.LocalMediaUtils;
import com.allano.chori.android.mediapicker.entity.MediaBean;
import com.allano.chori.android.mediapicker.event.MediaResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Queries the media store for the photos or the videos of the device, newest first, on a worker
 * thread, and hands them to the callback on the main thread.
 */
public class MediaStoreHelper {

    /**
     * Returns at once; the callback runs later on the UI thread, so callers must not expect
     * results on return.
     */
    public static void getMediaDirs(final Activity activity, final String mediaType, final MediaResultCallback resultCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FileItem> items = new ArrayList<>();
                if ("video".equals(mediaType)) {
                    LocalMediaUtils.getVideos(activity, items);
                } else {
                    LocalMediaUtils.getPhotos(activity, items);
                }
                // The order comes entirely from FileItem's compareTo; nothing here sorts by date
                // itself.
                Collections.sort(items);
                final List<MediaBean> mediaBeans = new ArrayList<>();
                for (FileItem item : items) {
                    mediaBeans.add(new MediaBean(item));
                }
                // The worker no longer touches mediaBeans after this point, so passing it to the
                // UI thread needs no copy.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onResultCallback(mediaBeans);
                    }
                });
            }
        }).start();
    }
}
