/*
 * Drives one sing-along exam question as a custom LinearLayout: it shows a score image, plays a
 * reference or a submitted answer, then records the user singing over the banzou track and saves
 * the take as a WAV file. initData must run first; it loads up to three MediaPlayers, and the
 * shared counter state enables the play button once they have all prepared. A press of the play
 * button goes through showDialog, which continues only with a wired headset, then sing and the
 * SingCircleView listener callbacks onPrepared and onRecordOver, which start and stop the
 * Recorder. Recorder buffers reach mCallback, which feeds the visualizer and writes raw PCM to
 * disk, and handler messages 1, 2 and 3 carry permission failures, replay of the WAV and the end
 * of conversion back to the views. stopPlay clears isShow, so late player callbacks do nothing,
 * and it unregisters the headset receiver that initData registered.
 */
package com.allano.chori.android.view.exam;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.event.RecordPermissionEvent;
import com.allano.chori.android.event.SingingEvent;
import com.allano.chori.android.singrecord.utils.calculators.AudioCalculator;
import com.allano.chori.android.singrecord.utils.core.Recorder;
import com.allano.chori.android.singrecord.wav.PcmToWavUtil;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.ScreenUtil;
import com.allano.chori.android.view.BaseVisualizerView;
import com.allano.chori.android.view.ImagePreview;
import com.allano.chori.android.view.SingCircleView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.example.zhouwei.library.CustomPopWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionSingView extends LinearLayout implements View.OnClickListener, SingCircleView.SingPreparedListener {

    private View dialogView;
    private TextView dialogTextView;
    private ImageView dialogImageView;
    private Dialog mProgressDialog;

    /**
     * True once the reference has been started or has finished in type "1", so the next press of
     * the play button leads to singing instead of replaying it.
     */
    private boolean isPlayed = false;
    /**
     * Plays the reference (type "1") or the user's submitted answer (any other type), and the URL
     * is chosen in initData.
     */
    private MediaPlayer mediaPlayer;

    private SingCircleView layout_question_progress_scv;//进度条
    /**
     * Receives the raw PCM bytes of the current take; onPrepared reopens it on a fresh file and
     * onFinish closes it before the WAV conversion.
     */
    private FileOutputStream outputStream;
    private TextView layout_question_re_sing_tv, layout_question_satisfied_tv;//重唱或上传的点击按钮
    private TextView layout_question_play_tv;//播放/录音控制按钮
    private BaseVisualizerView layout_question_play_bv;//录音使用的控件
    private RelativeLayout layout_question_over_sing_rl, layout_question_play_rl;//结束唱歌界面，唱歌界面

    /**
     * banzoudPlayer plays the track sung over during recording; mediaPlayer1 plays the optional
     * indicate audio and stays null when the question has none.
     */
    private MediaPlayer banzoudPlayer, mediaPlayer1;

    private Context context;
    /**
     * "1" selects the listen-then-sing flow; any other value selects the flow that plays back a
     * submitted answer.
     */
    private String type = "0";
    private String banzou;
    /**
     * One prepare callback adds one: with an indicate track all three players must be ready (state
     * > 2), without one the two remaining players suffice (state > 1).
     */
    private int state = 0;//已准备好的播放器数量
    private String indicate;
    /**
     * Replays the take once the WAV exists; it is rebuilt on every replay request.
     */
    private MediaPlayer recordPlayer;
    /**
     * Created anew for each take, either in onPrepared or when the indicate audio finishes.
     */
    private Recorder recorder;
    private String yuanchang;
    private String questionId;
    private ImageView layout_question_iv;
    private String imageO1;
    private String imageO2;
    private int showImage = 1;//1是简谱，0是五线谱
    private ImageView layout_question_type_iv;
    private TextView tv_prepare;

    /**
     * Fixed scratch file for the PCM take, overwritten on every recording.
     */
    private String pcmPath = "";

    public QuestionSingView(Context context) {
        super(context);
        initView(context);
    }

    public QuestionSingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Returns the view to its first state before a new question loads: it pauses and then releases
     * every player, stops any recording and hides the visualizer and result buttons. Released
     * players are set to null so that pause and isPlaying skip them until initData creates new
     * ones.
     */
    private void reset() {
        pause();
        isPlayed = false;
        type = "0";
        state = 0;
        if (recordPlayer != null) recordPlayer.release();
        recordPlayer = null;
        if (banzoudPlayer != null) banzoudPlayer.release();
        banzoudPlayer = null;
        if (mediaPlayer1 != null) mediaPlayer1.release();
        mediaPlayer1 = null;
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        if (recorder != null) {
            recorder.stop();
        }
        layout_question_progress_scv.reSet();
        layout_question_progress_scv.setEnabled(false);
        layout_question_play_bv.setVisibility(GONE);
        layout_question_over_sing_rl.setVisibility(GONE);

        layout_question_play_tv.setVisibility(VISIBLE);
        layout_question_play_tv.setText("点击试听");
    }

    /**
     * Write position inside tempBuffer, shared by the recorder callback and the code that starts
     * each take, which resets it to 0.
     */
    private int count = 0;
    /**
     * Receives work posted from the recorder callback and from the progress circle's click, so the
     * view updates run on the thread that owns this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent when record permission is denied: the singing views are hidden and the
                // button again offers to start answering.
                case 1:
                    layout_question_play_tv.setVisibility(VISIBLE);
                    layout_question_play_bv.setVisibility(GONE);
                    layout_question_play_rl.setVisibility(GONE);
                    layout_question_play_tv.setEnabled(true);
                    layout_question_play_tv.setTextColor(getResources().getColor(R.color.main_color));
                    layout_question_play_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                    layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.start_answer));
                    break;
                // Replays the recorded take from wavPath; the circle is disabled while it plays so
                // a second tap cannot rebuild the player mid-playback.
                case 2:
                    try {
                        layout_question_progress_scv.setClickable(false);
                        layout_question_progress_scv.setEnabled(false);
                        if (recordPlayer != null) recordPlayer.release();
                        recordPlayer = new MediaPlayer();
                        // Prepared asynchronously; the progress circle is reset and sized to the
                        // take's duration only in onPrepared, when that duration is known.
                        recordPlayer.setDataSource(CDNUtils.getCdnUrl(msg.obj + ""));
                        recordPlayer.prepareAsync();
                        recordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                layout_question_progress_scv.reSet();
                                layout_question_progress_scv.setTotalMin(recordPlayer.getDuration());
                                layout_question_progress_scv.play();
                                recordPlayer.start();
                            }
                        });
                        // Taps on the circle are allowed again only after playback ends, or at
                        // once if setting the data source fails.
                        recordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                layout_question_progress_scv.setClickable(true);
                                layout_question_progress_scv.setEnabled(true);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        layout_question_progress_scv.setClickable(true);
                        layout_question_progress_scv.setEnabled(true);
                    }
                    break;
                // Sent by onFinish after the WAV has been written, so the take can now be replayed
                // by tapping the circle.
                case 3:
                    layout_question_progress_scv.setClickable(true);
                    layout_question_progress_scv.setEnabled(true);
                    layout_question_play_bv.setVisibility(GONE);
                    break;
            }
        }
    };
    /**
     * Fixed 13782-byte analysis window filled from successive recorder buffers.
     */
    private byte[] tempBuffer;
    /**
     * Recorder callback that writes every buffer to the PCM file and also slices the stream into
     * full windows for the visualizer and AudioCalculator.
     */
    private com.allano.chori.android.singrecord.utils.core.Callback mCallback = new com.allano.chori.android.singrecord.utils.core.Callback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onBufferAvailable(byte[] buffer) {
            if (tempBuffer == null) {
                tempBuffer = new byte[13782];
            }
            // Free space left in the current window.
            int c = 13782 - count;
            System.arraycopy(buffer, 0, tempBuffer, count, c >= buffer.length ? buffer.length : c);
            layout_question_play_bv.onFftDataCapture(tempBuffer);
            // The buffer fits, so only the write position moves forward.
            if (c >= buffer.length) {
                count += buffer.length;
            } else {
                // The window is now full, so it is analysed before being replaced by a new one.
                AudioCalculator calculator = new AudioCalculator(tempBuffer);
                calculator.getFrequency();
                tempBuffer = new byte[13782];
                count = buffer.length - c;
                System.arraycopy(buffer, c, tempBuffer, 0, count);
            }

            // The whole buffer goes to the PCM file however it was split for analysis.
            try {
                outputStream.write(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // 处理录制的音频
            //转换成wav保存到文件
            try {
                // Closing first flushes all PCM bytes before pcmToWav reads the file.
                outputStream.close();
                // The path is fixed, so each take replaces the previous WAV, which is deleted
                // before conversion.
                wavPath = SDCardUtils.getSDCardPaths().get(0) + File.separator + "iArt/sing/temp.wav";
                FileUtils.deleteFile(wavPath);
                PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
                pcmToWavUtil.pcmToWav(pcmPath, wavPath);
                // Reported only after a successful conversion; an exception skips it and the
                // replay circle stays disabled.
                handler.sendEmptyMessage(3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPermissionDenied() {
            handler.sendEmptyMessage(1);
            EventBus.getDefault().post(new RecordPermissionEvent());
        }
    };
    /**
     * Location of the last converted take, read by replay and by the upload event.
     */
    private String wavPath;

    /**
     * Inflates the layout, looks up the views once and wires the clicks; the circle starts
     * disabled because no take exists yet.
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_question_sing, this, true);
        layout_question_progress_scv = view.findViewById(R.id.layout_question_progress_scv);
        layout_question_over_sing_rl = view.findViewById(R.id.layout_question_over_sing_rl);
        layout_question_re_sing_tv = view.findViewById(R.id.layout_question_re_sing_tv);
        layout_question_satisfied_tv = view.findViewById(R.id.layout_question_satisfied_tv);
        layout_question_play_tv = view.findViewById(R.id.layout_question_play_tv);
        tv_prepare = view.findViewById(R.id.tv_prepare);
        layout_question_play_bv = view.findViewById(R.id.layout_question_play_bv);
        layout_question_iv = view.findViewById(R.id.layout_question_iv);
        layout_question_type_iv = view.findViewById(R.id.layout_question_type_iv);
        layout_question_play_rl = view.findViewById(R.id.layout_question_play_rl);
        layout_question_progress_scv.setListener(this);
        layout_question_re_sing_tv.setOnClickListener(this);
        layout_question_play_tv.setOnClickListener(this);
        layout_question_iv.setOnClickListener(this);
        layout_question_satisfied_tv.setOnClickListener(this);
        // A tap on the circle posts message 2 with the current wavPath, so the take is replayed
        // through the handler.
        layout_question_progress_scv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = wavPath;
                handler.sendMessage(msg);
            }
        });
        layout_question_progress_scv.setEnabled(false);
        layout_question_type_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 1 and 0: |1-1| = 0 and |0-1| = 1.
                showImage = Math.abs(showImage - 1);//点击后取反
                loadImage();
            }
        });
    }

    /**
     * Loads one question from JSON and prepares its players; call it before any play or sing
     * action, and pair each call with stopPlay, which unregisters the receiver registered here.
     * JSON that is missing the getJSONObject element or a data source that fails only logs the
     * error and hides the progress dialog.
     */
    public void initData(JSONObject singMission, String type) {
        // Releases the players of any earlier question so their callbacks cannot change the
        // counter again.
        reset();
        showProgress("加载中...");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Headset plug broadcasts let the receiver abort a take when the headset is removed.
        context.registerReceiver(receiver, filter);
        try {
            // Set before any prepare callback can run, because each callback is ignored while
            // isShow is false.
            isShow = true;//(当是true的时候表示播放器正常运作)
            this.type = type;
            layout_question_play_tv.setEnabled(false);
            layout_question_play_tv.setTextColor(getResources().getColor(R.color.white));
            layout_question_play_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_unclickable));
            questionId = singMission.optString("_id");

            // The first score image, shown when showImage is 0; imageO2 below is the one shown
            // when it is 1.
            imageO1 = singMission.optJSONArray("singing").optJSONObject(0).optJSONArray("lsm").optJSONObject(0).optString("url");
            imageO2 = singMission.optJSONArray("singing").optJSONObject(0).optJSONArray("msm").optJSONObject(0).optString("url");
            loadImage();

            // Created before the indicate branch but given its data source only after the URL is
            // chosen below.
            mediaPlayer = new MediaPlayer();
            indicate = singMission.optJSONArray("singing").optJSONObject(0).optString("indicate");
            // Without an indicate track mediaPlayer1 stays null, which lowers the ready threshold
            // and makes recording start at once in onPrepared.
            if (!StringUtils.isEmpty(indicate)) {
                mediaPlayer1 = new MediaPlayer();
                Uri uri1 = Uri.parse(CDNUtils.getCdnUrl(indicate));
                mediaPlayer1.setDataSource(context, uri1);
                mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer1.prepareAsync();

                // The indicate player can only enable the button at the full threshold of three,
                // as it exists only when three players load.
                mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (isShow) {
                            state++;
                            if (state > 2) {
                                dismissProgress();
                                layout_question_play_tv.setEnabled(true);
                            } else {
                                layout_question_play_tv.setEnabled(false);
                            }
                        }
                    }
                });
                // Recording starts when the indicate audio ends; it plays muted, so it works as a
                // delay before capture.
                mediaPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //提示音播放结束，开始录音
                        count = 0;
                        tempBuffer = new byte[13782];
                        recorder = new Recorder(mCallback);
                        recorder.start();
                        layout_question_play_bv.setVisibility(VISIBLE);
                        layout_question_play_rl.setVisibility(VISIBLE);
                        tv_prepare.setVisibility(GONE);
                    }
                });
            } else {
                mediaPlayer1 = null;
            }

            // medias[0] is yuanchang and medias[1] is banzou; optString returns "" for a missing
            // entry.
            yuanchang = singMission.optJSONArray("singing").optJSONObject(0).optJSONArray("medias").optString(0);
            banzou = singMission.optJSONArray("singing").optJSONObject(0).optJSONArray("medias").optString(1);
            String url = "";
            // Type "1" plays medias[0] and falls back to banzou when it is empty; any other type
            // plays the first committed answer.
            if (this.type.equals("1")) {
                //播放原唱，没有原唱则播放伴奏
                url = singMission.optJSONArray("singing").optJSONObject(0).optJSONArray("medias").optString(0);
                if (StringUtils.isEmpty(url)) {
                    url = banzou;
                }
            } else {
                //播放已提交的答案
                url = singMission.optJSONObject("commits").optJSONArray("answer").getJSONObject(0).optString("url");
                layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.click_to_play));
            }

            // The banzou player is prepared in both flows because singing always plays it.
            banzoudPlayer = new MediaPlayer();
            Uri uri1 = Uri.parse(CDNUtils.getCdnUrl(banzou));
            // A failed data source is only logged here, and prepareAsync is still called on this
            // player.
            try {
                banzoudPlayer.setDataSource(context, uri1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            banzoudPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            banzoudPlayer.prepareAsync();

            // Counts toward the same readiness threshold as the other players, whatever order they
            // finish in.
            banzoudPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (isShow) {
                        state++;
                        if (state > 2) {
                            dismissProgress();
                            layout_question_play_tv.setEnabled(true);
                        } else {
                            // Two prepared players are enough when there is no indicate track;
                            // e.g. banzou ready (1) and main ready (2) enables the button.
                            if (mediaPlayer1 == null && state > 1) {
                                dismissProgress();
                                layout_question_play_tv.setEnabled(true);
                            } else {
                                layout_question_play_tv.setEnabled(false);
                            }
                        }
                    }
                }
            });

            // The URL chosen above passes through CDNUtils.getCdnUrl like the other media.
            Uri uri = Uri.parse(CDNUtils.getCdnUrl(url));
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            // Also counts toward readiness, then sizes the circle from this player's duration and
            // restyles the button as clickable.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (isShow) {
                        if (isShow) {
                            state++;
                            if (state > 2) {
                                dismissProgress();
                                layout_question_play_tv.setEnabled(true);
                            } else {
                                if (mediaPlayer1 == null && state > 1) {
                                    dismissProgress();
                                    layout_question_play_tv.setEnabled(true);
                                } else {
                                    layout_question_play_tv.setEnabled(false);
                                }
                            }
                        }
                        // The circle length is the duration plus 1100, e.g. 30000 becomes 31100.
                        layout_question_progress_scv.setTotalMin(mediaPlayer.getDuration() + 1100);
                        layout_question_play_tv.setTextColor(getResources().getColor(R.color.main_color));
                        layout_question_play_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                    }
                }
            });
            // In type "1" the end of the reference unlocks the start-answer step; otherwise the
            // button returns to offering playback of the answer.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!QuestionSingView.this.type.equals("1")) {
                        layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.click_to_play));
                        layout_question_progress_scv.reSet();
                    } else {
                        isPlayed = true;
                        layout_question_play_tv.setEnabled(true);
                        layout_question_play_tv.setTextColor(getResources().getColor(R.color.main_color));
                        layout_question_play_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                        layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.start_answer));
                    }
                }
            });

        } catch (
                IOException e) {
            // Only the progress dialog is hidden on failure, so the play button remains disabled.
            e.printStackTrace();
            dismissProgress();
        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgress();
        }
    }

    /**
     * Dispatches the four button clicks: upload, sing again, the play/sing button and the score
     * image preview.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Hands the take to whatever subscribes to SingingEvent; the two button views travel
            // with the event so the subscriber can change them.
            case R.id.layout_question_satisfied_tv:
                pause();
                layout_question_progress_scv.setClickable(true);
                layout_question_progress_scv.setEnabled(true);
                layout_question_progress_scv.showOver();
                SingingEvent singingEvent = new SingingEvent();
                singingEvent.setTv_reSing(layout_question_re_sing_tv);
                singingEvent.setTv_upload(layout_question_satisfied_tv);
                singingEvent.setQuestionId(questionId);

                singingEvent.setWavPath(wavPath);
                EventBus.getDefault().post(singingEvent);
                break;
            // Hides the result buttons, stops a running replay and starts a new take through the
            // headset check.
            case R.id.layout_question_re_sing_tv:
                layout_question_over_sing_rl.setVisibility(GONE);
                layout_question_progress_scv.setClickable(false);
                layout_question_progress_scv.setEnabled(false);
                if (recordPlayer != null && recordPlayer.isPlaying()) {
                    recordPlayer.pause();
                    recordPlayer.seekTo(0);
                    layout_question_progress_scv.reSet();
                }
                // Type 1 tells sing and the dismiss listener that result buttons exist and must be
                // disabled or shown again.
                showDialog(1);
                break;
            // Type "1" is a two-step button: the first press plays the reference, the next press
            // starts singing. Any other type just toggles playback of the submitted answer.
            case R.id.layout_question_play_tv:
                if (type.equals("1")) {
                    layout_question_play_tv.setTextColor(getResources().getColor(R.color.white));
                    layout_question_play_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_unclickable));
                    layout_question_play_tv.setEnabled(false);
                    // The reference has already been started, so this press stops it if it is
                    // still playing and moves to singing.
                    if (isPlayed) {
                        //播放的过程中
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            mediaPlayer.seekTo(0);
                            layout_question_progress_scv.reSet();
                            layout_question_play_tv.setTextColor(getResources().getColor(R.color.white));
                            layout_question_play_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_unclickable));
                            layout_question_play_tv.setEnabled(false);
                        }
                        showDialog(0);
                    } else {
                        // The button stays usable during the reference only if the players needed
                        // for singing have prepared (state > 1).
                        mediaPlayer.start();
                        layout_question_progress_scv.play();
                        isPlayed = true;
                        if (state > 1) {
                            layout_question_play_tv.setEnabled(true);
                        } else {
                            layout_question_play_tv.setEnabled(false);
                        }
                        layout_question_play_tv.setTextColor(getResources().getColor(R.color.main_color));
                        layout_question_play_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                        layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.start_answer));

                        layout_question_progress_scv.setShowOverText(false);
                    }
                } else {
                    // Stopping rewinds to the start, so the next press plays the answer from the
                    // beginning.
                    if (mediaPlayer.isPlaying()) {
                        layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.click_to_play));
                        mediaPlayer.pause();
                        mediaPlayer.seekTo(0);
                        layout_question_progress_scv.reSet();

                    } else {
                        layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.stop_play));
                        mediaPlayer.start();
                        layout_question_progress_scv.play();
                    }
                }
                break;
            // Previews the same image loadImage is currently showing, chosen by showImage.
            case R.id.layout_question_iv:
                List<String> showMedias = new ArrayList<>();
                showMedias.clear();
                if (showImage == 0) {
                    showMedias.add(imageO1);
                } else {
                    showMedias.add(imageO2);
                }
                ImagePreview imagePreview = new ImagePreview(context, 0, showMedias);
                imagePreview.setType(1);
                imagePreview.show();
                break;
        }
    }

    /**
     * Called back by the progress circle after sing calls prepare: it opens a new PCM file and
     * starts the banzou track together with the indicate audio or, when there is none, with the
     * recorder itself.
     */
    @Override
    public void onPrepared() {
        layout_question_progress_scv.setOverBackgroundTextSize(ScreenUtil.dip2px(context, 20));
        layout_question_progress_scv.setOverBackgroundColor(R.color.touming);
        layout_question_over_sing_rl.setVisibility(View.GONE);
        layout_question_play_tv.setVisibility(View.GONE);
        layout_question_progress_scv.setOverBackgroundText(ActivityUtils.getTopActivity().getString(R.string.play_tape));
        layout_question_play_tv.setTextColor(Color.WHITE);
        layout_question_progress_scv.setOverBackgroundColor(R.color.touming);
        layout_question_progress_scv.setOverBackgroundTextColor(R.color.white);

        // Built from the first SD card path, so the PCM file shares the folder of the WAV written
        // in onFinish.
        pcmPath = SDCardUtils.getSDCardPaths().get(0) + File.separator + "iArt/sing/temp.pcm";
        FileUtils.createFileByDeleteOldFile(pcmPath);
        // The stream of an earlier take is closed before a new one replaces it.
        try {
            if (outputStream != null) outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputStream = new FileOutputStream(pcmPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        layout_question_progress_scv.setHasBg(false);

        // Skipped once stopPlay has cleared isShow, so no playback or recording starts for a view
        // that has been stopped.
        if (isShow) {
            layout_question_progress_scv.setTotalMin(banzoudPlayer.getDuration());
            layout_question_progress_scv.play();//开始唱歌界面，蒙层开始动画
            // With an indicate track, recording waits for that player's completion listener
            // registered in initData.
            if (mediaPlayer1 != null) {
                // Zero volume on both channels keeps the indicate audio silent while it still
                // delays the recording.
                mediaPlayer1.setVolume(0, 0);
                mediaPlayer1.start();
            } else {
                // Same start as the indicate completion listener: a fresh window, a new recorder
                // and the visualizer shown.
                count = 0;
                tempBuffer = new byte[13782];
                recorder = new Recorder(mCallback);
                recorder.start();
                layout_question_play_bv.setVisibility(VISIBLE);
                layout_question_play_rl.setVisibility(VISIBLE);
                tv_prepare.setVisibility(GONE);
            }
            // Banzou starts right away in both branches, so with an indicate track the recording
            // begins later than the banzou track.
            banzoudPlayer.start();

        }
    }

    /**
     * Called back by the progress circle when the take's time is up: the recorder is stopped, and
     * the result buttons appear enabled in place of the play button.
     */
    @Override
    public void onRecordOver() {
        recorder.stop();
        layout_question_play_tv.setVisibility(VISIBLE);
        layout_question_play_bv.setVisibility(GONE);
        layout_question_play_rl.setVisibility(GONE);
        layout_question_play_tv.setEnabled(true);
        layout_question_play_tv.setTextColor(getResources().getColor(R.color.main_color));
        layout_question_play_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
        layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.answer_again));


        // The play button set up just above is then hidden; only the sing-again and upload buttons
        // stay visible.
        layout_question_over_sing_rl.setVisibility(VISIBLE);
        layout_question_play_tv.setVisibility(GONE);
        layout_question_re_sing_tv.setTextColor(getResources().getColor(R.color.main_color));
        layout_question_re_sing_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
        layout_question_re_sing_tv.setEnabled(true);
        layout_question_satisfied_tv.setTextColor(getResources().getColor(R.color.main_color));
        layout_question_satisfied_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
        layout_question_satisfied_tv.setEnabled(true);
    }

    /**
     * Loads the image that matches showImage and sets the matching toggle icon, so the toggle and
     * the preview always agree.
     */
    private void loadImage() {
        //0五线谱，1简谱
        if (showImage == 0) {
            Glide.with(context)
                    .load(CDNUtils.getCdnUrl(imageO1))
                    .into(layout_question_iv);
            layout_question_type_iv.setImageDrawable(getResources().getDrawable(R.drawable.sing_five));
        } else {
            Glide.with(context)
                    .load(CDNUtils.getCdnUrl(imageO2))
                    .into(layout_question_iv);
            layout_question_type_iv.setImageDrawable(getResources().getDrawable(R.drawable.sing_simple));
        }
    }

    /**
     * Stops playback when the view is leaving; it must follow initData, because unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    public void stopPlay() {
        // Any prepare callback still pending sees isShow false and no longer changes the counter
        // or the button.
        isShow = false;
        if (null != receiver) {
            context.unregisterReceiver(receiver);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.click_to_play));
            mediaPlayer.pause();
            if (layout_question_progress_scv != null) layout_question_progress_scv.reSet();
        }
        if (recordPlayer != null && recordPlayer.isPlaying()) {
            layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.click_to_play));
            recordPlayer.pause();
            if (layout_question_progress_scv != null) layout_question_progress_scv.reSet();
        }
        if (banzoudPlayer != null && banzoudPlayer.isPlaying()) {
            layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.click_to_play));
            banzoudPlayer.pause();
            if (layout_question_progress_scv != null) layout_question_progress_scv.reSet();
        }
    }

    /**
     * Reports only mediaPlayer, not the banzou, indicate or replay players.
     */
    public boolean isPlaying() {
        if (mediaPlayer == null)
            return false;
        else
            return mediaPlayer.isPlaying();
    }

    /**
     * Pauses whichever players are running and stops any recording; the circle pause is repeated
     * for each player found running.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (layout_question_progress_scv != null) layout_question_progress_scv.pause();
        }
        if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
            mediaPlayer1.pause();
            if (layout_question_progress_scv != null) layout_question_progress_scv.pause();
        }
        if (recordPlayer != null && recordPlayer.isPlaying()) {
            recordPlayer.pause();
            if (layout_question_progress_scv != null) layout_question_progress_scv.pause();
        }
        if (banzoudPlayer != null && banzoudPlayer.isPlaying()) {
            banzoudPlayer.pause();
            if (layout_question_progress_scv != null) layout_question_progress_scv.pause();
        }
        if (recorder != null) {
            recorder.stop();
        }
    }

    /**
     * Resumes only mediaPlayer and its progress animation; other players stay paused.
     */
    public void reStart() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (layout_question_progress_scv != null) layout_question_progress_scv.reStart();
        }
    }

    /**
     * Handles headset plug broadcasts registered in initData; the int extra "state" is 0 when a
     * headset is unplugged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("state:::" + intent.getIntExtra("state", 0));
            // This branch only prints a line.
            if (intent.getIntExtra("state", 0) == 2) {
                System.out.println("in.........");
            } else if (intent.getIntExtra("state", 0) == 0) {
                // An unplug while the banzou track plays aborts the take: the UI returns to
                // start-answer, the indicate and banzou players are rewound and recording stops.
                if (banzoudPlayer.isPlaying()) {
                    tv_prepare.setVisibility(GONE);
                    layout_question_play_bv.setVisibility(GONE);
                    layout_question_over_sing_rl.setVisibility(GONE);
                    layout_question_play_tv.setVisibility(VISIBLE);
                    layout_question_play_tv.setTextColor(getResources().getColor(R.color.main_color));
                    layout_question_play_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                    layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.start_answer));
                    layout_question_play_tv.setEnabled(true);
                    layout_question_progress_scv.reSet();
                    if (mediaPlayer1 != null) {
                        mediaPlayer1.pause();
                        mediaPlayer1.seekTo(0);
                    }
                    banzoudPlayer.pause();
                    banzoudPlayer.seekTo(0);
                    if (recorder != null)
                        recorder.stop();
                }
            }
        }
    };
    /**
     * Cleared by stopPlay and settable through setShow; every prepare callback and onPrepared
     * check it before doing anything.
     */
    boolean isShow = true;

    /**
     * Singing goes on only with a wired headset; otherwise a popup asks for one and the window is
     * dimmed while it shows. Type 0 comes from the first take and type 1 from sing again, and on
     * dismissal the state of that entry point is restored.
     */
    private void showDialog(final int type) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //如果没有连接耳机
        if (!audioManager.isWiredHeadsetOn()) {
            // Inflated without a parent because the popup window hosts it.
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_show_wired, null);
            final CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        // The dismiss listener restores the buttons of the flow that called it and
                        // undoes the dimming.
                        @Override
                        public void onDismiss() {
                            //关闭时候的监听
                            if (type == 0) {
                                layout_question_play_tv.setTextColor(getResources().getColor(R.color.main_color));
                                layout_question_play_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_clickable));
                                layout_question_play_tv.setText(ActivityUtils.getTopActivity().getString(R.string.start_answer));
                                layout_question_play_tv.setEnabled(true);
                            } else {
                                layout_question_over_sing_rl.setVisibility(VISIBLE);
                                layout_question_progress_scv.setClickable(true);
                                layout_question_progress_scv.setEnabled(true);
                            }
                            setBackgroundAlpha(1f);
                        }
                    })
                    .setView(contentView)
                    .setBgDarkAlpha(0.9f)//阴影透明度
                    .size(ScreenUtils.getScreenWidth() * 4 / 5, ScreenUtils.getScreenWidth() * 2 / 3)
                    .create()
                    .showAtLocation((View) layout_question_progress_scv.getParent().getParent(), Gravity.CENTER, 0, 0);
            // Dims the host window; the dismiss listener sets it back to 1.
            setBackgroundAlpha(0.7f);
            contentView.findViewById(R.id.show_wired_know_bt).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomPopWindow.dissmiss();
                }
            });
        } else {
            // A headset is connected, so the take starts at once.
            sing(type);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the top activity's window, not this view, so it affects the whole screen until
        // reset to 1.
        WindowManager.LayoutParams lp = ActivityUtils.getTopActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ActivityUtils.getTopActivity().getWindow().setAttributes(lp);
    }

    /**
     * Readies the circle for a take and calls its prepare, after which the circle calls onPrepared
     * to start audio and recording. The banzou track is rewound first so every take begins at its
     * start.
     */
    private void sing(int type) {
        banzoudPlayer.seekTo(0);
        layout_question_progress_scv.reSet();
        layout_question_progress_scv.setHasBg(true);
        switch (type) {
            case 0:
                layout_question_progress_scv.setShowOverText(true);
                layout_question_progress_scv.setOverBackgroundTextColor(R.color.main_color);
                layout_question_progress_scv.setOverBackgroundTextSize(SizeUtils.dp2px(30));
                layout_question_progress_scv.setOverBackgroundColor(R.color.touming1);
                // Starts the circle's preparation, which ends in the onPrepared callback of this
                // view.
                layout_question_progress_scv.prepare();
                layout_question_play_tv.setVisibility(GONE);
                tv_prepare.setVisibility(VISIBLE);
                break;
            case 1:
                layout_question_progress_scv.setShowOverText(true);
                layout_question_progress_scv.setOverBackgroundTextColor(R.color.main_color);
                layout_question_progress_scv.setOverBackgroundTextSize(SizeUtils.dp2px(30));
                layout_question_progress_scv.setOverBackgroundColor(R.color.touming1);
                layout_question_progress_scv.prepare();
                tv_prepare.setVisibility(VISIBLE);
                layout_question_play_tv.setVisibility(GONE);
                // On sing again the result buttons are also disabled, so upload cannot be pressed
                // while the new take runs.
                layout_question_re_sing_tv.setTextColor(getResources().getColor(R.color.white));
                layout_question_re_sing_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_unclickable));
                layout_question_re_sing_tv.setEnabled(false);
                layout_question_satisfied_tv.setTextColor(getResources().getColor(R.color.white));
                layout_question_satisfied_tv.setBackground(getResources().getDrawable(R.drawable.question_sing_view_btn_bg_unclickable));
                layout_question_satisfied_tv.setEnabled(false);
                break;
        }
    }

    /**
     * Lets the host stop or resume the isShow-guarded callbacks without calling stopPlay.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Shows a modal loading dialog; the dialog and its view are built on the first call and reused
     * after that.
     */
    public void showProgress(String msg) {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.progress_hud, null);
            dialogTextView = dialogView.findViewById(R.id.message);
            dialogImageView = dialogView.findViewById(R.id.spinnerImageView);
        }
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(context, R.style.ProgressHUD);
            mProgressDialog.setContentView(dialogView);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // An empty message hides the text view, and no later call makes it visible again.
        if (TextUtils.isEmpty(msg)) {
            dialogTextView.setVisibility(GONE);
        } else {
            dialogTextView.setText(msg);
        }
        // The spinner is an AnimationDrawable background, started only if it is not already
        // running.
        AnimationDrawable animationDrawable = (AnimationDrawable) dialogImageView.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        mProgressDialog.show();
    }

    /**
     * Does nothing unless the dialog is showing; it stops the spinner and then closes the dialog.
     */
    public void dismissProgress() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            AnimationDrawable animationDrawable = (AnimationDrawable) dialogImageView.getBackground();
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            mProgressDialog.dismiss();
        }
    }
}
