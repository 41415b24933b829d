/*
 * Drives recording and playback through the AssociationVoiceView, which reports back through the
 * AssociationVoiceCallBack methods; each callback body runs through runOnUiThread. The fields
 * path, isPause, isPrepared and player hold the shared state. An empty path means the main button
 * records; once onFinish stores a path, the button plays the prepared clip instead. calcelRecorder
 * clears path to return to recording mode, and finishRecorder hands the path on.
 */
package com.allano.chori.android.activity.task;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.view.AssociationVoiceCallBack;
import com.allano.chori.android.view.AssociationVoiceView;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Records a voice answer to a task (at most 10 minutes) and plays it back; ✓ hands the file to
 * TaskSendContentActivity as an "audio" asset. One button records (no file yet) or plays.
 */
public class TaskIssueVoiceActivity extends BaseActivity implements AssociationVoiceCallBack {

    ImageView activity_issue_voice_recorder_iv;
    ImageView activity_issue_voice_return_iv;
    ImageView activity_issue_voice_ok_iv;
    AssociationVoiceView activity_issue_voice_avv;

    private String path;
    private MediaPlayer player;
    /**
     * true while nothing is being recorded or played.
     */
    private boolean isPause = true;
    /**
     * Set false whenever a new player is created and true in onPrepared. Until then, play taps are
     * ignored.
     */
    private boolean isPrepared;
    private CustomDialog dialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_issue_voice;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.voice);
        activity_issue_voice_avv.setCallBack(this);
    }

    /**
     * When path is empty, the first tap starts recording with a limit of 10*60*1000 = 600000 ms,
     * and the next tap stops it through reSet. When path is set, a tap plays the clip if it is
     * prepared, and otherwise stops it and rewinds to the start.
     */
    public void startRecorder() {
        if (StringUtils.isEmpty(path)) {
            if (isPause) {
                activity_issue_voice_avv.setTotalMin(10 * 60 * 1000);
                isPause = false;
                activity_issue_voice_avv.record();
                activity_issue_voice_recorder_iv.setImageResource(R.drawable.voice_pause);
            } else {
                // stays disabled until onFinish delivers the file
                activity_issue_voice_recorder_iv.setEnabled(false);
                activity_issue_voice_avv.reSet();
            }
        } else {
            if (isPause) {
                // prepareAsync may still be running. The tap is dropped with isPause left true, so
                // a later tap tries again.
                if (!isPrepared) return;
                isPause = false;
                player.start();
                activity_issue_voice_avv.play();
                activity_issue_voice_recorder_iv.setImageResource(R.drawable.voice_play_pause);
            } else {
                isPause = true;
                // Pause and rewind only while the clip is actually playing. The progress bar and
                // icon are reset in either case.
                if (player != null && player.isPlaying()) {
                    player.pause();
                    player.seekTo(0);
                }
                activity_issue_voice_avv.reSetProgress();
                activity_issue_voice_recorder_iv.setImageResource(R.drawable.voice_play);
            }
        }
    }

    public void finishRecorder() {
        // A clip under 1000 ms by the view's clock shows a toast and stays on this screen.
        if (activity_issue_voice_avv.getTime() < 1000) {
            ToastUtils.showShort("录音时间请大于1秒！");
            return;
        }
        ArrayList<String> assets = new ArrayList<>();
        assets.add(path);
        Intent intent = new Intent(this, TaskSendContentActivity.class);
        intent.putExtra("tid", getIntent().getStringExtra("tid"));
        intent.putExtra("pid", getIntent().getStringExtra("pid"));
        intent.putExtra("type", "audio");
        intent.putStringArrayListExtra("assets", assets);
        intent.putExtra("sidType", getIntent().getStringExtra("sidType"));
        startActivity(intent);
        finish();
    }

    /**
     * Discards the clip. The empty path puts startRecorder back into recording mode, and the
     * countdown goes back to counting up to the 600000 ms limit. The player is released and nulled
     * so the null checks elsewhere skip it, and the return and ok buttons are hidden.
     */
    public void calcelRecorder() {
        path = "";
        isPause = true;
        activity_issue_voice_avv.setDown(false);
        activity_issue_voice_avv.setTotalMin(10 * 60 * 1000);
        activity_issue_voice_avv.cancel();
        activity_issue_voice_recorder_iv.setImageResource(R.drawable.voice_prepare);
        if (player != null) player.release();
        player = null;
        activity_issue_voice_return_iv.setVisibility(View.GONE);
        activity_issue_voice_ok_iv.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels any recording in progress and stops playback at position 0.
        // isPause becomes true, so the next tap starts from the idle state.
        isPause = true;
        activity_issue_voice_avv.cancel();
        if (player != null && player.isPlaying()) {
            player.pause();
            player.seekTo(0);
            activity_issue_voice_avv.reSetProgress();
            activity_issue_voice_recorder_iv.setImageResource(R.drawable.voice_play);
        }
    }

    /**
     * Switches the screen into playback mode for filePath. The buttons reappear and the main
     * button is enabled again. isPrepared stays false until the new player's asynchronous
     * preparation completes.
     */
    @Override
    public void onFinish(final String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity_issue_voice_return_iv.setVisibility(View.VISIBLE);
                activity_issue_voice_ok_iv.setVisibility(View.VISIBLE);
                activity_issue_voice_recorder_iv.setEnabled(true);
                activity_issue_voice_recorder_iv.setImageResource(R.drawable.voice_play);
                isPause = true;
                path = filePath;
                isPrepared = false;
                player = new MediaPlayer();
                try {
                    player.setDataSource(path);
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // the countdown now shows the clip's own length
                            activity_issue_voice_avv.setDown(true);
                            // Example: a 42-second clip reports 42000 ms, so the view counts down
                            // from that length.
                            activity_issue_voice_avv.setTotalMin(mp.getDuration());
                            isPrepared = true;
                        }
                    });
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The player stays prepared after completion, so the next tap calls
                            // start again and playback restarts from the beginning.
                            activity_issue_voice_recorder_iv.setImageResource(R.drawable.voice_play);
                            isPause = true;
                            activity_issue_voice_avv.reSetProgress();
                        }
                    });
                    player.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onNeedPermission() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new CustomDialog(TaskIssueVoiceActivity.this);
                dialog.setMessage(getString(R.string.open_permission) + getString(R.string.mic_permission) + getString(R.string.to_use_function_normal));
                dialog.setTitle(getString(R.string.permission_application));
                dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        JumpPermissionManagementUtils.GoToSetting(TaskIssueVoiceActivity.this);
                        dialog.dismiss();
                    }
                });
                dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Hides return and ok while recording runs, so an unfinished clip can be neither sent nor
     * discarded.
     */
    @Override
    public void onRecorderStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity_issue_voice_return_iv.setVisibility(View.GONE);
                activity_issue_voice_ok_iv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCancel() {
    }

    /**
     * Releases the player and dismisses any permission dialog still showing when the screen goes
     * away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
        if (player != null) player.release();
    }
}
