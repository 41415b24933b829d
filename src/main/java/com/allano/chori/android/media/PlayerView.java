/*
 * Builds a small video player from views looked up by id in the given activity, so it must be
 * constructed after the content view is set, or the listener wiring fails on null views. The
 * constructor wires taps, seeking and completion. setPlaySource then startPlay begins playback,
 * and a main-thread Runnable refreshes the bar and time once a second until stopPlay or onDestroy
 * removes it. Several setters only return this and change nothing.
 */
package com.allano.chori.android.media;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.allano.chori.android.R;

import java.util.Locale;

/**
 * The video player of the activity's layout (activity_after_school_video): a VideoView with a
 * back icon, a centre play icon and a progress bar with the played / total time. A tap on the
 * video pauses or resumes it. Setters return this so that they chain.
 */
public class PlayerView {

    private final Activity mActivity;
    private final VideoView videoView;
    private final ImageView backView;
    private final ImageView centerPlayView;
    private final LinearLayout bottomBar;
    private final SeekBar seekBar;
    private final TextView timeView;
    /**
     * Bound to the main looper, so progressUpdater touches the views on the UI thread whichever
     * thread creates the player.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isForbidTouch = false;
    private boolean isHideCenterPlayer = false;
    private boolean isClickFinish = false;

    /**
     * Reschedules itself every 1000 ms, so it runs until stopPlay or onDestroy removes it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            int position = videoView.getCurrentPosition();
            // VideoView reports -1 before the media is prepared; skipping then leaves the bar as
            // it was, and the max below prints 00:00 as the total.
            if (duration > 0) {
                seekBar.setMax(duration);
                seekBar.setProgress(position);
            }
            timeView.setText(formatTime(position) + "/" + formatTime(Math.max(duration, 0)));
            handler.postDelayed(this, 1000);
        }
    };

    public PlayerView(Activity activity) {
        mActivity = activity;
        videoView = activity.findViewById(R.id.player_video_view);
        backView = activity.findViewById(R.id.player_back_iv);
        centerPlayView = activity.findViewById(R.id.player_center_play_iv);
        bottomBar = activity.findViewById(R.id.player_bottom_ll);
        seekBar = activity.findViewById(R.id.player_seekbar);
        timeView = activity.findViewById(R.id.player_time_tv);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does nothing unless clickFinish(true) was called.
                if (isClickFinish) mActivity.onBackPressed();
            }
        });
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both the video and the centre icon, so forbidTouch(true)
                // silences both.
                if (!isForbidTouch) togglePlay();
            }
        };
        videoView.setOnClickListener(toggle);
        centerPlayView.setOnClickListener(toggle);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end the centre icon shows again unless hidden; progressUpdater keeps
                // ticking.
                showCenterPlayer(true);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress in progressUpdater reports fromUser false,
                // so it never seeks to where it already is.
                if (fromUser && !isForbidTouch) videoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Minutes are not folded into hours: 3,725,000 ms is 3725 s and prints 62:05.
     */
    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void togglePlay() {
        if (videoView.isPlaying()) {
            videoView.pause();
            showCenterPlayer(true);
        } else {
            videoView.start();
            showCenterPlayer(false);
        }
    }

    private void showCenterPlayer(boolean show) {
        // Shown only when asked and not hidden: show true with isHideCenterPlayer true gives GONE.
        centerPlayView.setVisibility(show && !isHideCenterPlayer ? View.VISIBLE : View.GONE);
    }

    /**
     * 进度条与时间的排列：0 横向，1 纵向
     */
    public PlayerView setProcessDurationOrientation(int orientation) {
        // Any value other than 1 gives horizontal.
        bottomBar.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        return this;
    }

    /**
     * The video is always shown whole, keeping its aspect ratio.
     */
    public PlayerView setScaleType(int scaleType) {
        return this;
    }

    /**
     * 禁止点击暂停与拖动进度
     */
    public PlayerView forbidTouch(boolean forbidTouch) {
        isForbidTouch = forbidTouch;
        return this;
    }

    public PlayerView hideBack(boolean isHide) {
        backView.setVisibility(isHide ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * This player has no menu.
     */
    public PlayerView hideMenu(boolean isHide) {
        return this;
    }

    /**
     * This player has no stream (definition) choice.
     */
    public PlayerView hideSteam(boolean isHide) {
        return this;
    }

    /**
     * This player has no full screen switch: the activity is full screen.
     */
    public PlayerView hideFullscreen(boolean isHide) {
        return this;
    }

    public PlayerView hideCenterPlayer(boolean isHide) {
        isHideCenterPlayer = isHide;
        // Applies the new setting at once from the current play state, not at the next play or
        // pause.
        showCenterPlayer(!videoView.isPlaying());
        return this;
    }

    /**
     * A double tap has no action in this player.
     */
    public PlayerView setForbidDoulbeUp(boolean flag) {
        return this;
    }

    /**
     * 点击返回图标时关闭页面
     */
    public PlayerView clickFinish(boolean isClickFinish) {
        this.isClickFinish = isClickFinish;
        return this;
    }

    /**
     * The player does not check the network type.
     */
    public PlayerView setNetWorkTypeTie(boolean isGoneNetWorkTypeTie) {
        return this;
    }

    public PlayerView setPlaySource(String url) {
        videoView.setVideoURI(Uri.parse(url));
        return this;
    }

    public PlayerView startPlay() {
        videoView.start();
        showCenterPlayer(false);
        // Removing first keeps a second startPlay from queueing a second updater that would tick
        // twice a second.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
        return this;
    }

    public PlayerView stopPlay() {
        // Leaves the centre icon as it was; the bar keeps its last values.
        videoView.stopPlayback();
        handler.removeCallbacks(progressUpdater);
        return this;
    }

    /**
     * Pauses without removing progressUpdater, which keeps refreshing the frozen position.
     */
    public void onPause() {
        videoView.pause();
        showCenterPlayer(true);
    }

    public void onDestroy() {
        handler.removeCallbacks(progressUpdater);
        videoView.stopPlayback();
    }
}
