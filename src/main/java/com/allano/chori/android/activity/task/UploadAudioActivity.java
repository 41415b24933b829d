/*
 * Lets the user write text and optionally attach an audio clip whose path, duration and task ids
 * arrive in the Intent, play that clip back, and publish the result as a task commit. Playback
 * toggles on clicks: a single-thread executor creates, plays and releases the MediaPlayer, while a
 * CountDownTimer on the main thread counts the shown time down. Any thread reports progress
 * through mHandler, which updates the icon and time on the main thread. Publishing with a clip
 * first uploads the file and then posts the commit with the returned url; without a clip only the
 * text is posted.
 */
package com.allano.chori.android.activity.task;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.ExitAlertUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.ExecutorService;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadAudioActivity extends BaseActivity {

    /**
     * These are filled by the view binding before initBindView runs, and are null after unbind.
     */
    public EditText upload_audio_et;
    public RelativeLayout upload_audio_rl;
    public ImageView upload_audio_play_iv;
    public TextView upload_audio_time_tv;

    /**
     * Only the executor thread touches this field (in startPlay and the release task), which is
     * why no lock guards it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * An empty value means no clip: initData then runs in text-only mode, onLeftTextClick skips
     * stopping playback, and publishing posts no upload.
     */
    private String filePath = "";
    private String tId = "";
    private String pId = "";
    /**
     * Clip length in milliseconds; it drives the countdown, the displayed time and the duration
     * sent when publishing.
     */
    private long time = 0;
    private CountDownTimer timer;
    /**
     * Volatile because the main thread writes it in playAudio and playEndOrFail, and startPlay
     * reads it on the executor thread.
     */
    private volatile boolean isPlaying;
    /**
     * With a single thread, startPlay and the release task run strictly in the order they were
     * submitted.
     */
    private ExecutorService mExecutorService;
    /**
     * Created during field initialisation on the main thread, so it is bound to the main looper
     * and its messages can update views whatever thread sent them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent on a normal end or a manual stop: the full clip length is shown again.
                case 40000:
                    upload_audio_time_tv.setText(TimeUtils.millis2String(time, mmssFormat()));
                    upload_audio_play_iv.setImageResource(R.drawable.record_default_little);
                    break;
                // Sent on failure; the time text is left at whatever the countdown last showed.
                case 40001:
                    ToastUtils.showShort(getString(R.string.play_media_fail));
                    upload_audio_play_iv.setImageResource(R.drawable.record_default_little);
                    break;
                // Sent by startPlay before preparing, so the pause icon appears at once.
                case 40007:
                    upload_audio_play_iv.setImageResource(R.drawable.record_pause_little);
                    break;
                case 40008:
                    upload_audio_play_iv.setImageResource(R.drawable.record_default_little);
                    break;
            }
        }
    };


    /**
     * UTC keeps the local offset out of a duration, so 75000 ms prints "01:15". Only minutes and
     * seconds show, so 3600000 ms prints "00:00".
     */
    private static SimpleDateFormat mmssFormat() {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_upload_audio;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // The text button "cancel" replaces the back arrow, and the right text "complete" triggers
        // onRightTextClick.
        hideLeftIcon();
        getLeftText().setVisibility(View.VISIBLE);
        setLeftText(R.string.cancel);
        setRightText(R.string.complete);
        setTitle("");
        KeyboardUtils.showSoftInput(upload_audio_et);
        initData();
        // One dialog serves both the cancel text and the back key; confirming it finishes the
        // activity.
        dialog = new CustomDialog(UploadAudioActivity.this);
        yesOnclickListener = new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                finish();
                dialog.dismiss();
            }
        };
    }

    private void initData() {
        filePath = getIntent().getStringExtra("audio");
        tId = getIntent().getStringExtra("tId");
        pId = getIntent().getStringExtra("pId");
        // A missing "time" extra gives 0.
        time = getIntent().getLongExtra("time", 0);
        // With a clip, the panel shows and "complete" is active from the start; without one,
        // "complete" stays disabled and grey until the watcher sees text.
        if (!StringUtils.isEmpty(filePath)) {
            upload_audio_rl.setVisibility(View.VISIBLE);
        } else {
            upload_audio_rl.setVisibility(View.GONE);
            getRightText().setClickable(false);
            getRightText().setTextColor(ContextCompat.getColor(this, R.color.Grey_400));
            upload_audio_et.addTextChangedListener(watcher);
        }
        upload_audio_time_tv.setText(TimeUtils.millis2String(time, mmssFormat()));

        // Created last, so the executor exists before any click can reach playAudio or
        // playEndOrFail.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Clicking the clip panel calls this: while a clip is playing it stops playback and treats
     * that as a normal end, otherwise it starts playback from filePath.
     */
    public void playAudio() {
        if (isPlaying) {
            playEndOrFail(true);
        } else {
            playAudio(new File(filePath));
        }
    }

    /**
     * isPlaying is set before the submit, so a second click during preparation takes the stop
     * branch instead of starting twice.
     */
    private void playAudio(final File file) {
        if (file == null || isPlaying)
            return;
        isPlaying = true;
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                startPlay(file);
            }
        });
        // The countdown follows wall time on the main thread, not the player's position; if time
        // is 0 it finishes at once and shows "00:00".
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                upload_audio_time_tv.setText(TimeUtils.millis2String(millisUntilFinished, mmssFormat()));
            }

            @Override
            public void onFinish() {
                upload_audio_time_tv.setText("00:00");
                timer.cancel();
            }
        };
        timer.start();
    }


    /**
     * This check matters because a stop may arrive between the submit and the run; in that case no
     * player is built.
     */
    private void startPlay(File file) {
        if (!isPlaying)
            return;
        try {
            mHandler.sendEmptyMessage(40007);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playEndOrFail(true);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    playEndOrFail(false);
                    return true;
                }
            });
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setLooping(false);
            // prepare is synchronous, but it blocks only the executor thread.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            playEndOrFail(false);
        }
    }

    /**
     * isEND picks message 40000 (end) or 40001 (failure); both reset the icon. The player is then
     * released on the executor, after any startPlay still queued.
     */
    private void playEndOrFail(boolean isEND) {
        if (timer != null)
            timer.cancel();
        isPlaying = false;
        if (isEND)
            mHandler.sendEmptyMessage(40000);
        else
            mHandler.sendEmptyMessage(40001);
        // Submitting after shutdown would throw RejectedExecutionException. onDestroy calls this
        // before shutting down, so its release task is still accepted.
        if (mExecutorService.isShutdown())
            return;
        // The player is released on the executor, after any startPlay still queued or preparing.
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    // The listeners are removed first, so stopping cannot call back into
                    // playEndOrFail.
                    mediaPlayer.setOnCompletionListener(null);
                    mediaPlayer.setOnErrorListener(null);
                    try {
                        // stop throws IllegalStateException if the player never reached a started
                        // or prepared state, for example after prepare failed; catching it lets
                        // reset and release still run.
                        mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });

    }

    /**
     * Attached only in text-only mode. Whitespace counts as text here and enables "complete", but
     * onRightTextClick trims it, so "   " leads to the empty-content toast.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable == null || StringUtils.isEmpty(editable)) {
                getRightText().setClickable(false);
                getRightText().setTextColor(ContextCompat.getColor(UploadAudioActivity.this, R.color.Grey_400));
            } else {
                getRightText().setClickable(true);
                getRightText().setTextColor(ContextCompat.getColor(UploadAudioActivity.this, R.color.white));
            }
        }
    };
    CustomDialog dialog;
    CustomDialog.onYesOnclickListener yesOnclickListener;

    @Override
    public void onLeftTextClick() {
        // Playback is stopped before the prompt, and it does not resume if the user chooses to
        // stay.
        if (!StringUtils.isEmpty(filePath))
            playEndOrFail(true);
        ExitAlertUtils.showExitAlert(dialog, getString(R.string.reminder),
                getString(R.string.are_you_sure_give_up_edit), yesOnclickListener);
    }

    @Override
    public void onRightTextClick() {
        if (upload_audio_et == null && upload_audio_et.getText() == null) return;
        final String content = upload_audio_et.getText().toString().trim();
        // Without a clip, text is required; with a clip, empty text is allowed because postTask
        // leaves out "info" when it is empty.
        if (StringUtils.isEmpty(filePath)) {
            if (!StringUtils.isEmpty(content)) {
                showProgress(getString(R.string.wait_for_issue));
                postTask(content, "");
            } else {
                MyToastUtil.showToast(getString(R.string.issue_content_not_empty));
            }
        } else {
            // The network check applies only to the upload path.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(getString(R.string.no_net));
                return;
            }

            // The file goes up with type 2, and the reply must be JSON with a "url" field; a parse
            // error or a missing field is treated as a publishing failure.
            OkGo.<String>post(Constants.URL("/v1/assets"))
                    .params("type", 2)
                    .params("data", FileUtils.getFileByPath(filePath))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                JSONObject object = new JSONObject(response.body());
                                postTask(content, object.getString("url"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissProgress();
                                showToast(getString(R.string.issue_fail));
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            dismissProgress();
                            showToast(getString(R.string.issue_fail));
                        }
                    });
            // The progress dialog is shown after execute returns. The callbacks come later on the
            // main thread, so they can never run before this line.
            showProgress(getString(R.string.wait_for_upload));
        }
    }

    /**
     * Builds the commit body from the Intent ids and the user fields from HttpUtils; "info" and
     * "assets" are each included only when non-empty.
     */
    private void postTask(String content, String url) {
        try {
            JSONObject object = new JSONObject();
            object.put("tId", tId);
            object.put("pId", pId);
            object.put("aId", HttpUtils.getAId());
            object.put("sId", HttpUtils.getId());
            object.put("grade", HttpUtils.getGrade());
            object.put("klass", HttpUtils.getKlass());
            object.put("year", HttpUtils.getYear());
            if (!StringUtils.isEmpty(content))
                object.put("info", content);
            if (!StringUtils.isEmpty(url)) {
                JSONArray jsonArray = new JSONArray();
                JSONObject assets = new JSONObject();
                // The duration is sent in whole seconds and truncated, so 75900 ms becomes 75.
                assets.put("duration", (int) (time / 1000));
                assets.put("url", url);
                assets.put("type", "audio");
                jsonArray.put(assets);
                object.put("assets", jsonArray);
            }
            // Passing this ties the request to the same object that onDestroy gives
            // ENet.cancelRequest.
            ENet.post(Constants.URL("/v2/taskcommits"), this, object, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    dismissProgress();
                    // Only HTTP 200 counts as published, as on the other task screens.
                    if (response.code() != 200) {
                        showToast(getString(R.string.issue_fail));
                        return;
                    }
                    showToast(getString(R.string.issue_success));
                    // A broadcast with the action "refresh" goes out before the activity finishes.
                    Intent i = new Intent("refresh");
                    sendBroadcast(i);
                    finish();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    dismissProgress();
                    showToast(getString(R.string.issue_fail));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press shows the prompt; auto-repeat events are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ExitAlertUtils.showExitAlert(dialog, getString(R.string.reminder),
                    getString(R.string.are_you_sure_give_up_edit), yesOnclickListener);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        ENet.cancelRequest(this);
        // Playback is stopped before shutdown, so the release task is queued while the executor
        // still accepts work; shutdown still runs tasks already queued.
        if (isPlaying)
            playEndOrFail(true);
        mExecutorService.shutdown();
        super.onDestroy();
    }
}
