/*
 * Custom exam view for tapping along to a rhythm. initData reads the first entry of a JSON
 * "rhythm" array, shows a score image, draws one bar-shaped marker per note in two rows, and
 * prepares three media players for a cue track, an accompaniment and a solo recording. Once both
 * the cue and the accompaniment are prepared, calculate turns note lengths into expected tap times
 * and the start control is enabled. Pressing start plays the cue muted alongside the
 * accompaniment. The cue's end sets the time origin for taps, each tap is checked against per-bar
 * tap limits and expected note times, and when the accompaniment finishes the per-bar hit arrays
 * are posted on the EventBus. State lives in shared maps keyed by a global note index that is also
 * each marker's view tag, so reSet must clear them before new data is loaded.
 */
package com.allano.chori.android.view.exam.rhythm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.event.RhythmAnswerEvent;
import com.allano.chori.android.utils.CDNUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks only for the two score-type buttons; every other control gets its own anonymous
 * listener in initMedia.
 */
public class RhythmView extends RelativeLayout implements View.OnClickListener{


    /**
     * Row 1 shows the first score image and the markers for bars one and two; row 2, inside
     * llPart2, shows the second image and bars three and four.
     */
    ImageView ivPart1,ivPart2;
    RelativeLayout rlPart1,rlPart2;
    LinearLayout llPart1,llPart2;
    TextView tvSingle,tvFive;
    private TextView tv_start;
    private LinearLayout ll_play_media;
    private RhySingCircleView rscv_media;
    private RelativeLayout rl_start_answer;
    private ImageView iv_click;
    private Context mContext;
    /**
     * 原始谱子 类型
     */
    private int imageType;

    /**
     * Note lengths of bars one and two in order; arrayPart2 holds bars three and four and stays
     * empty when there are at most two bars.
     */
    JSONArray arrayPart1;
    JSONArray arrayPart2;

    /**
     * Each bar's note lengths keyed by global note index: bar one starts at 0 and later bars
     * continue after the sizes of earlier maps, so the keys match the marker tags.
     */
    Map<Integer, Double> mapJie1;
    Map<Integer, Double> mapJie2;
    Map<Integer, Double> mapJie3;
    Map<Integer, Double> mapJie4;
    /**
     * 各个小节time
     */
    private Map<Integer, Double> mapTime;
    /**
     * Cumulative end time in ms of bars 1 to 4, counted from the end of the cue; bars of 4000 and
     * 4000 ms give 4000 and 8000. verfiy uses it to decide which bar a tap falls in.
     */
    private Map<Integer, Double> mapRangeTime;

    /**
     * Expected start time in ms of each note, keyed by global note index and counted from when the
     * cue finishes.
     */
    private Map<Integer, Float> mapIndex;

    private MediaPlayer mediaPlayerAccom;
    private MediaPlayer mediaPlayerIndil;
    private MediaPlayer mediaPlayerSolo;
    /**
     * Counts prepared players among the cue and the accompaniment; a value of 2 means both are
     * ready. reSet sets it back to 0.
     */
    private int state=0;
    /**
     * 伴奏和提示音 差值
     */
    private long songTime;
    /**
     * Sums of note lengths in row 1 and row 2; calculate divides the playing time by their total.
     */
    float totalPart1 ;
    float totalPart2 ;
    /**
     * Wall-clock ms at which the cue finished; taps are timed relative to it.
     */
    private long startTime;
    private long endTime;
    private JSONObject obj;
    private JSONObject rhythm;
    private JSONObject composes;
    /**
     * Global note index mapped to 1 for a hit or to 0 for a bar voided by too many taps; indexes
     * with no entry count as misses in save.
     */
    private Map<Integer, Integer> mapAnswer = new HashMap<>();
    private int count = 0;
    /**
     * Taps counted per bar in the current attempt, compared by verfiy against twice that bar's
     * note count.
     */
    int   count1 = 0, count2 = 0,
            count3 = 0,
            count4 = 0;


    public RhythmView(Context context) {
        super(context);
        initView(context);
    }

