/*
 * Carries the folder list from the background scan to subscribers such as ImageListActivity.
 */
package com.allano.chori.android.activity.association.detail;

import java.util.List;

public class ImageListEvent {
    public List<ImgFolderBean> list;

    public ImageListEvent(List<ImgFolderBean> list) {
        this.list = list;
    }
}
