package com.allano.chori.android.activity.task.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * One MediaPlayer for the whole app: playing a new clip first releases the one before.
 */
public class AudioPlayer {

    private static AudioPlayer instance;
    private MediaPlayer mediaPlayer;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Plays the local file at path. callback hears, always later on the main thread, the end of
     * the clip, or an error when the file cannot be opened or the player fails.
     */
    public void play(String path, final AudioPlayCallback callback) {
        destory();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                destory();
                callback.onCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                destory();
                callback.onError();
                return true;
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            destory();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
        }
    }

    /**
     * Stops and releases the current player, if any.
     */
    public void destory() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
        }
    }

    public interface AudioPlayCallback {
        void onCompletion();

        void onError();
    }
}