    public RhythmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RhythmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    /**
     * Inflates the layout into this view and disables playback, start and tap controls until the
     * players report that they are prepared.
     */
    private void initView(Context context){
        mContext=context;
        LayoutInflater.from(context).inflate(R.layout.layout_rhythm,this,true);
        ivPart1=findViewById(R.id.iv_part1);
        rlPart1=findViewById(R.id.rl_part1);
        llPart1=findViewById(R.id.ll_part1);
        ivPart2=findViewById(R.id.iv_part2);
        rlPart2=findViewById(R.id.rl_part2);
        llPart2=findViewById(R.id.ll_part2);
        tvSingle=findViewById(R.id.tv_single);
        tvFive=findViewById(R.id.tv_five);
        tv_start = findViewById(R.id.tv_start);
        ll_play_media = findViewById(R.id.ll_play_media)   ;
        rscv_media = findViewById(R.id.rscv_media);
        rl_start_answer = findViewById(R.id.rl_start_answer);
        iv_click = findViewById(R.id.iv_click);
        tvFive.setOnClickListener(this);
        tvSingle.setOnClickListener(this);
        rscv_media.setEnabled(false);
        rl_start_answer.setEnabled(false);
        iv_click.setEnabled(false);
        // The maps are created once here and afterwards only cleared, so reSet can reuse them.
        mapJie1 = new HashMap<>();
        mapJie2 = new HashMap<>();
        mapJie3 = new HashMap<>();
        mapJie4 = new HashMap<>();
        mapTime = new HashMap<>();
        mapRangeTime = new HashMap<>();
        mapIndex = new HashMap<>();

    }

    private View dialogView;
    private Dialog mProgressDialog;
    private TextView dialogTextView;
    private ImageView dialogImageView;

