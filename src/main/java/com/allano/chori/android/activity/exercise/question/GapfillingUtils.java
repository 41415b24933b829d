/*
 * Renders a gap-filling question and its media into layouts supplied by the caller, and keeps a
 * single shared audio player. renderGapAnswerForm writes the numbered stem with blanks, then adds
 * images, a video thumbnail and an audio bar taken from the question object. renderGapOption adds
 * one input row per gap, restoring saved answers and wiring change and focus listeners. The static
 * fields hold the one MediaPlayer, seek bar, loading dialog, audio URL and progress timer shared
 * by every audio bar. A later initAudio call therefore replaces the seek bar and URL the player
 * uses, and stopPlay releases the player.
 */
package com.allano.chori.android.activity.exercise.question;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填空题相关Utils
 */
public class GapfillingUtils {

    /**
     * Created lazily on the first play tap and reused until an error or stopPlay sets it back to
     * null.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Points to the seek bar from the latest initAudio call; the progress timer writes to it.
     */
    private static SeekBar sbMusic;
    private static ProgressDialog dialog;
    private static String audioUrl;
    /**
     * Polls the playback position twice a second. startPlay replaces it, and completion, error and
     * stopPlay cancel it.
     */
    private static CountDownTimer timerMedia;


    /**
     * 渲染slot图片
     *  @param jsArr
     * @param expandableGridView
     */
    public static void renderGapQuestionPic(Context context, JSONArray jsArr, ExpandableGridView expandableGridView) throws JSONException {
        // Copied into a final list so the click listener can pass the full set of URLs to the
        // preview.
        final List<String> data = new ArrayList<>();
        for (int i = 0; i < jsArr.length(); i++) {
            data.add(jsArr.getString(i));
        }
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.item_expandable_gv, data) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                ImageView imageView = viewHolder.getView(R.id.item_expandable_iv);
                Glide.with(context).load(CDNUtils.getCdnUrl(item)).apply(GlideOpitionUtils.getCenterOptions()).into(imageView);
            }
        };
        expandableGridView.setAdapter(adapter);
        expandableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview opens at the tapped image, with all images of the grid available.
                ImagePreview imagePreview = new ImagePreview(context, position, data);
                imagePreview.setType(1);
                imagePreview.show();
            }
        });
        adapter.notifyDataSetChanged();
    }


    /**
     * 渲染题干内容（title之下，问答题ques之上）的图片
     *
     * @param jsArr      放img的JSONArray
     * @param contentLayout 放img的linearLayout
     */
    private static void renderGapQuestionContent(Context context, JSONArray jsArr, LinearLayout contentLayout) {
        if (jsArr != null) {
            try {
                // Each image gets its own full-width row 200dp tall. An unreadable entry stops the
                // loop, but rows already added stay.
                for (int i = 0; i < jsArr.length(); i++) {
                    LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(200));
                    ImageView imageView = new ImageView(context);
                    imageView.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
                    imageView.setLayoutParams(linearLayoutParam);
                    renderImage(context, imageView, jsArr.getString(i));
                    contentLayout.addView(imageView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 渲染填空题作答选项
     *
     * @param pos           pos Array
     * @param gapOptionLayout   放置填空题输入框的layout
     */
    public static void renderGapOption(Context context, JSONArray pos, Map<String, String> filledInAnwsers, LinearLayout gapOptionLayout){
        //默认只有一个o*Option
        try {
            // Only the first entry of pos is read. An empty array throws JSONException, which is
            // caught and leaves the layout unchanged.
            JSONObject oOption = (JSONObject) pos.get(0);
            if (oOption != null) {
                JSONArray pos1 = null;
                if (!oOption.isNull("pos")) {
                    pos1 = oOption.getJSONArray("pos");
                }
                // A missing or null pos leaves the layout without the divider, heading or inputs.
                if (pos1 != null) {
                    LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1));
                    linearLayoutParam.setMargins(0, SizeUtils.dp2px(8), 0, 0);
                    View viewLine = new View(context);
                    viewLine.setBackgroundColor(Color.parseColor("#d2d2d2"));
                    viewLine.setLayoutParams(linearLayoutParam);
                    gapOptionLayout.addView(viewLine);


                    LinearLayout.LayoutParams linearLayoutParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearLayoutParam1.setMargins(SizeUtils.dp2px(10), SizeUtils.dp2px(10), 0, 0);
                    TextView tvAnswer = new TextView(context);
                    tvAnswer.setText("答案:");
                    tvAnswer.setLayoutParams(linearLayoutParam1);
                    tvAnswer.setTextSize(16);
                    gapOptionLayout.addView(tvAnswer);


                    // One row per gap: the visible label counts from 1, while the gap id comes
                    // from pos. Example: pos [3,5] gives rows "1." and "2.", which are looked up
                    // in filledInAnwsers under "3" and "5".
                    for (int j = 0; j < pos1.length(); j++) {
                        LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(110));
                        parentParam.setMargins(SizeUtils.dp2px(30), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));

                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(100));
                        param.setMargins(SizeUtils.dp2px(2), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
                        LinearLayout linearLayout = new LinearLayout(context);
                        linearLayout.setLayoutParams(parentParam);

                        TextView num = new TextView(context);
                        num.setText(j + 1 + ".");

                        // The saved text is set before the watcher and focus listener are
                        // attached, so restoring an answer does not pass through the watcher.
                        EditText editText = new EditText(context);
                        editText.setBackgroundColor(Color.parseColor("#dadada"));
                        editText.setHint("请输入文字");
                        editText.setHintTextColor(context.getResources().getColor(R.color.Grey_500));
                        editText.setGravity(Gravity.TOP | Gravity.LEFT);
                        editText.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(5), SizeUtils.dp2px(5), SizeUtils.dp2px(5));
                        editText.setLayoutParams(param);
                        //重置作答的答案
                        if (filledInAnwsers != null){
                            //答案标签和pos一致
                            editText.setText(filledInAnwsers.get(pos1.getString(j)));
                        }
                        //填空题输入框textChange事件处理
                        editText.addTextChangedListener(new GapfillingTextWatcher(pos1.getInt(j), pos1, j));
                        //注册光标监听事件
                        editText.setOnFocusChangeListener(new GapfillingFocusListener(pos1.getInt(j),editText));

                        // The number and the input sit side by side in the row. Each row is
                        // appended after the earlier ones, so gaps appear in pos order.
                        linearLayout.addView(num);
                        linearLayout.addView(editText);
                        gapOptionLayout.addView(linearLayout);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 渲染填空题显示
     *
     * @param
     * @param gapQuesContentLayout      填空题题干
     */
    public static void renderGapAnswerForm(Context context, int position, JSONObject jsonObject, LinearLayout gapQuesContentLayout){
        try {
            // Only the first element of the o1 array supplies the stem text.
            JSONObject oOption = jsonObject.optJSONArray("o1").getJSONObject(0);
            if (oOption != null) {
                String text = oOption.optString("text");
                if (!StringUtils.isEmpty(text)) {
                    // Every $ marks a gap and becomes a line of underscores, and the 1-based
                    // position is put in front. Example: position 0 and "I $ apples" give "1. I
                    // _________ apples".
                    text = text.replace("$", "_________");
                    LinearLayout.LayoutParams tvTitleDescParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvTitleDescParam.setMargins(SizeUtils.dp2px(5), 0, SizeUtils.dp2px(5), 0);
                    TextView tvTitleDesc = new TextView(context);
                    tvTitleDesc.setText((position + 1) + ". " + text);
                    tvTitleDesc.setLayoutParams(tvTitleDescParam);
                    tvTitleDesc.setTextSize(18);
                    gapQuesContentLayout.addView(tvTitleDesc);
                }
            }
            JSONObject question = jsonObject.optJSONObject("question");
            JSONArray imageArray = question.optJSONArray("images");
            JSONArray videosArray = question.optJSONArray("videos");
            JSONArray audiosArray = question.optJSONArray("audios");

            // Media are appended below the stem in a fixed order: images, then video, then audio.
            // Empty or missing arrays add nothing.
            if (imageArray != null && imageArray.length() > 0) {
                renderGapQuestionContent(context, imageArray, gapQuesContentLayout);
            }
            if (videosArray != null && videosArray.length() > 0) {
                renderVideo(context, videosArray, gapQuesContentLayout);
            }
            if (audiosArray != null && audiosArray.length()>0){
                GapfillingUtils.initAudio(context, audiosArray, gapQuesContentLayout);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 渲染视频缩略图和播放按钮
     */
    private static void renderVideo(Context context, JSONArray videosArray, LinearLayout gapQuesContentLayout) {
        try {
            LinearLayout.LayoutParams videoLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(200));
            RelativeLayout videoRL = new RelativeLayout(context);
            videoRL.setLayoutParams(videoLayoutParam);

            //视频播放按钮的容器
            RelativeLayout.LayoutParams videoPlayParam = new RelativeLayout.LayoutParams(SizeUtils.dp2px(20), SizeUtils.dp2px(20));
            videoPlayParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            //视频播放按钮
            ImageView ivPlayVideo = new ImageView(context);
            ivPlayVideo.setImageResource(R.drawable.ic_video_play);
            //视频缩略图
            ImageView imageView = new ImageView(context);
            imageView.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
            RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(videoLayoutParam);
            // Tapping the thumbnail plays only the first video of the array.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(context, videosArray);
                }
            });
            // The thumbnail URL is the first video URL with every "mp4" replaced by "jpg", so
            // "v/a.mp4" becomes "v/a.jpg".
            renderImage(context, imageView, videosArray.getString(0).replace("mp4", "jpg"));
            // Passing rlParam to addView makes the thumbnail fill the RelativeLayout; these params
            // take the place of the ones set on the view earlier.
            videoRL.addView(imageView, rlParam);
            // The 20dp play icon is centred and added after the thumbnail, so it is drawn on top
            // of it.
            videoRL.addView(ivPlayVideo, videoPlayParam);
            gapQuesContentLayout.addView(videoRL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 渲染图片，按fitCenter缩放
     */
    private static void renderImage(Context context, ImageView imageView, String imgUrl) {
        // Starts from the options given by GlideOpitionUtils and switches scaling to fitCenter, so
        // the whole image stays visible inside the view bounds.
        RequestOptions requestOptions = GlideOpitionUtils.getWrongRectOptions(context);
        requestOptions = requestOptions.fitCenter();
        Glide.with(context).load(CDNUtils.getCdnUrl(imgUrl)).apply(requestOptions).into(imageView);
    }

    private static void playVideo(Context context, JSONArray videosArray) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        try {
            intent.putExtra("videoUrl", videosArray.getString(0));
            // The URL goes in the videoUrl extra with type 1. On JSONException the activity is
            // still started, without the URL extra.
            intent.putExtra("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.startActivity(intent);
    }

    /**
     * 初始化音频
     *
     * @param auds  音频JSOnArray
     */
    public static void initAudio(Context context, JSONArray auds, LinearLayout gapQuesContentLayout) {
        // Inflated without a parent, so the view is attached only by the addView at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.view_audio, null);
        RelativeLayout rlAudio = (RelativeLayout) view.findViewById(R.id.rl_audio);
        rlAudio.setVisibility(View.VISIBLE);
        // Stored in the static field so the timer started by startPlay can move it. Calling
        // initAudio again sends progress to the newer bar.
        sbMusic = (SeekBar) view.findViewById(R.id.music_sb);
        TextView tvStartTime = (TextView) view.findViewById(R.id.start_time_tv);
        TextView tvEndTime = (TextView) view.findViewById(R.id.end_time_tv);
        ImageView ivPlayMusic = (ImageView) view.findViewById(R.id.music_play_iv);
        try {
            // Only the first audio URL is kept, and it overwrites any URL from an earlier
            // initAudio call.
            audioUrl = auds.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds because the maximum is set to the duration.
                // Formatting in UTC keeps the device time zone from shifting the value, so 75000
                // shows as 01:15.
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String time = TimeUtils.millis2String(progress, sdf);
                tvStartTime.setText(time);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // Seeking happens only when the user releases the thumb, not on every progress
                    // change.
                    mediaPlayer.seekTo(seekBar.getProgress());
                }
            }
        });

        ivPlayMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing player toggles between pause and resume. The icon shows play while
                // paused and stop while playing.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        ivPlayMusic.setImageResource(R.drawable.play);
                        mediaPlayer.pause();
                    } else {
                        ivPlayMusic.setImageResource(R.drawable.stop);
                        mediaPlayer.start();
                        // Resuming restarts progress polling; startPlay cancels the previous timer
                        // first.
                        startPlay();
                    }
                } else {
                    // With no player yet, a new one is created and prepared asynchronously behind
                    // a loading dialog. Playback starts only in onPrepared.
                    mediaPlayer = new MediaPlayer();
                    try {
                        dialog = new ProgressDialog(context);
                        dialog.setMessage("加载中。。。");
                        dialog.show();
                        mediaPlayer.setDataSource(CDNUtils.getCdnUrl(audioUrl));
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                String time = TimeUtils.millis2String(mediaPlayer.getDuration(), sdf);
                                tvEndTime.setText(time);
                                // Using the duration in milliseconds as the maximum lets seek bar
                                // values be passed straight to seekTo.
                                sbMusic.setMax(mediaPlayer.getDuration());
                                ivPlayMusic.setImageResource(R.drawable.stop);
                                mediaPlayer.start();
                                startPlay();
                                dialog.dismiss();
                            }
                        });

                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Completion stops progress updates but keeps the player, so a
                                // later tap calls start() on it again.
                                timerMedia.cancel();
                            }
                        });

                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                dialog.dismiss();
                                if (timerMedia != null) {
                                    timerMedia.cancel();
                                }
                                ivPlayMusic.setImageResource(R.drawable.play);
                                // The failed player is released, and the field is cleared only if
                                // it still holds this player, so the next tap builds a fresh one.
                                // Returning true marks the error as handled, so the completion
                                // listener is not called.
                                mp.release();
                                if (mediaPlayer == mp) {
                                    mediaPlayer = null;
                                }
                                return true;
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        // If the data source cannot be set, the player is released and cleared so
                        // the next tap starts over.
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
            }
        });
        gapQuesContentLayout.addView(view);
    }

    private static void startPlay() {
        // Cancelling any earlier timer first keeps a single timer updating the seek bar.
        if (timerMedia != null) {
            timerMedia.cancel();
        }
        // Ticks every 500 ms over a very long run, copying the player's position into the seek bar
        // until the timer is cancelled.
        timerMedia = new CountDownTimer(999999999, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Guards against mediaPlayer having been released and set to null.
                if (sbMusic != null && mediaPlayer != null) {
                    sbMusic.setProgress(mediaPlayer.getCurrentPosition());
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * 停止音频的播放
     */
    public static void stopPlay() {
        // The timer is cancelled before the player is released so no later tick reads it. Clearing
        // the field makes the next play tap prepare a new player.
        if (timerMedia != null) {
            timerMedia.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
