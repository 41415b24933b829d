/*
 * A singing-practice screen: the user picks a key and a notation style, sings along to a backing
 * track while the microphone is recorded, and gets a pitch score. A start request checks the
 * RECORD_AUDIO permission, runs a three-step countdown through Handler messages, then starts the
 * Recorder and an asset MediaPlayer together. The recorder callback slices the PCM stream into
 * fixed windows, estimates one frequency per window and posts it to the Handler, which scores it
 * against the reference list held by AudioTrackManager. It also writes the raw PCM to a file, and
 * that file becomes a WAV when recording finishes. Once a take exists, the same start button plays
 * that WAV back with pause and resume. The flags isRecording, isRecorded, isPlaying and isPause
 * decide which branch each button takes, and nearly every UI change goes through the Handler's
 * numbered messages.
 */
package com.allano.chori.android.sing;

import android.Manifest;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.singrecord.utils.AudioTrackManager;
import com.allano.chori.android.singrecord.utils.calculators.AudioCalculator;
import com.allano.chori.android.singrecord.utils.core.Recorder;
import com.allano.chori.android.singrecord.wav.PcmToWavUtil;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zhouwei.library.CustomPopWindow;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each take moves through idle, countdown, recording, recorded and playback states. The public
 * view fields and the click methods below drive these states, and the private flags record which
 * state is current.
 */
public class ScoreViewActivity extends BaseActivity {


    public ImageView score_view_bg_iv;
    public ImageView score_view_resing_iv;
    public ImageView score_view_notation_iv;
    public ImageView score_view_accompaniment_iv;
    public ImageView score_view_tuning_iv;
    public ImageView activity_score_view_start_iv;
    public TextView activity_score_view_time_rl_tv;
    public TextView activity_score_view_time_rl_red_tv;
    public TextView score_view_resing_tv;
    public TextView score_view_notation_tv;
    public TextView score_view_accompaniment_tv;
    public TextView score_view_tuning_tv;
    public LinearLayout score_view_notation_ll;
    public LinearLayout score_view_accompaniment_ll;
    public LinearLayout score_view_tuning_ll;
    public LinearLayout score_view_resing_ll;
    public LinearLayout score_view_bottom_ll;
    public ImageView activity_score_view_time_rl_red;
    public ImageView activity_score_view_score_large_s_v_iv;
    public LinearLayout activity_score_view_time_rl_red_ll;
    public RelativeLayout sing_score_sing_tone_rl;
    public RelativeLayout sing_tone_center_rl;
    public LinearLayout activity_score_view_smv_ll;
    public ImageView activity_score_view_score_rl_head;
    public LinearLayout activity_score_view_ssv_rl_ll;
    public LinearLayout activity_score_view_top_ll;
    public RelativeLayout activity_score_view_score_rl;
    public SeekBar activity_score_view_score_sb;

    private CustomDialog dialog;
    public SingBaseView activity_score_view_smv;
    public SingScoreView activity_score_view_ssv;

    private Recorder recorder;
    private FileOutputStream outputStream;
    /**
     * True from startRecord until stopRecord or resetToRecord; the back, resing, tone and start
     * buttons all ask for confirmation while it is set.
     */
    private boolean isRecording = false;
    /**
     * Set only by message 7 when a take ends, and cleared by resetToRecord; while set, the start
     * button plays the recording instead of starting a new take.
     */
    private boolean isRecorded = false;    //录音完成
    private boolean isPlaying = false;
    private boolean isPause = false;
    /**
     * Delay in milliseconds before message 7 is posted after the user stops a take by hand.
     */
    private long timeInterval = 500;
    private String pcmPath = "";
    /**
     * Collects exactly 13782 bytes of PCM, which are analysed together as one frequency sample.
     */
    private byte[] tempBuffer;
    /**
     * Number of bytes already filled in tempBuffer, from 0 up to 13782.
     */
    private int count = 0;
    private MediaPlayer mediaPlayer;

