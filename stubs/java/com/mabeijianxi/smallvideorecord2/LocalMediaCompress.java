// Stand-in for com.mabeijianxi.smallvideorecord2.LocalMediaCompress (small-video-record, an
// FFmpeg H.264 transcoder that no registry serves and that could not run on a JVM): a plain
// stand-in that hands the input on as the output. startCompress (blocking; callers run it off the
// main thread) copies the video to a new file in the temporary folder and returns that path; if
// the copy fails, it returns the input path.
package com.mabeijianxi.smallvideorecord2;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class LocalMediaCompress {
    private final LocalMediaConfig localMediaConfig;

    public LocalMediaCompress(LocalMediaConfig localMediaConfig) {
        this.localMediaConfig = localMediaConfig;
    }

    public OnlyCompressOverBean startCompress() {
        String input = localMediaConfig.getVideoPath();
        File output = new File(System.getProperty("java.io.tmpdir"),
                "compress_" + System.currentTimeMillis() + ".mp4");
        try {
            Files.copy(new File(input).toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new OnlyCompressOverBean(output.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            return new OnlyCompressOverBean(input);
        }
    }
}
