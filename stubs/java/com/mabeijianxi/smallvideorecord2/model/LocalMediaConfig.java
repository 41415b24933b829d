// Stand-in for com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig (small-video-record, not
// served): what LocalMediaCompress is to compress, built by LocalMediaConfig.Buidler (sic).
package com.mabeijianxi.smallvideorecord2.model;

public class LocalMediaConfig {
    private final String videoPath;
    /**
     * Only videoPath is read back here. The thumbnail time, VBR mode and frame rate are stored but
     * unused, though the library's compressor applies them.
     */
    private final int captureThumbnailsTime;
    private final AutoVBRMode compressMode;
    private final int frameRate;

    private LocalMediaConfig(Buidler buidler) {
        videoPath = buidler.videoPath;
        captureThumbnailsTime = buidler.captureThumbnailsTime;
        compressMode = buidler.compressMode;
        frameRate = buidler.frameRate;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public static class Buidler {
        private String videoPath;
        private int captureThumbnailsTime;
        private AutoVBRMode compressMode;
        private int frameRate;

        public Buidler setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Buidler captureThumbnailsTime(int captureThumbnailsTime) {
            this.captureThumbnailsTime = captureThumbnailsTime;
            return this;
        }

        public Buidler doH264Compress(AutoVBRMode compressMode) {
            this.compressMode = compressMode;
            return this;
        }

        public Buidler setFramerate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(this);
        }
    }
}