    /**
     * Length of one take in milliseconds: the scroll duration in message 8 and the span of
     * countDownTimer.
     */
    private final int songTotalTime = 24 * 1000;
    /**
     * Seconds elapsed in the current take, increased once per second by recordTimer. Message 9
     * shows it, and message 15 uses it as the playback scroll duration.
     */
    private int timerCount = 0;
    /**
     * Number of pitch samples scored so far in this take; it is also the index of the next
     * reference frequency to compare against.
     */
    private int freqCount = 0;
    /**
     * Sum of the getScore results for this take; it is divided by freqCount to get the average.
     */
    private int scoreTotal = 0;
    /**
     * Countdown step, 0 to 2; message 5 uses it to choose which dot to light.
     */
    private int downCount = 0;
    private Timer recordTimer;

    /**
     * When true the player volume is set to 0 on both channels, both for a player that is already
     * running and for each new player.
     */
    private boolean isAccompaniment = false;
    private int type = 0;//0：五线谱，1：简谱
    /**
     * Also used as the child index in sing_tone_center_rl and to pick the backing and reference
     * asset files; toneRefresh keeps it within 0..3.
     */
    private int tone = 0;//0：be ,1：f ,2：g, 3：C

    /**
     * While a take is recording, leaving needs confirmation, and "yes" stops the recorder and the
     * player before finishing. Otherwise the activity finishes at once.
     */
    private void back() {
        if (isRecording) {
            dialog = new CustomDialog(this);
            dialog.setMessage(getString(R.string.sure_over_record));
            dialog.setYesOnclickListener(getString(R.string.yes), new CustomDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                    stopRecord();
                    stopPlay();
                    finish();
                }
            });
            dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onLeftIconClick() {
        back();
    }


    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_score_view;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        initView();
        initData();
    }

    /**
     * Links each scrolling view to its inner layout and adds a 100 dp padding; message 15 later
     * adds the same 100 dp to its scroll target. The user's portrait is loaded into both head
     * images only when the stored value is non-empty.
     */
    private void initView() {
        setTitle("小星星");
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black));
        getTitleLayout().setBackgroundColor(ContextCompat.getColor(this, R.color.black));

        activity_score_view_smv.setLinearLayout(activity_score_view_smv_ll);
        activity_score_view_ssv.setLinearLayout(activity_score_view_ssv_rl_ll);
        activity_score_view_smv.addPadding(SizeUtils.dp2px(100));

        String icon = HttpUtils.getUserStringParam("portrait");

        if (!StringUtils.isEmpty(icon)) {
            Glide.with(this).load(CDNUtils.getCdnUrl(icon))
                    .apply(GlideOpitionUtils.getWrongCircleOptions(this).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(activity_score_view_score_rl_head);

            Glide.with(this).load(CDNUtils.getCdnUrl(icon))
                    .apply(GlideOpitionUtils.getWrongCircleOptions(this).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(activity_score_view_score_large_s_v_iv);
        }

    }

    /**
     * Shows the starting background for tone 0 and type 0, binds the recorder to mCallback and
     * opens the PCM output stream. Any exception is printed and swallowed. If the SD card path
     * list is empty, get(0) throws before outputStream is assigned, but recorder has already been
     * set by then.
     */
    private void initData() {
        try {
            imageBgChange();
            recorder = new Recorder(mCallback);
            pcmPath = SDCardUtils.getSDCardPaths().get(0) + File.separator
                    + "iArt/sing/temp.pcm";
            FileUtils.createOrExistsFile(pcmPath);
            outputStream = new FileOutputStream(pcmPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every countdown dot to the unlit image, so dots lit during an earlier countdown do
     * not carry over into the next one.
     */
    public void resetCountDownView() {
        for (int i = 0; i < activity_score_view_time_rl_red_ll.getChildCount(); i++) {
            ImageView i1 = (ImageView) activity_score_view_time_rl_red_ll.getChildAt(i);
            i1.setImageResource(R.drawable.score_count);
        }
    }

    /**
     * Shows the grade popup just under the top bar, sized to the full screen width and two thirds
     * of that width in height.
     */
    private void showPopupWindow(int score) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.sing_score_window, null);
        ImageView iv = (ImageView) contentView.findViewById(R.id.score_window_score_iv);
        TextView tv = (TextView) contentView.findViewById(R.id.score_window_score_tv);
        ImageView close = (ImageView) contentView.findViewById(R.id.score_window_score_delete);

        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() * 2 / 3)//显示大小
                .create()
                .showAsDropDown(activity_score_view_top_ll, 0, -20, Gravity.CENTER_HORIZONTAL);

        // Grade bands: 90 and up gives S, 75 to 89 gives A, 60 to 74 gives B, and anything lower
        // gives C; for example an average of 82 shows score_a.
        if (score >= 90) {
            iv.setImageResource(R.drawable.score_s);
        } else if (score >= 75 && score < 90) {
            iv.setImageResource(R.drawable.score_a);
        } else if (score >= 60 && score < 75) {
            iv.setImageResource(R.drawable.score_b);
        } else {
            iv.setImageResource(R.drawable.score_c);
        }
        tv.setText(score + "分");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dissmiss();
            }
        });
    }

    /**
     * Scores one sample by the absolute gap to the reference value. A gap of 5 or less gives 100,
     * 10 or less gives 90, 20 or less gives 80, 40 or less gives 60, 80 or less gives 20, and
     * anything larger gives 0. For example 440 against 452 is a gap of 12, which scores 80. A NaN
     * gap fails every comparison and scores 0.
     */
    private int getScore(double freq, double fontfreq) {
        int score = 0;
        double diff = Math.abs(freq - fontfreq);
        if (diff <= 5) {
            score = 100;
        } else if (diff > 5 && diff <= 10) {
            score = 90;
        } else if (diff > 10 && diff <= 20) {
            score = 80;
        } else if (diff > 20 && diff <= 40) {
            score = 60;
        } else if (diff > 40 && diff <= 80) {
            score = 20;
        } else score = 0;
        return score;
    }

    //切换伴奏
    public void scoreViewAccompaniment() {

        // Once a take exists the toggle is locked: the icon and text go back to the unselected
        // look and isAccompaniment is left as it is.
        if (isRecorded) {
            score_view_accompaniment_iv.setImageResource(R.drawable.score_accompaniment);
            score_view_accompaniment_tv.setTextColor(ContextCompat.getColor(this, R.color.white));
            return;
        }

        isAccompaniment = !isAccompaniment;

        // Applies the toggle to a player that is already running. Players created later read the
        // flag again in playAssetsAudio and playSDCardAudio.
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(isAccompaniment ? 0 : 1, isAccompaniment ? 0 : 1);
        }

        score_view_accompaniment_iv.setImageResource(isAccompaniment ? R.drawable.score_accompaniment_select : R.drawable.score_accompaniment);
        score_view_accompaniment_tv.setTextColor(ContextCompat.getColor(this, isAccompaniment ? R.color.main_color : R.color.white));
    }

    //显示音调
    public void scoreViewTuning() {

        // After a take, the tone panel is forced hidden and its button is shown as unselected
        // instead of being toggled.
        if (isRecorded) {
            sing_score_sing_tone_rl.setVisibility(View.GONE);
            score_view_tuning_iv.setImageResource(R.drawable.score_tuning);
            score_view_tuning_tv.setTextColor(ContextCompat.getColor(this, R.color.white));
            return;
        }

        boolean isVisible = sing_score_sing_tone_rl.getVisibility() == View.VISIBLE;
        sing_score_sing_tone_rl.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        score_view_tuning_iv.setImageResource(isVisible ? R.drawable.score_tuning : R.drawable.score_tuning_select);
        score_view_tuning_tv.setTextColor(isVisible ? ContextCompat.getColor(this, R.color.white) : ContextCompat.getColor(this, R.color.main_color));
    }

    //重唱
    public void scoreViewResing() {
        // Does nothing unless a take is in progress or finished. The message warns either that
        // recording will stop or that the last take will be overwritten.
        if (isRecording || isRecorded) {
            dialog = new CustomDialog(this);
            if (isRecording) {
                dialog.setMessage(getString(R.string.stop_record_and_sing_again));
            } else {
                dialog.setMessage(getString(R.string.cover_last_recording));
            }

            dialog.setYesOnclickListener(getString(R.string.yes), new CustomDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Stops the recorder and player first, then message 16 clears the lines, the
                    // score sums and the scroll position.
                    resetToRecord();
                    dialog.dismiss();
                    handler.sendEmptyMessage(16);//重置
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
    }

    public void scoreViewNotation() {
        // Flips type between 0 and 1, then redraws the background that matches the new notation
        // and the current tone.
        type = 1 - type;
        imageBgChange();
        score_view_notation_iv.setImageResource(type == 0 ? R.drawable.score_notation : R.drawable.score_notation_select);
        score_view_notation_tv.setTextColor(ContextCompat.getColor(this, type == 0 ? R.color.white : R.color.main_color));
    }

    public void singToneSub() {
        showToneDialog(false);
    }

    public void singToneAdd() {
        showToneDialog(true);
    }

    /**
     * Changing key in the middle of a take discards the take. "Yes" rewinds the scroll views,
     * stops everything, moves the tone and then clears the lines and scores through message 16.
     * With no recording running, the tone changes at once, even when a finished take exists.
     */
    private void showToneDialog(boolean isAdd) {
        if (isRecording) {

            dialog = new CustomDialog(this);
            dialog.setMessage(getString(R.string.stop_record_and_tuning));
            dialog.setYesOnclickListener(getString(R.string.yes), new CustomDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    handler.sendEmptyMessage(14);//处理更改音调，在录音中的情况。
                    dialog.dismiss();
                    resetToRecord();
                    toneRefresh(isAdd);
                    handler.sendEmptyMessage(16);//重置
                }
            });

            dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });

            dialog.show();

        } else {
            toneRefresh(isAdd);
        }
    }

    /**
     * Trace for subtracting at tone 0: tone becomes 1, child 1 is set to white, then tone goes
     * back to 0. Adding at tone 3 raises it to 4, clamps it back to 3 and highlights child 3
     * again. So this method only ever recolours children 1 to 3; child 0 is never touched.
     */
    private void toneRefresh(boolean isAdd) {
        if (isAdd) {
            tone++;
            if (tone >= 3) {
                tone = 3;
            }
            sing_tone_center_rl.getChildAt(tone).setBackgroundColor(ContextCompat.getColor(this, R.color.main_color));
        } else {
            if (tone <= 0) {
                tone = 1;
            }
            sing_tone_center_rl.getChildAt(tone).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            tone--;
        }
        imageBgChange();
    }

    /**
     * isPause is not cleared here because stopPlay already clears it.
     */
    private void resetToRecord() {
        stopRecord();
        stopPlay();
        isPlaying = false;
        isRecording = false;
        isRecorded = false;
    }

    /**
     * Posts the key label through message 20 so the scrolling view draws that key's reference
     * line, and loads the matching asset into AudioTrackManager. Message 0 reads its reference
     * frequencies from AudioTrackManager's getFreqsList. Message 4 calls this before the countdown
     * starts.
     */
    private void renderWAVLine() {
        switch (tone) {
            case 0://be
                handler.sendMessage(handler.obtainMessage(20, "BE"));
                AudioTrackManager.getInstance().readAssetsFile(this, "be.wav");
                break;
            case 1://f
                handler.sendMessage(handler.obtainMessage(20, "F"));
                AudioTrackManager.getInstance().readAssetsFile(this, "f.wav");
                break;
            case 2://g
                handler.sendMessage(handler.obtainMessage(20, "G"));
                AudioTrackManager.getInstance().readAssetsFile(this, "g.wav");
                break;
            case 3://c

                handler.sendMessage(handler.obtainMessage(20, "C"));
                AudioTrackManager.getInstance().readAssetsFile(this, "c.wav");
                break;
        }
    }

    /**
     * Picks one of eight backgrounds from tone (four keys) and type (staff or numbered notation).
     * A tone outside 0..3 leaves the current image unchanged.
     */
    private void imageBgChange() {
        switch (tone) {
            case 0:
                if (type == 0) {
                    score_view_bg_iv.setImageResource(R.drawable.score_stave_be);
                } else {
                    score_view_bg_iv.setImageResource(R.drawable.score_jp_be);
                }
                break;
            case 1:
                if (type == 0) {
                    score_view_bg_iv.setImageResource(R.drawable.score_stave_f);
                } else {
                    score_view_bg_iv.setImageResource(R.drawable.score_jp_f);
                }
                break;
            case 2:
                if (type == 0) {
                    score_view_bg_iv.setImageResource(R.drawable.score_stave_g);
                } else {
                    score_view_bg_iv.setImageResource(R.drawable.score_jp_g);
                }
                break;
            case 3:
                if (type == 0) {
                    score_view_bg_iv.setImageResource(R.drawable.score_stave_c);
                } else {
                    score_view_bg_iv.setImageResource(R.drawable.score_jp_c);
                }
                break;
        }

    }

    /**
     * The start button has three roles. During recording it asks before stopping the take. After a
     * take it plays or pauses the recording. Otherwise it asks for the microphone permission and
     * starts the countdown.
     */
    public void playAndRecord() {

        if (isRecording) {
            dialog = new CustomDialog(this);
            dialog.setMessage(getString(R.string.stop_record));

            dialog.setYesOnclickListener(getString(R.string.yes), new CustomDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // The player is stopped before the recorder. Message 7, which shows the score,
                    // arrives timeInterval milliseconds later.
                    dialog.dismiss();
                    stopPlay();
                    stopRecord();
                    handler.sendEmptyMessageDelayed(7, timeInterval);
                }
            });

            dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }

        if (isRecorded) {
            playBtn();
        } else {
            AndPermission
                    .with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            // Message 4 starts the countdown; a denied permission does nothing, so
                            // the screen stays idle.
                            handler.sendEmptyMessage(4);
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                        }
                    })
                    .start();
        }
    }

    //播放录音
    private void playBtn() {
        // Resuming a paused playback scrolls the views over the time that remains, for example
        // 24000 - 9000 = 15000 ms. Pausing stops the scroll through message 18. A fresh playback
        // first rewinds both views with message 14, then plays the WAV that mCallback.onFinish
        // produced.
        if (isPlaying) {
            if (isPause) {
                isPause = false;
                handler.sendEmptyMessage(10);
                handler.sendMessage(handler.obtainMessage(19, mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition(), 0));
                mediaPlayer.start();
            } else {
                isPause = true; //点击暂停
                handler.sendEmptyMessage(18);
                mediaPlayer.pause();
            }
        } else {
            handler.sendEmptyMessage(14);
            String url = SDCardUtils.getSDCardPaths().get(0) + File.separator
                    + "iArt/sing/temp.wav";
            playSDCardAudio(url);
        }
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that creates it, which here is
     * the activity's main thread. The recordTimer task and the recorder callback post their
     * updates here so that all view changes happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Compares each new sample with the reference at index freqCount and shows the
                    // running integer average on the seek bar. For example, sample scores of 100,
                    // 80 and 60 give 240 / 3 = 80.
                    double currentFreq = (Double) msg.obj;
                    double fontFreq = AudioTrackManager.getInstance().getFreqsList().get(freqCount);
                    scoreTotal = scoreTotal + getScore(currentFreq, fontFreq);
                    freqCount++;
                    activity_score_view_ssv.updateFreq(currentFreq);
                    activity_score_view_score_sb.setProgress(scoreTotal / freqCount);
                    break;
                case 2:
                    activity_score_view_ssv.clearLines();
                    break;
                // Hides the controls and disables the start button during the countdown, so the
                // button cannot be pressed twice. The first dot lights 500 ms later.
                case 4:// 开始录制
                    renderWAVLine();
                    resetCountDownView();
                    score_view_bottom_ll.setVisibility(View.INVISIBLE);
                    activity_score_view_start_iv.setVisibility(View.INVISIBLE);
                    activity_score_view_start_iv.setEnabled(false);
                    activity_score_view_time_rl_red_tv.setVisibility(View.VISIBLE);
                    activity_score_view_time_rl_red_tv.setText(getString(R.string.prepare_record));
                    activity_score_view_time_rl_red_ll.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(5, 500);
                    break;
                case 5://开始倒计时
                    // Lights the dots from the last child to the first (2, 1, 0), at 0.5 s, 1.5 s
                    // and 2.5 s after message 4. The third step resets downCount, restores the
                    // controls and queues message 6 (start recording) ahead of message 8 (start
                    // scrolling).
                    ImageView iv = (ImageView) activity_score_view_time_rl_red_ll.getChildAt(2 - downCount);
                    iv.setImageResource(R.drawable.score_count_select);

                    if (downCount >= 2) {
                        downCount = 0;
                        score_view_bottom_ll.setVisibility(View.VISIBLE);
                        activity_score_view_start_iv.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(6);//开始录音和播放。
                        handler.sendEmptyMessage(8);// 开始滚动，变成停止按钮。
                        activity_score_view_start_iv.setEnabled(true);
                        return;
                    }
                    downCount++;
                    handler.sendEmptyMessageDelayed(5, 1000);
                    break;
                case 6:
                    activity_score_view_time_rl_red.setVisibility(View.VISIBLE);
                    activity_score_view_time_rl_red_tv.setText(getString(R.string.recording));
                    activity_score_view_time_rl_red_ll.setVisibility(View.GONE);
                    startRecord();
                    break;
                // This message arrives both when the backing track ends on its own and when the
                // user stops a take by hand. The freqCount check avoids dividing by zero when no
                // window was ever analysed. The sums are cleared after the popup has read them.
                case 7:
                    sendEmptyMessage(17);
                    isRecorded = true;
                    int total = freqCount == 0 ? 0 : scoreTotal / freqCount;
                    activity_score_view_start_iv.setImageResource(R.drawable.score_record_start);
                    activity_score_view_time_rl_red.setVisibility(View.GONE);
                    activity_score_view_time_rl_red_tv.setText(getString(R.string.over_record));
                    activity_score_view_time_rl_red_ll.setVisibility(View.GONE);
                    showPopupWindow(total);
                    freqCount = 0;
                    scoreTotal = 0;
                    break;
                case 8://录音滚动开始
                    // Both views scroll over songTotalTime, so the notation keeps pace with a 24 s
                    // backing track.
                    activity_score_view_start_iv.setImageResource(R.drawable.score_record_stop);
                    activity_score_view_smv.scrollToEnd(songTotalTime);
                    activity_score_view_ssv.scrollToEnd(activity_score_view_smv_ll.getWidth(), songTotalTime);
                    break;
                case 9:
                    // Formatting in UTC turns the elapsed milliseconds into minutes and seconds
                    // without a local time-zone offset; 75 seconds shows as 01:15.
                    SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String time = TimeUtils.millis2String(timerCount * 1000, format);
                    activity_score_view_time_rl_tv.setText(time);
                    break;
                case 10://播放录音
                    isPlaying = true;
                    activity_score_view_time_rl_red_tv.setText(getString(R.string.is_playing));
                    activity_score_view_start_iv.setImageResource(R.drawable.score_record_stop);
                    break;
                case 11://录音播放结束
                    isPlaying = false;
                    sendEmptyMessage(17);
                    activity_score_view_time_rl_red_tv.setText(getString(R.string.over_record));
                    activity_score_view_start_iv.setImageResource(R.drawable.score_record_start);
                    break;
                // Stops both views and moves them back to the start.
                case 14://重置
                    activity_score_view_smv.setScrollFinish(true);
                    activity_score_view_ssv.setScrollFinish(true);
                    activity_score_view_smv.scrollTo(0, 0);
                    activity_score_view_ssv.scrollTo(0, 0);
                    break;
                case 15:
                    // Replays the scroll over the recorded length in seconds. The scrolling view's
                    // target is the inner width minus the screen width plus the 100 dp padding
                    // added in initView.
                    activity_score_view_smv.scrollToEnd(activity_score_view_ssv_rl_ll.getWidth() - ScreenUtils.getScreenWidth() + SizeUtils.dp2px(100), timerCount * 1000);
                    activity_score_view_ssv.scrollToEnd(timerCount * 1000);
                    break;
                // A full reset: clears the score sums and both drawn lines, hides the recording
                // marker and then rewinds through message 14.
                case 16:
                    freqCount = 0;
                    scoreTotal = 0;
                    activity_score_view_smv.clearLines();
                    activity_score_view_ssv.clearLines();
                    activity_score_view_time_rl_red.setVisibility(View.GONE);
                    activity_score_view_start_iv.setImageResource(R.drawable.score_record_start);
                    sendEmptyMessage(14);
                    break;
                // Stops both views where they are without rewinding them; messages 7, 11 and 18
                // rely on this.
                case 17:
                    activity_score_view_smv.setScrollFinish(true);
                    activity_score_view_ssv.setScrollFinish(true);
                    break;
                case 18://暂停播放
                    sendEmptyMessage(17);
                    activity_score_view_start_iv.setImageResource(R.drawable.score_record_start);
                    break;
                case 19:
                    // arg1 holds the remaining playback time in milliseconds, as computed in
                    // playBtn.
                    int time1 = msg.arg1;
                    activity_score_view_smv.smoothScrollToSlow(activity_score_view_ssv_rl_ll.getWidth() - ScreenUtils.getScreenWidth() + SizeUtils.dp2px(100), 0, time1);
                    activity_score_view_ssv.smoothScrollToSlow(time1);
                    break;
                case 20:
                    activity_score_view_smv.drawFreqs(msg.obj.toString());
                    break;
            }
        }
    };

    private com.allano.chori.android.singrecord.utils.core.Callback mCallback = new com.allano.chori.android.singrecord.utils.core.Callback() {
        @Override
        public void onBufferAvailable(byte[] buffer) {
            // Collects bytes into a fixed 13782-byte window. When an incoming buffer would
            // overflow it, the remainder of the window is filled, one frequency is taken from the
            // full window, and the leftover bytes start the next window. Trace: count 13000 with a
            // 2048-byte buffer gives sub 782, so 782 bytes complete the window and the other 1266
            // bytes start the new one. A buffer that exactly fills the window takes the first
            // branch; the window is then analysed on the next call, with sub 0.
            if (tempBuffer == null) {
                tempBuffer = new byte[13782];
            }

            int sub = 13782 - count;
            System.arraycopy(buffer, 0, tempBuffer, count, sub >= buffer.length ? buffer.length : sub);

            if (sub >= buffer.length) {//缓冲区没有满
                count += buffer.length;
            } else {
                AudioCalculator audioCalculator = new AudioCalculator(tempBuffer);
                double freq = audioCalculator.getFrequency();
                Log.i("winbo", "AudioCalculator freq:" + freq);

                handler.sendMessage(handler.obtainMessage(0, freq));
                tempBuffer = new byte[13782];
                count = buffer.length - sub;
                System.arraycopy(buffer, sub, tempBuffer, 0, count);
            }

            // Every buffer is written to the PCM file unchanged, whether or not it was analysed.
            try {
                outputStream.write(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {

            try {
                outputStream.close();
                String outFile = SDCardUtils.getSDCardPaths().get(0) + File.separator
                        + "iArt/sing/temp.wav";

                FileUtils.deleteFile(outFile);
                PcmToWavUtil mPcmToWavUtil = new PcmToWavUtil();
                mPcmToWavUtil.pcmToWav(pcmPath, outFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPermissionDenied() {

        }
    };

    /**
     * The PCM file is recreated on every take so a new recording never appends to the previous
     * one. The stream opened in initData is closed and replaced here.
     */
    private void startRecord() {
        FileUtils.deleteFile(pcmPath);
        FileUtils.createOrExistsFile(pcmPath);
        try {
            if (outputStream != null) {
                outputStream.close();
            }
            outputStream = new FileOutputStream(pcmPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The recorder starts before the backing track, and timerCount is reset before the first
        // tick, which runs immediately (delay 0) and then every 1000 ms.
        recorder.start();
        isRecording = true;

        playAssetsAudio();

        recordTimer = new Timer();
        timerCount = 0;
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(9);
                timerCount++;
            }
        }, 0, 1000);
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, which is why startRecord creates a
     * new Timer for each take. Playback is not touched here.
     */
    private void stopRecord() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        if (recorder != null) {
            recorder.stop();
        }

        isRecording = false;
    }

    /**
     * Chooses the backing track asset for the current tone; the file names match those in
     * renderWAVLine.
     */
    private void playAssetsAudio() {
        switch (tone) {
            case 0://be
                playAssetsAudio("be.wav");
                break;
            case 1://f
                playAssetsAudio("f.wav");
                break;
            case 2://g
                playAssetsAudio("g.wav");
                break;
            case 3://c
                playAssetsAudio("c.wav");
                break;
        }
    }

    /**
     * An asset inside the APK is reached through a descriptor plus an offset and length. Once
     * setDataSource has returned, MediaPlayer no longer needs the descriptor, so it can be closed
     * right away.
     */
    private void playAssetsAudio(String soundURL) {
        try {
            AssetManager am = getAssets();
            AssetFileDescriptor descriptor = am.openFd(soundURL);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor
                    .getLength());
            descriptor.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setVolume(isAccompaniment ? 0 : 1, isAccompaniment ? 0 : 1);
            mediaPlayer.prepare();
            // When the backing track ends, the take ends with it: the recorder and player are
            // stopped and message 7 is posted at once, without the timeInterval delay.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopRecord();
                    stopPlay();
                    handler.sendEmptyMessage(7);
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //播放SD卡上的录音，即回听录音
    private void playSDCardAudio(String soundURL) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(CDNUtils.getCdnUrl(soundURL));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setVolume(isAccompaniment ? 0 : 1, isAccompaniment ? 0 : 1);
            mediaPlayer.prepare();
            handler.sendEmptyMessage(10);
            handler.sendEmptyMessage(15);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Message 11 restores the finished-take UI before the player is released.
                    handler.sendEmptyMessage(11);
                    stopPlay();
                }
            });
            mediaPlayer.start();
            countDownTimer.start();
        } catch (Exception e) {
            handler.sendEmptyMessage(11);
            e.printStackTrace();
        }
    }

    /**
     * Removing the listeners before stop means that stopping the player cannot trigger the
     * completion code, which would otherwise stop the take or post messages again. Setting the
     * field to null lets later calls see that no player exists.
     */
    private void stopPlay() {
        isPlaying = false;
        isPause = false;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Runs for songTotalTime with one tick per second. Each tick posts message 12 with the elapsed
     * milliseconds, for example 24000 - 23000 = 1000.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(songTotalTime, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            handler.sendMessage(handler.obtainMessage(12, (int) (songTotalTime - millisUntilFinished), 0));
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
        }
    };

    /**
     * Stops the recorder only when a take is running, cancels both timers, closes the PCM stream
     * and releases the player. Pending message 5 is removed so that the countdown cannot fire
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (isRecording && recorder != null) {
            recorder.stop();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (recordTimer != null) {
            recordTimer.cancel();
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        stopPlay();

        if (handler != null) {
            handler.removeMessages(5);
        }
    }

}
