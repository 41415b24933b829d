// Stand-in for com.mabeijianxi.smallvideorecord2.model.AutoVBRMode (small-video-record, an
// FFmpeg-based recorder that no registry serves): the variable-bitrate mode handed to
// LocalMediaConfig.Buidler.doH264Compress. The stand-in transcoder does not encode, so it holds
// nothing.
package com.mabeijianxi.smallvideorecord2.model;

public class AutoVBRMode {
}
