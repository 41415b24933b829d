package com.allano.chori.android.event;

import java.io.File;
import java.util.List;

import io.reactivex.ObservableEmitter;

/**
 * Posted by ZipPicUtil when the files to upload are ready: type 1 image, 2 audio, 3 video.
 */
public class ZipEvent {
    private int type;
    private List<File> fileList;
    private ObservableEmitter<Integer> e;

    public ZipEvent(int type, List<File> fileList, ObservableEmitter<Integer> e) {
        this.type = type;
        this.fileList = fileList;
        this.e = e;
    }

    public int getType() {
        return type;
    }

    public List<File> getFileList() {
        return fileList;
    }

    public ObservableEmitter<Integer> getE() {
        return e;
    }
}
