/*
 * Renders one exam question from a JSON object inside an inflated LinearLayout: the numbered text,
 * an audio player with a seek bar and elapsed and total times, a video cover that opens
 * VideoPlayActivity, and one or two pictures that open an ImagePreview. setQuestionJsonObject has
 * to come first, since setTitle and mediaDisplay read the question and its "audios", "videos" and
 * "images" arrays. The MediaPlayer is created only on the first tap of the play icon and prepared
 * asynchronously behind a progress dialog. A CountDownTimer then copies its position to the seek
 * bar every 500 ms. preBtnClick and releasePlayer both tear the player down, so the next tap
 * builds a fresh one.
 */
package com.allano.chori.android.view.exam;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.view.ExpandableGridView;
import com.allano.chori.android.view.ImagePreview;
import com.blankj.utilcode.util.TimeUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class QuestionTitle extends LinearLayout implements View.OnClickListener{
    private Context                     context;
    private LinearLayout                exercise_top_ll;
    private GifImageView                ibtn_audio_play;
    private TextView                    tv_exercise_text;
    private RelativeLayout              rl_video;
    private ImageView                   iv_video_cover;
    private ExpandableGridView          question_gv;

    /**
     * Set by setQuestionJsonObject; the three arrays below are null when the question has no such
     * key.
     */
    private JSONObject                  questionJsonObject;
    private JSONArray                   audioJsonArray;
    private JSONArray                   picJsonArray;
    private JSONArray                   videoJsonArray;
    private RelativeLayout question_image_rl;
    /**
     * Picture slots: iv1 and iv2 show the first two images, and iv3 shows the only image when
     * there is just one.
     */
    ImageView       question_image_iv1;
    ImageView       question_image_iv2;
    ImageView       question_image_iv3;

    private RelativeLayout rlAudio;
    private ImageView ivMusicPlay;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private SeekBar sbMusic;
    private MediaPlayer                 mediaPlayer;
    /**
     * URL of the first audio entry, passed through CDNUtils only when the player is created.
     */
    String audioUrl = null;
    /**
     * Ticker started by startPlay and cancelled on completion, on error, in preBtnClick and in
     * releasePlayer; a pause leaves it running, and it keeps writing the same unchanged position.
     */
    private CountDownTimer              timerMedia;
    /**
     * Loading indicator shown while the player prepares; dismissed on prepare, on error or when
     * setDataSource fails.
     */
    private ProgressDialog              dialog;


    public QuestionTitle(Context context) {
        super(context);
        initView(context);
    }

    public QuestionTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_question_title,this, true);

        exercise_top_ll = this.findViewById(R.id.exercise_top_ll);
        ibtn_audio_play = this.findViewById(R.id.ibtn_audio_play);
        tv_exercise_text = this.findViewById(R.id.tv_exercise_text);
        rl_video = this.findViewById(R.id.rl_video);
        iv_video_cover = this.findViewById(R.id.iv_video_cover);
        question_gv = this.findViewById(R.id.question_gv);
        question_image_rl = this.findViewById(R.id.question_image_rl);
        question_image_iv1 = this.findViewById(R.id.question_image_iv1);
        question_image_iv2 = this.findViewById(R.id.question_image_iv2);
        question_image_iv3 = this.findViewById(R.id.question_image_iv3);

        rlAudio = this.findViewById(R.id.rl_audio);
        ivMusicPlay = this.findViewById(R.id.music_play_iv);
        sbMusic = this.findViewById(R.id.music_sb);
        tvStartTime = this.findViewById(R.id.start_time_tv);
        tvEndTime = this.findViewById(R.id.end_time_tv);

    }

    /**
     * Call before setTitle or mediaDisplay; optJSONArray leaves an array null when its key is
     * absent, and mediaDisplay checks for that.
     */
    public void setQuestionJsonObject(JSONObject questionJsonObject){
        this.questionJsonObject = questionJsonObject;
        this.audioJsonArray = questionJsonObject.optJSONArray("audios");
        this.picJsonArray = questionJsonObject.optJSONArray("images");
        this.videoJsonArray = questionJsonObject.optJSONArray("videos");
    }

    public void setTitle(int position){
        // Numbering starts at one: position 0 with text "Add" gives "1. Add".
        tv_exercise_text.setText((position + 1)+". "+questionJsonObject.optString("text"));
    }

    /**
     * true shows the pause drawable on the round audio button, which stands for the playing state;
     * false shows the play drawable.
     */
    public void resetAudioBtn(boolean isuse){
        if(isuse){
            com.bumptech.glide.Glide.with(context).load(R.drawable.audiopause).into(ibtn_audio_play);
        }else {
            com.bumptech.glide.Glide.with(context).load(R.drawable.audioplay).into(ibtn_audio_play);
        }
    }

    /**
     * Stops audio when leaving the question. If sound is still playing, the current time in
     * milliseconds is appended to timesArray1 before stopping, recording the moment playback was
     * cut off.
     */
    public void preBtnClick(JSONArray timesArray1){
        resetAudioBtn(false);
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                timesArray1.put(System.currentTimeMillis());
                mediaPlayer.stop();
            }

            if (timerMedia != null) {
                timerMedia.cancel();
            }
            // The field is cleared at once so a later tap builds a new player, while the old
            // instance, held in this local, is reset and released on a background thread instead
            // of the UI thread.
            final MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    player.reset();
                    player.release();
                }
            }).start();
        }
    }

    public void mediaDisplay(JSONArray timesArray1, JSONArray timesArray2){
        // Everything is hidden first so that only the media kinds present in this question end up
        // visible.
        question_image_iv1.setVisibility(GONE);
        question_image_iv2.setVisibility(GONE);
        question_image_iv3.setVisibility(GONE);
        question_gv.setVisibility(GONE);
        ibtn_audio_play.setVisibility(GONE);
        rl_video.setVisibility(GONE);
        rlAudio.setVisibility(GONE);
        if(audioJsonArray!=null && audioJsonArray.length() > 0){
            initMediaPlayer(audioJsonArray,timesArray1,timesArray2);
        }
        if(videoJsonArray!=null && videoJsonArray.length() > 0){
            // Runs after initMediaPlayer, which hides rl_video, so a question with both audio and
            // video still shows the video cover.
            rl_video.setVisibility(VISIBLE);
            try {
                // The cover URL is the first video URL with every "mp4" replaced by "jpg", so
                // "v/a.mp4" gives "v/a.jpg".
                renderImage(iv_video_cover,videoJsonArray.getString(0).replace("mp4","jpg"));
                iv_video_cover.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(picJsonArray!=null && picJsonArray.length() > 0){
            question_gv.setVisibility(VISIBLE);
            question_image_rl.setVisibility(VISIBLE);
            renderImages();
        }
    }

    private void initMediaPlayer(final JSONArray audioJsonArray, final JSONArray timesArray1, final JSONArray timesArray2){
        try {
            // Only the first audio entry is used; if it cannot be read as a string, audioUrl keeps
            // its previous value.
            audioUrl = audioJsonArray.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rlAudio.setVisibility(VISIBLE);
        rl_video.setVisibility(GONE);

        sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds because setMax uses the duration; formatting in UTC
                // keeps time-zone offsets out of the minutes, so 75000 reads "01:15".
                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String date = TimeUtils.millis2String(progress, format);
                tvStartTime.setText(date);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // The seek happens only when the drag ends and not on every progress change,
                    // so the timer's own progress updates never cause a seek.
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });
        ivMusicPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: a playing player pauses, an existing paused player resumes and
                // restarts the progress timer, and with no player yet one is created and prepared.
                if (mediaPlayer !=null) {
                    if (mediaPlayer.isPlaying()) {
                        ivMusicPlay.setImageResource(R.drawable.play);
                        mediaPlayer.pause();
                    } else {
                        ivMusicPlay.setImageResource(R.drawable.stop);
                        mediaPlayer.start();
                        startPlay();
                    }
                }else {
                    mediaPlayer = new MediaPlayer();
                    try {
                        //音频文件地址，可是本地、网络
                        dialog = new ProgressDialog(context);
                        dialog.setMessage("加载中。。。");
                        dialog.show();

                        // prepareAsync returns at once; playback begins in onPrepared, which sets
                        // the end-time label and the seek-bar maximum from the duration before
                        // starting.
                        mediaPlayer.setDataSource(CDNUtils.getCdnUrl(audioUrl));
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                //时间格式化
                                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                // The total length is shown as minutes and seconds, so 185000 ms
                                // reads "03:05".
                                String date = TimeUtils.millis2String(mediaPlayer.getDuration(), format);
                                tvEndTime.setText(date);
                                //设置最大进度
                                sbMusic.setMax(mediaPlayer.getDuration());
                                //图片更换
                                ivMusicPlay.setImageResource(R.drawable.stop);
                                //开始播放
                                mediaPlayer.start();
                                startPlay();
                                dialog.dismiss();
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                //音乐播放完，需重置一些参数
                                sbMusic.setProgress(0);
                                ivMusicPlay.setImageResource(R.drawable.play);
                                // timerMedia is null if playback never started, for example
                                // when loading fails.
                                if (timerMedia != null) {
                                    timerMedia.cancel();
                                }
                            }
                        });
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call the completion listener. The failed player is released, and the
                        // field is cleared only if it still refers to this player, so the next tap
                        // starts over.
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                dialog.dismiss();
                                if (timerMedia != null) {
                                    timerMedia.cancel();
                                }
                                ivMusicPlay.setImageResource(R.drawable.play);
                                mp.release();
                                if (mediaPlayer == mp) {
                                    mediaPlayer = null;
                                }
                                return true;
                            }
                        });
                    } catch (IOException e) {
                        // setDataSource failed: the dialog and the half-built player are dropped
                        // so the next tap tries again from scratch.
                        e.printStackTrace();
                        dialog.dismiss();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
        });
    }

    private void playVideo(){
        Intent intent = new Intent(context, VideoPlayActivity.class);
        try {
            // VideoPlayActivity gets the first video URL as "videoUrl" and type 1; if reading the
            // URL fails, the activity is still started without one.
            intent.putExtra("videoUrl",videoJsonArray.getString(0));
            intent.putExtra("type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    private void renderImage(ImageView iv, String url){
        com.bumptech.glide.Glide.with(context).load(CDNUtils.getCdnUrl(url)).apply(GlideOpitionUtils.getWrongRectOptions(context).fitCenter()).into(iv);
    }

    private void renderImages(){
        // One picture goes into iv3; with two or more, iv1 and iv2 show entries 0 and 1, and any
        // further entries are not displayed.
        if (picJsonArray.length() == 1){
            question_image_iv1.setVisibility(View.GONE);
            question_image_iv2.setVisibility(View.GONE);
            question_image_iv3.setVisibility(View.VISIBLE);
            String img = picJsonArray.optString(0);
            com.bumptech.glide.Glide.with(context).load(CDNUtils.getCdnUrl(img)).into(question_image_iv3);
        }else {
            question_image_iv3.setVisibility(View.GONE);
            question_image_iv1.setVisibility(View.VISIBLE);
            question_image_iv2.setVisibility(View.VISIBLE);
            String img1 = picJsonArray.optString(0);
            String img2 = picJsonArray.optString(1);
            com.bumptech.glide.Glide.with(context).load(CDNUtils.getCdnUrl(img1)).into(question_image_iv1);
            com.bumptech.glide.Glide.with(context).load(CDNUtils.getCdnUrl(img2)).into(question_image_iv2);
        }

        // All three slots share this view's onClick, which maps each slot to its index in the
        // preview list.
        question_image_iv1.setOnClickListener(this);
        question_image_iv2.setOnClickListener(this);
        question_image_iv3.setOnClickListener(this);
    }

    private void clickImage(int position){//查看大图
        List<String> imgs = new ArrayList<String>();
        // Collects one URL for a single picture and otherwise the first two, matching what
        // renderImages shows, so the tapped index lines up: tapping iv2 opens the preview at entry
        // 1.
        for (int i =0;i<(picJsonArray.length() == 1 ? picJsonArray.length():2);i++){
            imgs.add(picJsonArray.optString(i));
        }
        ImagePreview imagePreview = new ImagePreview(context, position, imgs);
        imagePreview.setType(1);
        imagePreview.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.question_image_iv1:
                clickImage(0);
                break;
            case R.id.question_image_iv2:
                clickImage(1);
                break;
            // iv3 is only shown for a single picture, which is entry 0.
            case R.id.question_image_iv3:
                clickImage(0);
                break;
        }
    }

    public void releasePlayer() {
        // Unlike preBtnClick, this also resets the seek bar and time labels, releases the player
        // on the calling thread and records no timestamp.
        ivMusicPlay.setImageResource(R.drawable.play);
        tvStartTime.setText("00:00");
        tvEndTime.setText("");
        sbMusic.setProgress(0);
        if (timerMedia != null) {
            timerMedia.cancel();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void startPlay() {
        // stop the previous progress timer so only one keeps updating the seek bar
        if (timerMedia != null) {
            timerMedia.cancel();
        }
        // A countdown of 999999999 ms, about 11.6 days or some two million 500 ms ticks, serves as
        // a repeating ticker; onFinish has nothing to do.
        timerMedia = new CountDownTimer(999999999, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // mediaPlayer can be cleared by preBtnClick, onError or releasePlayer, hence the
                // null check before reading the position.
                if (sbMusic != null && mediaPlayer != null) {
                    sbMusic.setProgress(mediaPlayer.getCurrentPosition());
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timerMedia.start();
    }
}
