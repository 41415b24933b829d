// Stand-in for com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean (small-video-record,
// not served): the result of LocalMediaCompress.startCompress, the path of the output video.
package com.mabeijianxi.smallvideorecord2.model;

public class OnlyCompressOverBean {
    private final String videoPath;

    public OnlyCompressOverBean(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
