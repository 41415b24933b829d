package com.allano.chori.android.mediapicker.entity;

import com.allano.chori.android.activity.association.detail.FileItem;

/**
 * A photo or video of the device's media store, as the generic picker shows it.
 */
public class MediaBean extends FileItem {

    public MediaBean(FileItem item) {
        super(item.path, item.name, item.date, item.type);
        duration = item.duration;
    }

    public String getMeidaPath() {
        return path;
    }

    /**
     * 视频时长（毫秒），照片为 0
     */
    public long getDuration() {
        return duration;
    }
}
