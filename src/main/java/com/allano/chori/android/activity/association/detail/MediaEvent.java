/*
 * Carries the flat, sorted media list posted by the getMedia scans to its subscribers.
 */
package com.allano.chori.android.activity.association.detail;

import java.util.List;

public class MediaEvent {
    public List<FileItem> mediaList;

    public MediaEvent(List<FileItem> mediaList) {
        this.mediaList = mediaList;
    }
}
