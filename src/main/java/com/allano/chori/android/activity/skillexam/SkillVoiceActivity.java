/*
 * Records a voice clip, lets the user play it back, and returns its file path to the calling
 * screen. The recorder button drives a single toggle, isPause, whose meaning depends on path.
 * While path is empty, a tap starts or stops recording through the AssociationVoiceView. Once
 * onFinish supplies a path, the same tap starts or stops playback on a MediaPlayer. The view
 * reports back through the AssociationVoiceCallBack methods, which post their UI work with
 * runOnUiThread, while cancelling resets path, the player and the buttons to the pre-recording
 * state.
 */
package com.allano.chori.android.activity.skillexam;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.view.AssociationVoiceCallBack;
import com.allano.chori.android.view.AssociationVoiceView;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.StringUtils;

import java.io.IOException;

public class SkillVoiceActivity extends BaseActivity implements AssociationVoiceCallBack {

    /**
     * Assigned by SkillVoiceActivity_ViewBinding from the layout, and set back to null by its
     * unbind.
     */
    AssociationVoiceView activityIssueVoiceAvv;
    RelativeLayout activityIssueVoiceRl;
    ImageView activityIssueVoiceRecorderIv;
    ImageView activityIssueVoiceReturnIv;
    ImageView activityIssueVoiceOkIv;

    private CustomDialog dialog;
    /**
     * True when neither recording nor playback is running; each tap in startRecorder sets it to
     * false, and onPause, calcelRecorder and playback completion set it back to true.
     */
    private boolean isPause = true;
    /**
     * Null or empty until onFinish stores the recorded file, and emptiness is what switches
     * startRecorder between recording mode and playback mode.
     */
    private String path;
    /**
     * Created in onFinish for the recorded file and released in calcelRecorder and onDestroy; null
     * before any recording finishes.
     */
    MediaPlayer player;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_skill_voice;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setTitle(R.string.voice);
        activityIssueVoiceAvv.setCallBack(this);
        // 10 * 60 * 1000 = 600000, which is ten minutes in milliseconds, the same unit onPrepared
        // later passes from getDuration().
        activityIssueVoiceAvv.setTotalMin(10 * 60 * 1000);
    }

    public void startRecorder() {
        if (StringUtils.isEmpty(path)) {
            if (isPause) {//未录音准备录音，立即录音
                // Reapplied before each recording because onPrepared replaces the value with the
                // previous clip's duration.
                activityIssueVoiceAvv.setTotalMin(10 * 60 * 1000);
                isPause = false;
                activityIssueVoiceAvv.record();
                activityIssueVoiceRecorderIv.setImageResource(R.drawable.voice_pause);
            } else {
                // The button stays disabled until the recorded file is prepared for playback, so a
                // second tap cannot start a new recording before the file arrives.
                activityIssueVoiceRecorderIv.setEnabled(false);
                activityIssueVoiceAvv.reSet();
            }
        } else {
            if (isPause) { //未播放准备播放
                isPause = false;
                // No null check is made here, because the button is enabled in playback mode only
                // after onPrepared, by which time player exists and is prepared.
                player.start();
                activityIssueVoiceAvv.play();
                activityIssueVoiceRecorderIv.setImageResource(R.drawable.voice_play_pause);
            } else { //播放中，点击停止播放
                isPause = true;
                if (player != null && player.isPlaying()) {
                    player.pause();
                    // Rewinding to 0 makes the next start() replay from the beginning, which
                    // matches reSetProgress on the view.
                    player.seekTo(0);
                }
                activityIssueVoiceAvv.reSetProgress();
                activityIssueVoiceRecorderIv.setImageDrawable(getResources().getDrawable(R.drawable.voice_play));
            }
        }
    }

    public void finishRecorder() {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        // The result code is 1 rather than RESULT_OK, so the caller must test for 1 to read the
        // "path" extra.
        setResult(1, intent);
        finish();
    }

    public void calcelRecorder() {
        // Clearing path returns startRecorder to recording mode on the next tap.
        path = "";
        isPause = true;
        activityIssueVoiceAvv.setDown(false);
        activityIssueVoiceAvv.setTotalMin(10 * 60 * 1000);
        activityIssueVoiceAvv.cancel();
        activityIssueVoiceRecorderIv.setImageResource(R.drawable.voice_prepare);
        activityIssueVoiceRecorderIv.setEnabled(true);
        // The player is paused before release, and the field is nulled so that onPause and
        // onDestroy skip it.
        if (player != null){
            if (player.isPlaying()) {
                player.pause();
            }
            player.release();
        }
        player = null;
        activityIssueVoiceReturnIv.setVisibility(View.GONE);
        activityIssueVoiceOkIv.setVisibility(View.GONE);
    }


    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish(final String filePath) {
        // Wrapped in runOnUiThread so the view and button changes happen on the main thread,
        // whichever thread the view reports from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activityIssueVoiceReturnIv.setVisibility(View.VISIBLE);
                activityIssueVoiceOkIv.setVisibility(View.VISIBLE);
                // Kept disabled until onPrepared, so a tap cannot reach player.start() before
                // preparation completes.
                activityIssueVoiceRecorderIv.setEnabled(false);
                activityIssueVoiceRecorderIv.setImageDrawable(getResources().getDrawable(R.drawable.voice_play));
                isPause = true;
                path = filePath;
                player = new MediaPlayer();
                try {
                    player.setDataSource(path);
                    // Preparation runs asynchronously; onPrepared re-enables the button, calls
                    // setDown(true) and replaces the ten-minute limit with the clip's real
                    // duration in milliseconds.
                    player.prepareAsync();
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            activityIssueVoiceRecorderIv.setEnabled(true);
                            activityIssueVoiceAvv.setDown(true);
                            activityIssueVoiceAvv.setTotalMin(mp.getDuration());
                        }
                    });
                    // On completion the toggle returns to the stopped state, so the next tap
                    // replays from the start.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            activityIssueVoiceRecorderIv.setImageDrawable(getResources().getDrawable(R.drawable.voice_play));
                            isPause = true;
                            activityIssueVoiceAvv.reSetProgress();
                        }
                    });

                } catch (IOException e) {
                    // If the file cannot be opened, the error is only logged and the button stays
                    // disabled.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRecorderStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activityIssueVoiceReturnIv.setVisibility(View.GONE);
                activityIssueVoiceOkIv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onNeedPermission() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built on each permission request; Yes opens the settings screen
                // through JumpPermissionManagementUtils and then dismisses, and No only dismisses.
                dialog = new CustomDialog(SkillVoiceActivity.this);
                dialog.setMessage(getString(R.string.open_permission) + getString(R.string.mic_permission) + getString(R.string.to_use_function_normal));
                dialog.setTitle(getString(R.string.permission_application));
                dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        JumpPermissionManagementUtils.GoToSetting(SkillVoiceActivity.this);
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


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels any recording and rewinds playback, but keeps path so the
        // clip can still be played on return.
        if (activityIssueVoiceAvv != null) {
            activityIssueVoiceAvv.cancel();
        }
        isPause = true;
        if (player != null && player.isPlaying()) {
            player.pause();
            player.seekTo(0);
        }
        activityIssueVoiceAvv.reSetProgress();
        // The icon follows the mode: the prepare icon when no recording exists, the play icon once
        // a clip exists.
        activityIssueVoiceRecorderIv.setImageDrawable(getResources().getDrawable(StringUtils.isEmpty(path) ? R.drawable.voice_prepare : R.drawable.voice_play));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop() ends active playback before release() frees the player, and the field is nulled
        // afterwards.
        if(player!=null){
            if(player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
