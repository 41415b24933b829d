package com.allano.chori.android.event;

import java.util.List;

/**
 * Files picked or recorded for the H5 page: type "audio", "image" or "video" (null with a null
 * path when the picker was cancelled).
 */
public class WorkPushAssetsEvent {
    private List<String> path;
    private String type;

    public WorkPushAssetsEvent(List<String> path, String type) {
        this.path = path;
        this.type = type;
    }

    public List<String> getPath() {
        return path;
    }

    public String getType() {
        return type;
    }
}