    private int currentIndex;
    /**
     * Loads one question. The order matters: setAnswer needs rhythm and the cleared maps, and the
     * prepare callbacks started by initMedia run calculate, which reads the arrays setAnswer
     * built.
     */
    public void initData(JSONObject jsonObject,int currentIndex){
        try {
            // Releases the old players and clears all per-question maps; without this, setAnswer
            // and calculate would add onto the previous question's values.
            reSet();
            showProgress("加载中...");
            rscv_media.setEnabled(false);
            this.currentIndex=currentIndex;
            obj= jsonObject;
            // Only the first element of the "rhythm" array is used.
            rhythm = obj.optJSONArray("rhythm").getJSONObject(0);
            composes = rhythm.optJSONObject("composes");
            selectImageType();
            setAnswer();
            initMedia();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void initMedia(){
        try {
            // The null checks create fresh players, because reSet releases and nulls the old ones
            // before this runs.
            if(null==mediaPlayerIndil)
                mediaPlayerIndil=new MediaPlayer();
            Uri uri=Uri.parse(CDNUtils.getCdnUrl(rhythm.optString("indicate")));
            mediaPlayerIndil.setDataSource(mContext,uri);
            mediaPlayerIndil.prepareAsync();
            mediaPlayerIndil.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The cue and accompaniment callbacks share this counter. Whichever finishes
                    // preparing second runs calculate, which needs both durations, then hides the
                    // progress dialog and enables start.
                    state++;
                    if(2 == state){
                        calculate();
                        dismissProgress();
                        rl_start_answer.setEnabled(true);
                    }

                }
            });
            mediaPlayerIndil.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The end of the cue is the time origin: note times in mapIndex count from
                    // here, and tapping is enabled only at this point.
                    startTime=System.currentTimeMillis();
                    iv_click.setEnabled(true);
                }
            });

            if(null==mediaPlayerAccom)
                mediaPlayerAccom=new MediaPlayer();
            Uri uriAccom=Uri.parse(CDNUtils.getCdnUrl(rhythm.optString("accompany")));
            mediaPlayerAccom.setDataSource(mContext,uriAccom);
            mediaPlayerAccom.prepareAsync();
            mediaPlayerAccom.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    state++;
                    if(2 == state){
                        calculate();
                        LogUtils.e("zwj---mediaPlayerAccom");
                        dismissProgress();
                        rl_start_answer.setEnabled(true);
                    }
                }
            });
            if(null==mediaPlayerSolo)
                mediaPlayerSolo=new MediaPlayer();
            Uri uriSole=Uri.parse(CDNUtils.getCdnUrl(rhythm.optString("solo")));
            mediaPlayerSolo.setDataSource(mContext,uriSole);
            mediaPlayerSolo.prepareAsync();
            mediaPlayerSolo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    rscv_media.setEnabled(true);
                    // The solo's length in ms drives the circular progress view.
                    rscv_media.setTotalMin((mediaPlayerSolo.getDuration()));
                }
            });
            rscv_media.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the solo. A playing solo is paused and rewound rather than only
                    // paused, so the next press replays it from the start.
                    if(null!=mediaPlayerSolo){
                        if(mediaPlayerSolo.isPlaying()){
                            mediaPlayerSolo.pause();
                            mediaPlayerSolo.seekTo(0);
                            rscv_media.reSet();
                        }else{
                            mediaPlayerSolo.start();
                            rscv_media.play();
                        }
                    }
                }
            });
            rl_start_answer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starting an attempt stops the solo and wipes the previous attempt's marks,
                    // answers and per-bar tap counts; tapping stays disabled until the cue ends.
                    if( null != mediaPlayerSolo && mediaPlayerSolo.isPlaying()){
                        mediaPlayerSolo.pause();
                        mediaPlayerSolo.seekTo(0);
                        rscv_media.reSet();
                    }
                    clearDrable();
                    mapAnswer.clear();
                    iv_click.setImageResource(R.drawable.rhythm_unclick);
                    iv_click.setEnabled(false);
                    count1 = 0;
                    count2  = 0;
                    count3  = 0 ;
                    count4  = 0 ;
                    rscv_media.setEnabled(false);
                    ll_play_media.setVisibility(View.GONE);
                    iv_click.setVisibility(View.VISIBLE);
                    // Cue and accompaniment start together with the cue muted, so the cue's
                    // completion marks the point in the accompaniment where the timed notes begin.
                    mediaPlayerIndil.start();
                    mediaPlayerIndil.setVolume(0,0);
                    mediaPlayerAccom.start();
                }
            });
            mediaPlayerAccom.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The end of the accompaniment closes the attempt: tapping is disabled, the
                    // player row comes back and save posts the result.
                    endTime = System.currentTimeMillis();
                    iv_click.setEnabled(false);
                    ll_play_media.setVisibility(View.VISIBLE);
                    iv_click.setVisibility(View.GONE);
                    save();
                    rscv_media.setEnabled(true);
                }
            });
            iv_click.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        // Scoring happens on press only; release just restores the image.
                        // Returning true keeps the later events of the gesture coming to this
                        // listener.
                        case MotionEvent.ACTION_DOWN:
                            iv_click.setImageResource(R.drawable.rhythm_click);
                            clickArea();
                            break;
                        case MotionEvent.ACTION_UP:
                            iv_click.setImageResource(R.drawable.rhythm_unclick);
                            break;
                    }
                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            dismissProgress();
        }
    }


    /**
     * Loads the first two image paths from "notation" or "staff" according to imageType and
     * highlights the matching button; an empty second path hides row 2's wrapper.
     */
    private void selectImageType(){
        String path1 = "";
        String path2 = "";
        if(imageType>0){
            path1=composes.optJSONArray("notation").optString(0);
            path2=composes.optJSONArray("notation").optString(1);
            tvSingle.setBackground(mContext.getResources().getDrawable(R.drawable.rhythm_buttom_select));
            tvFive.setBackground(mContext.getResources().getDrawable(R.drawable.rhythm_buttom_unselect));
            tvFive.setTextColor(getResources().getColor(R.color.color_text_secondary));
            tvSingle.setTextColor(getResources().getColor(R.color.white));
        }else{
            path1=composes.optJSONArray("staff").optString(0);
            path2=composes.optJSONArray("staff").optString(1);
            tvFive.setBackground(mContext.getResources().getDrawable(R.drawable.rhythm_buttom_select));
            tvSingle.setBackground(mContext.getResources().getDrawable(R.drawable.rhythm_buttom_unselect));
            tvSingle.setTextColor(getResources().getColor(R.color.color_text_secondary));
            tvFive.setTextColor(getResources().getColor(R.color.white));
        }
        Glide.with(mContext).load(CDNUtils.getCdnUrl(path1)).into(ivPart1);
        if(StringUtils.isEmpty(path2)){
            llPart2.setVisibility(GONE);
        }else{
            llPart2.setVisibility(VISIBLE);
            Glide.with(mContext).load(CDNUtils.getCdnUrl(path2)).into(ivPart2);
        }
    }

    /**
     * 根据原始数据 设置答题区域
     */
    private void setAnswer(){
        // Lays markers out in proportion to note length. Each row's width, the screen minus 50dp,
        // is split into total length plus one units; the first marker starts one unit in, and each
        // marker is 70% of its slot. Example: lengths 1, 1, 2 and width 1000 give unit 200,
        // markers at 200, 400 and 600 with widths 140, 140 and 280.
        try {
            rlPart1.removeAllViews();
            rlPart2.removeAllViews();
            int maxWidth=ScreenUtils.getScreenWidth()-SizeUtils.dp2px(50);
            JSONArray nodule=rhythm.optJSONArray("nodule");
            totalPart1 =0;
            arrayPart1 = new JSONArray();
            // Row 1 is bars one and two joined; mapJie2 keys continue after mapJie1, so if bar one
            // has three notes, bar two starts at key 3.
            for (int i=0;i<nodule.optJSONArray(0).length();i++){//第一小节
                arrayPart1.put(nodule.optJSONArray(0).optDouble(i));
                mapJie1.put(i, nodule.optJSONArray(0).optDouble(i));
            }
            for(int i = 0; i < nodule.optJSONArray(1).length(); i++){//第二小节
                arrayPart1.put(nodule.optJSONArray(1).optDouble(i));
                mapJie2.put(mapJie1.size() + i, nodule.optJSONArray(1).optDouble(i));
            }
            for (int i=0;i<arrayPart1.length();i++){
                totalPart1 += arrayPart1.optDouble(i);
            }
            float unit = maxWidth / (totalPart1 + 1),x = unit;
            for (int i =0;i<arrayPart1.length();i++){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (unit * arrayPart1.optDouble(i) * 0.7), SizeUtils.dp2px(4));
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins((int) x,0,0,0);
                TextView textView=new TextView(mContext);
                textView.setLayoutParams(layoutParams);
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rhythm_point_bg));
                // The tag is the global note index, the same key that findViewWithTag looks up
                // elsewhere.
                textView.setTag(i);
                rlPart1.addView(textView);
                x+=  (unit * arrayPart1.optDouble(i));
            }
            arrayPart2 = new JSONArray();
            totalPart2 = 0;
            // Only data with more than two bars fills row 2, from bars three and four; otherwise
            // totalPart2 stays 0.
            if(nodule.length()<=2)
                return;
            for(int i = 0; i < nodule.optJSONArray(2).length(); i++) {//第三小节
                arrayPart2.put(nodule.optJSONArray(2).optDouble(i));
                mapJie3.put(mapJie2.size() + mapJie1.size() + i, nodule.optJSONArray(2).optDouble(i));
            }
            for(int i = 0; i < nodule.optJSONArray(3).length(); i++) {//第四小节
                arrayPart2.put(nodule.optJSONArray(3).optDouble(i));
                mapJie4.put(mapJie2.size() + mapJie1.size() + mapJie3.size() + i, nodule.optJSONArray(3).optDouble(i));
            }
            for (int i=0;i<arrayPart2.length();i++){
                totalPart2 += arrayPart2.optDouble(i);
            }
            unit = maxWidth / (totalPart2 + 1);
            x = unit;
            for (int i =0;i<arrayPart2.length();i++){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (unit * arrayPart2.optDouble(i) * 0.7), SizeUtils.dp2px(4));
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.setMargins((int) x,0,0,0);
                TextView textView=new TextView(mContext);
                textView.setLayoutParams(layoutParams);
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rhythm_point_bg));
                // Tags continue from row 1's count so that indexes stay unique across both rows.
                textView.setTag(arrayPart1.length() + i);
                rlPart2.addView(textView);
                x+=( unit * arrayPart2.optDouble(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Flips imageType between 0 and 1 (|0-1| = 1, |1-1| = 0), so a press on either button
        // switches the score type.
        imageType = Math.abs(imageType-1) ;
        selectImageType();
    }

    /**
     * Scores a tap: the ms elapsed since the cue ended is checked against the bar tap limits, then
     * every note whose expected start lies within "et" seconds of it is marked a hit. Example:
     * with et 0.2, a tap at 1150 ms hits a note expected at 1000 but not one at 1400; one tap can
     * mark several close notes.
     */
    private void clickArea() {
        double et = rhythm.optDouble("et");
        long currentTime = System.currentTimeMillis() - startTime;
        //如果未超过每小节的二倍
        boolean isVerfiySucess=verfiy(currentTime);
        if(!isVerfiySucess)
            return;
        // count only feeds this log line.
        LogUtils.e("------" + count++);
        for(Map.Entry<Integer,Float> entry:mapIndex.entrySet()){
            double timeCha=Math.abs(currentTime-entry.getValue());
            if(timeCha <= et*1000){
                mapAnswer.put(entry.getKey(),1);
                TextView textView=findViewWithTag(entry.getKey());
                if(null!=textView){
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.rhythm_point_right_bg));
                }
            }
        }
    }
    /**
     * Finds the tap's bar as the first one whose cumulative end time lies above the tap, counts
     * the tap there, and once that bar exceeds twice its note count voids all its hits and rejects
     * the tap. Example: a bar of 3 notes accepts 6 taps; the 7th and any later tap in it reset its
     * markers and return false. A missing bar uses 0 as its bound, so taps after the last bar pass
     * through uncounted.
     */
    private boolean verfiy(long currentTime){
        if(currentTime<mapRangeTime.get(1)){
            count1++;
            if(count1 > mapJie1.size() * 2) {//本小节点击次数超过音符数的二倍，则不再计分
                removeClickView(mapJie1);
                return false;
            }
        }else if(currentTime < (mapRangeTime.get(2) == null ? 0 : mapRangeTime.get(2))){
            count2++;
            if(count2 > mapJie2.size() * 2) {//本小节点击次数超过音符数的二倍，则不再计分
                removeClickView(mapJie2);
                return false;
            }
        }else if(currentTime<(mapRangeTime.get(3)==null?0:mapRangeTime.get(3))){
            count3++;
            if(count3 > mapJie3.size() * 2) {//本小节点击次数超过音符数的二倍，则不再计分
                removeClickView(mapJie3);
                return false;
            }
        }else if(currentTime<(mapRangeTime.get(4)==null?0:mapRangeTime.get(4))){
            count4++;
            if(count4 > mapJie4.size() * 2) {//本小节点击次数超过音符数的二倍，则不再计分
                removeClickView(mapJie4);
                return false;
            }
        }
        return true;
    }
    /**
     * Sets each note of the given bar to 0 in mapAnswer and restores its plain marker, overriding
     * any earlier hits.
     */
    private void removeClickView(Map<Integer,Double> map ){
        for(Map.Entry<Integer,Double> entry: map.entrySet()){
            mapAnswer.put(entry.getKey(),0);
            TextView textView=findViewWithTag(entry.getKey());
            if(null!=textView){
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rhythm_point_bg));
            }
        }
    }
    /**
     * Builds the result as bar index mapped to a 0/1 array with one entry per note. It walks bars
     * 0 to "nodulecount"-1 with one running counter that matches the global note index, then posts
     * the result with currentIndex. Example: bars of 3 and 2 notes with hits at indexes 1 and 3
     * give {0:[0,1,0], 1:[1,0]}.
     */
    private void save(){
        tv_start.setText("重新答题");
        iv_click.setImageResource(R.drawable.rhythm_unclick);
        TreeMap<Integer,Integer[]> map=new TreeMap<>();
        int count=0;
        for(int i = 0; i < rhythm.optInt("nodulecount"); i++) {
            List<Integer> list = new ArrayList<>();
            for(int j = 0; j < rhythm.optJSONArray("nodule").optJSONArray(i).length(); j++) {
                // Notes with no entry in mapAnswer count as misses.
                if(null!=mapAnswer.get(count) && mapAnswer.get(count)==1)
                    list.add(1);
                else
                    list.add(0);
                count++;
            }
            map.put(i, list.toArray(new Integer[list.size()]));
        }
        RhythmAnswerEvent event=new RhythmAnswerEvent(map,currentIndex);
        EventBus.getDefault().post(event);
    }
    /**
     * Redraws a stored result by walking bars in key order with a running index, so each 1 colors
     * the marker tagged with that index; the label changes only for a non-empty result. Call it
     * after markers exist for every index in the map.
     */
    public void showAnswer(TreeMap<Integer, Integer[]> answerMap){
        if(answerMap.size()>0)
            tv_start.setText("重新答题");
        int count=0;
        for(Map.Entry<Integer,Integer[]> entry : answerMap.entrySet()){
            for(int i=0;i<entry.getValue().length;i++){
                if(entry.getValue()[i] == 1){
                    TextView textView=findViewWithTag(count);
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.rhythm_point_right_bg));
                }
                count++;
            }
        }
    }
    /**
     * Resets only the notes present in mapIndex, which calculate fills; before calculate runs, no
     * marker is touched.
     */
    private void clearDrable(){
        for(Map.Entry<Integer,Float> entry:mapIndex.entrySet()) {
            TextView textView = findViewWithTag(entry.getKey());
            if (null != textView) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rhythm_point_bg));
            }
        }
    }

    /**
     * 计算提示音与伴奏的差值，以及各小节和各音符的时间
     */
    private void calculate() {
        // Playing time for the notes is the accompaniment length minus the cue length, both in ms;
        // for example 12000 - 4000 = 8000.
        songTime=mediaPlayerAccom.getDuration()-mediaPlayerIndil.getDuration();
        // A difference of zero leaves every timing map empty.
        if(0==songTime)
            return;
        // Milliseconds per unit of note length: 8000 ms over a total length of 8 gives 1000 ms per
        // unit.
        float  average= (float) (songTime / (totalPart1+ totalPart2));//平均每拍多少毫秒
        // Each loop sums a bar's duration into mapTime and stores the running end in mapRangeTime.
        // Bar lengths 1, 1, 2 and then 4 give mapTime 4000 and 4000 and ranges 4000 and 8000. Bars
        // two to four add to the previous bar's range entry.
        for (Map.Entry<Integer, Double> entry : mapJie1.entrySet()) {//第一小节
            mapTime.put(1, (mapTime.get(1) == null ? 0 : mapTime.get(1)) + entry.getValue() * average);
            mapRangeTime.put(1,  mapTime.get(1));
        }
        for (Map.Entry<Integer, Double> entry : mapJie2.entrySet()) {//第二小节
            mapTime.put(2, (mapTime.get(2) == null ? 0 : mapTime.get(2)) + entry.getValue() * average);
            mapRangeTime.put(2, mapTime.get(2) + mapRangeTime.get(1));
        }
        for (Map.Entry<Integer, Double> entry : mapJie3.entrySet()) {//第三小节
            mapTime.put(3, (mapTime.get(3) == null ? 0 : mapTime.get(3)) + entry.getValue() * average);
            mapRangeTime.put(3, mapTime.get(3) + mapRangeTime.get(2));
        }
        for (Map.Entry<Integer, Double> entry : mapJie4.entrySet()) {//第四小节
            mapTime.put(4, (mapTime.get(4) == null ? 0 : mapTime.get(4)) + entry.getValue() * average);
            mapRangeTime.put(4,  mapTime.get(4) + mapRangeTime.get(3));
        }
        // Note start times accumulate across both rows in index order: lengths 1, 1, 2 and then 4
        // give 0, 1000, 2000 and 4000.
        float  currentTime = 0 ;
        for (int i = 1; i < arrayPart1.length() + 1; i++) {
            mapIndex.put(i - 1, currentTime);
            currentTime += average * arrayPart1.optDouble(i - 1);
        }
        if (null != arrayPart2 && arrayPart2.length() > 0) {
            for (int i = 1; i < arrayPart2.length() + 1; i++) {
                //圆点罗列
                mapIndex.put(arrayPart1.length() + i - 1,  currentTime);
                currentTime += average * arrayPart2.optDouble(i - 1);
            }
        }

    }
    /**
     * Stops, releases and nulls all three players so that initMedia creates fresh ones, and resets
     * the progress circle; repeated calls skip the players already nulled.
     */
    public void clearMedia(){
        if(null!=rscv_media){
            rscv_media.reSet();
        }
        if(null!=mediaPlayerSolo){
            mediaPlayerSolo.stop();
            mediaPlayerSolo.release();
            mediaPlayerSolo=null;
        }
        if(null!=mediaPlayerAccom){
            mediaPlayerAccom.stop();
            mediaPlayerAccom.release();
            mediaPlayerAccom=null;
        }
        if(null!=mediaPlayerIndil){
            mediaPlayerIndil.stop();
            mediaPlayerIndil.release();
            mediaPlayerIndil=null;
        }
    }
    /**
     * Unlike clearMedia, keeps the players prepared, only pausing each one and rewinding it to 0
     * so that a new attempt or replay starts from the beginning.
     */
    public void pause(){
        if(null!=rscv_media){
            rscv_media.reSet();
        }
        if(null!=mediaPlayerSolo){
            mediaPlayerSolo.pause();
            mediaPlayerSolo.seekTo(0);
        }
        if(null!=mediaPlayerAccom){
            mediaPlayerAccom.pause();
            mediaPlayerAccom.seekTo(0);
        }
        if(null!=mediaPlayerIndil){
            mediaPlayerIndil.pause();
            mediaPlayerIndil.seekTo(0);
        }
    }

    /**
     * 收起播放器
     */
    public void hide(){
        // Leaves neither the solo player row nor the tap button visible.
        ll_play_media.setVisibility(GONE);
        iv_click.setVisibility(View.GONE);
    }

    /**
     * Returns the view to its state before answering and releases the players. Every per-question
     * map and tap counter is cleared, because setAnswer and calculate only add to them.
     */
    public void reSet(){
        tv_start.setText("开始答题");
        ll_play_media.setVisibility(VISIBLE);
        iv_click.setVisibility(GONE);
        clearMedia();
        clearDrable();
        state=0;
        mapAnswer.clear();
        mapIndex.clear();
        iv_click.setImageResource(R.drawable.rhythm_unclick);
        mapJie1.clear();
        mapJie2.clear();
        mapJie3.clear();
        mapJie4.clear();
        mapTime.clear();
        mapRangeTime.clear();
        count1 = 0;
        count2 = 0;
        count3 = 0;
        count4 = 0;
    }

    /**
     * Inflates the progress view and creates the Dialog only once, then reuses them; an empty
     * message hides the text. The spinner image's background must be an AnimationDrawable for the
     * cast to succeed.
     */
    public void showProgress(String message) {
        if (dialogView == null) {
            dialogView = LayoutInflater.from(mContext).inflate(R.layout.progress_hud, null);
            dialogTextView = dialogView.findViewById(R.id.message);
            dialogImageView = dialogView.findViewById(R.id.spinnerImageView);
        }
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(mContext, R.style.ProgressHUD);
            mProgressDialog.setContentView(dialogView);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (TextUtils.isEmpty(message)) {
            dialogTextView.setVisibility(View.GONE);
        } else {
            dialogTextView.setText(message);
        }
        AnimationDrawable animation = (AnimationDrawable) dialogImageView.getBackground();

        if (!animation.isRunning()) {
            animation.start();
        }
        mProgressDialog.show();
    }

    public void dismissProgress() {
        // Acts only while the dialog is showing, stopping the spinner animation before dismissing
        // it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            AnimationDrawable animation = (AnimationDrawable) dialogImageView.getBackground();
            if (animation.isRunning()) {
                animation.stop();
            }
            mProgressDialog.dismiss();
        }
    }


}
