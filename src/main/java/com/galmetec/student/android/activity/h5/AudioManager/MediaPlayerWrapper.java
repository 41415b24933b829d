/*
 * Pairs one MediaPlayer with its own base volume, a 0–100 gain and a playback speed, so the
 * manager can compute the volume and speed each player uses when it plays.
 */
package com.galmetec.student.android.activity.h5.AudioManager;

import android.media.MediaPlayer;

public class MediaPlayerWrapper {

    // 每个MediaPlayer自己的原始音量
    public float defaultVolume = 0f;

    // 每个MediaPlayer自己的音量增益（0-100）
    public float volumeGain = 100;

    private MediaPlayer mediaPlayer;

    // 每个MediaPlayer自己的播放倍速
    private float playbackSpeed;

    public MediaPlayerWrapper(MediaPlayer mediaPlayer, float defaultVolume){
        this.mediaPlayer = mediaPlayer;
        this.defaultVolume = defaultVolume;
        this.volumeGain = 100;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public float getDefaultVolume(){
        return defaultVolume * volumeGain;
    }

    public void setVolumeGain(float volumeGain){
        this.volumeGain = volumeGain;
    }

    /**
     * Treats the gain as a percentage of the base volume: base 0.8 with gain 50 gives 0.8 * 50 /
     * 100 = 0.4.
     */
    public float getVolume(){
        return this.defaultVolume * this.volumeGain / 100;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }
}
