/*
 * Plays one audio clip at a time and keeps the ImageView icons in step with it, showing the play
 * bitmap while idle and an animated GIF while playing. initMediaPlayer is called for each tap. It
 * records the view, releases any current player, builds a new one and prepares it asynchronously.
 * Playback then starts in onPrepared through playAudio. The static playImage holds the hash code
 * of the view that is playing, so a second tap on that view pauses playback and resets the icons
 * instead of restarting the clip. cleanMediaPlay releases the player and forgets all views.
 */
package com.allano.chori.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.allano.chori.android.R;
import com.blankj.utilcode.util.ActivityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class  AudioPlayerutils {
    private MediaPlayer mediaPlayer = null;
    /**
     * Created lazily on the first getInstance call and then shared by all callers.
     */
    private static AudioPlayerutils instance;
    /**
     * Holds every view ever passed to initMediaPlayer, without duplicates, so resetAudioImageView
     * can restore all icons. Only cleanMediaPlay clears it.
     */
    private List<ImageView> audioImageViews = new ArrayList<>();

    public static AudioPlayerutils getInstance() {
        if (instance == null) {
            instance = new AudioPlayerutils();
        }
        return instance;
    }

    /**
     * Hash code of the ImageView whose clip is playing, or 0 when no clip is playing.
     */
    private static int playImage;

    /**
     * Toggles the current player: if it is playing, it pauses and shows the play bitmap; otherwise
     * it starts and shows the GIF. With no network it only shows a toast and leaves the player as
     * it was.
     */
    private void playAudio(ImageView imageView) {
        if(NetworkUtils.isNetworkAvailable(ActivityUtils.getTopActivity())) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                Bitmap mBitmap = BitmapFactory.decodeResource(ActivityUtils.getTopActivity().getResources(), R.drawable.audioplay);
                if (imageView != null) {
                    imageView.setImageBitmap(mBitmap);
                }
            } else {
                mediaPlayer.start();
                if (imageView != null) {
                    try {
                        GifDrawable drawableGif = new GifDrawable(ActivityUtils.getTopActivity().getResources(), R.drawable.audiopause);
                        imageView.setImageDrawable(drawableGif);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.network_anomaly));
        }
    }

    public void initMediaPlayer(String url, Context context, ImageView imageView) {
        try {
            if(!audioImageViews.contains(imageView)){
                audioImageViews.add(imageView);
            }
            // A tap on the view that is playing acts as a stop: it pauses, clears the marker and
            // resets every icon. The player is kept until the next call or cleanMediaPlay.
            if (playImage == imageView.hashCode()) {//如果再次到了正在播放音乐的图片
                playImage = 0;
                if(mediaPlayer!=null)
                mediaPlayer.pause();
                resetAudioImageView();
                return;
            }
            // Any earlier player is reset, paused and released before a new one is built, so at
            // most one clip plays.
            if (mediaPlayer != null) {
                resetAudioImageView();
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.audioplay);
            if (imageView != null) {
                imageView.setImageBitmap(mBitmap);
            }
            // The URL goes through CDNUtils first, so relative paths get the CDN prefix.
            mediaPlayer.setDataSource(CDNUtils.getCdnUrl(url));
            // Preparation runs asynchronously; the prepared listener marks this view as playing
            // and starts playback through playAudio.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    playImage = imageView.hashCode();
                    playAudio(imageView);
                }
            });

            // On completion the icon returns to the play image and no view counts as playing, so
            // the next tap plays again. The player is kept until the next call or cleanMediaPlay.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playImage = 0;
                    Bitmap mBitmap = BitmapFactory.decodeResource(ActivityUtils.getTopActivity().getResources(), R.drawable.audioplay);
                    if (imageView != null) {
                        imageView.setImageBitmap(mBitmap);
                    }
                }
            });
        } catch (IOException e) {
            // An IOException from setDataSource is only printed: the new player never starts and
            // no view is marked as playing.
            e.printStackTrace();
        }
    }

    public void resetAudioImageView() {
        if (audioImageViews != null && audioImageViews.size() > 0) {
            // The bitmap is decoded once and the same object is set on every recorded view.
            Bitmap mBitmap = BitmapFactory.decodeResource(ActivityUtils.getTopActivity().getResources(), R.drawable.audioplay);
            for (int i = 0; i < audioImageViews.size(); i++) {
                audioImageViews.get(i).setImageBitmap(mBitmap);
            }
        }

    }

    /**
     * Does nothing when no player exists, so in that case the recorded views are kept.
     */
    public void cleanMediaPlay() {
        if (mediaPlayer != null) {
            resetAudioImageView();
            audioImageViews.clear();
            playImage = 0;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
