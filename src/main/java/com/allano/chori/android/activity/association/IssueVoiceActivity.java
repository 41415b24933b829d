/*
 * Records a voice clip of up to ten minutes, or lets the user pick a local mp3 or wav file, and
 * hands the file path to SendContentActivity. One recorder button moves through states set by path
 * and isPause. With no path it starts recording, or calls reSet on the voice view to end it. Once
 * the voice view delivers a file through onFinish, a MediaPlayer is prepared and the same button
 * plays or stops playback. The return and ok buttons appear in onFinish, discard or send the take,
 * and are hidden when recording starts or is discarded.
 */
package com.allano.chori.android.activity.association;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.detail.SendContentActivity;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.UriFileUtils;
import com.allano.chori.android.view.AssociationVoiceCallBack;
import com.allano.chori.android.view.AssociationVoiceView;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class IssueVoiceActivity extends BaseActivity implements AssociationVoiceCallBack {

    ImageView activityIssueVoiceRecorderIv;
    ImageView activity_issue_voice_return_iv;
    ImageView activity_issue_voice_ok_iv;
    AssociationVoiceView activityIssueVoiceAvv;

    /**
     * Stays empty until onFinish supplies the recorded file; a non-empty value switches
     * startRecorder from recording to playback.
     */
    private String path;
    /**
     * Created in onFinish for the recorded file, and released and nulled in calcelRecorder or
     * onDestroy.
     */
    MediaPlayer player;
    /**
     * True while idle, meaning nothing is recording or playing. startRecorder flips it on a press,
     * and onPause, onCompletion and calcelRecorder set it back to true.
     */
    private boolean isPause = true;
    private CustomDialog dialog;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        setTitle(R.string.voice);
        setRightText("本地语音");
        activityIssueVoiceAvv.setCallBack(this);
    }

    /**
     * Runs on each press of the recorder button; path picks recording or playback first, then
     * isPause picks start or stop.
     */
    public void startRecorder() {
        if (StringUtils.isEmpty(path)) {//录音
            if (isPause) {//录音
                // The cap is 10 * 60 * 1000 = 600000, the same millisecond unit that
                // MediaPlayer.getDuration supplies later, i.e. ten minutes.
                activityIssueVoiceAvv.setTotalMin(10 * 60 * 1000);
                isPause = false;
                activityIssueVoiceAvv.record();
                activityIssueVoiceRecorderIv.setImageResource(R.drawable.voice_pause);
            } else { //录音暂停
                // The button stays disabled until onPrepared enables it, after onFinish has
                // delivered the recorded file.
                activityIssueVoiceRecorderIv.setEnabled(false);
                activityIssueVoiceAvv.reSet();
            }

        } else {//播放
            if (isPause) {//播放暂停
                isPause = false;
                player.start();
                activityIssueVoiceAvv.play();
                activityIssueVoiceRecorderIv.setImageResource(R.drawable.voice_play_pause);
            } else {//正在播放
                isPause = true;
                if (player != null && player.isPlaying()) {
                    player.pause();
                    // Seeking back to 0 makes the next press replay from the start, so this branch
                    // acts as a stop rather than a pause.
                    player.seekTo(0);
                }
                activityIssueVoiceAvv.reSetProgress();
                activityIssueVoiceRecorderIv.setImageDrawable(getResources().getDrawable(R.drawable.voice_play));
            }
        }
    }

    public void finishRecorder() {
        // Takes shorter than 1000 ms, one second by the voice view's getTime, are rejected with a
        // toast and nothing is sent.
        if (activityIssueVoiceAvv.getTime() < 1000) {
            ToastUtils.showShort("录音时间请大于1秒！");
            return;
        }
        // SendContentActivity receives the tId from this screen's own intent, type "audio", and a
        // one-element list holding the file path.
        ArrayList<String> arrayList = new ArrayList<>();
        Intent intent = new Intent(this, SendContentActivity.class);
        intent.putExtra("tId", getIntent().getStringExtra("tId"));
        intent.putExtra("type", "audio");
        arrayList.add(path);
        intent.putStringArrayListExtra("assets", arrayList);
        startActivity(intent);
        finish();
    }

    /**
     * Returns to the initial recording state: path is emptied, the ten-minute cap restored, and
     * the button re-enabled. The player is released and nulled, so the next onFinish builds a
     * fresh one.
     */
    public void calcelRecorder() {
        path = "";
        isPause = true;
        activityIssueVoiceAvv.setDown(false);
        activityIssueVoiceAvv.setTotalMin(10 * 60 * 1000);
        activityIssueVoiceAvv.cancel();
        activityIssueVoiceRecorderIv.setImageResource(R.drawable.voice_prepare);
        activityIssueVoiceRecorderIv.setEnabled(true);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        if (player != null) {
            player.release();
        }
        player = null;
        activity_issue_voice_return_iv.setVisibility(View.GONE);
        activity_issue_voice_ok_iv.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        activityIssueVoiceAvv.cancel();
        if (player != null && player.isPlaying()) {
            isPause = true;
            if (player != null && player.isPlaying()) {
                player.pause();
                player.seekTo(0);
            }
            activityIssueVoiceAvv.reSetProgress();
            activityIssueVoiceRecorderIv.setImageDrawable(getResources().getDrawable(R.drawable.voice_play));
        }
    }

    @Override
    public void onFinish(final String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity_issue_voice_return_iv.setVisibility(View.VISIBLE);
                activity_issue_voice_ok_iv.setVisibility(View.VISIBLE);
                activityIssueVoiceRecorderIv.setEnabled(false);
                activityIssueVoiceRecorderIv.setImageDrawable(getResources().getDrawable(R.drawable.voice_play));
                isPause = true;
                path = filePath;
                player = new MediaPlayer();
                try {
                    player.setDataSource(path);
                    // This block runs on the UI thread, so the prepared callback arrives only
                    // after it returns; registering the listener after prepareAsync still catches
                    // it.
                    player.prepareAsync();
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            activityIssueVoiceRecorderIv.setEnabled(true);
                            activityIssueVoiceAvv.setDown(true);
                            activityIssueVoiceAvv.setTotalMin(mp.getDuration());
                        }
                    });
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            activityIssueVoiceRecorderIv.setImageDrawable(getResources().getDrawable(R.drawable.voice_play));
                            isPause = true;
                            activityIssueVoiceAvv.reSetProgress();
                        }
                    });
                } catch (IOException e) {
                    // If setDataSource throws, only the stack trace is printed, and the button
                    // stays disabled because onPrepared never runs.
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
                dialog = new CustomDialog(IssueVoiceActivity.this);
                dialog.setMessage(getString(R.string.open_permission) + getString(R.string.mic_permission) + getString(R.string.to_use_function_normal));
                dialog.setTitle(getString(R.string.permission_application));
                dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        JumpPermissionManagementUtils.GoToSetting(IssueVoiceActivity.this);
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

    @Override
    public void onRightTextClick() {
        super.onRightTextClick();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("file/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 0);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 equals Activity.RESULT_OK; only results for request code 0 are handled.
        if (resultCode == -1) {
            if (requestCode == 0) {
                Uri uri = data.getData();

                String filePath = UriFileUtils.getFilePath(this, uri);
                File file = new File(filePath);
                String extension = FileUtils.getFileExtension(file);
                // StringUtils.equals compares exactly, so only extensions reported exactly as mp3
                // or wav are accepted.
                if (!StringUtils.equals(extension, "mp3") && !StringUtils.equals(extension, "wav")) {
                    MyToastUtil.showToast("只能选择mp3或者wav格式的文件");
                    return;
                }
                // This is the same hand-off as finishRecorder, but it sends the absolute path of
                // the picked file.
                ArrayList<String> arrayList = new ArrayList<>();
                Intent intent = new Intent(this, SendContentActivity.class);
                intent.putExtra("tId", getIntent().getStringExtra("tId"));
                intent.putExtra("type", "audio");
                arrayList.add(file.getAbsolutePath());
                intent.putStringArrayListExtra("assets", arrayList);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player only if onFinish created one and calcelRecorder has not
        // already released it.
        if(player != null && player.isPlaying()){
            player.stop();
        }
        if(player != null){
            player.release();
            player = null;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_issue_voice;
    }

}
