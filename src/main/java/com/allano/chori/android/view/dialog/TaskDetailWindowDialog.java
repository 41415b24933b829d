/*
 * Dialog with text, image and video entries that open upload screens, plus one record button that
 * records, stops and replays a single audio clip. Recording writes an AAC .m4a file with
 * MediaRecorder and playback uses MediaPlayer; both start on a single-thread executor, while a
 * CountDownTimer drives the mm:ss counter. Changes triggered from the executor thread reach the
 * views through mHandler as numbered messages. initData() must run before the record button is
 * used, because it creates the executor and the target directory path. The confirm button ends any
 * recording or playback and hands the file and its length to UploadAudioActivity.
 */
package com.allano.chori.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.task.UploadAudioActivity;
import com.allano.chori.android.mediapicker.MediaPickerActivity;
import com.allano.chori.android.utils.MyToastUtil;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskDetailWindowDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private LinearLayout popupwindow_top_ll;
    private ImageView popupwindow_record_iv;
    private TextView popupwindow_record_tv;
    private TextView popupwindow_cancel_tv;
    private TextView popupwindow_sure_tv;
    private ExecutorService mExecutorService;
    private MediaRecorder mMediaRecorder;
    /**
     * The clip on disk; while it is null the record button starts a new recording instead of
     * playing.
     */
    private File mAudioFile;
    private String mFilePath;
    /**
     * Volatile because these flags are read and written from both the UI thread and the executor
     * thread.
     */
    private volatile boolean isRecording;
    private volatile boolean isPlaying;
    private MediaPlayer mediaPlayer;
    /**
     * Shared by recording and playback; each start replaces it, and the stop paths cancel
     * whichever timer is current.
     */
    private CountDownTimer timer;
    /**
     * Length in milliseconds of the last recording as counted by timer ticks; playback counts down
     * from it, and it is sent as the time extra.
     */
    private long totalRecord=0;
    private long startTime;
    private long endTime;
    private String tId="";
    private String pId="";
    /**
     * Time of the last accepted record-button tap, used for the one-second debounce.
     */
    private long btnClickTime=0;

    public TaskDetailWindowDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_upload_material, null);
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        popupwindow_top_ll=view.findViewById(R.id.popupwindow_top_ll);
        ImageView popupwindow_text_iv = view.findViewById(R.id.popupwindow_text_iv);
        ImageView popupwindow_image_iv=view.findViewById(R.id.popupwindow_image_iv);
        ImageView popupwindow_video_iv=view.findViewById(R.id.popupwindow_video_iv);
        popupwindow_record_iv=view.findViewById(R.id.popupwindow_record_iv);
        popupwindow_record_tv=view.findViewById(R.id.popupwindow_record_tv);
        popupwindow_cancel_tv=view.findViewById(R.id.popupwindow_cancel_tv);
        popupwindow_sure_tv=view.findViewById(R.id.popupwindow_sure_tv);
        popupwindow_text_iv.setOnClickListener(this);
        popupwindow_image_iv.setOnClickListener(this);
        popupwindow_video_iv.setOnClickListener(this);
        popupwindow_record_iv.setOnClickListener(this);
        popupwindow_cancel_tv.setVisibility(View.INVISIBLE);
        popupwindow_sure_tv.setVisibility(View.INVISIBLE);
        popupwindow_cancel_tv.setOnClickListener(this);
        popupwindow_sure_tv.setOnClickListener(this);
    }

    /**
     * Makes sure the iArt directory exists on the first SD card path and keeps that path with a
     * trailing separator, so recordOperation can append a file name. Each call creates a new
     * single-thread executor.
     */
    public void initData(String tid,String pid){
        FileUtils.createOrExistsDir(SDCardUtils.getSDCardPaths().get(0)+ File.separator +"iArt");
        this.mFilePath =SDCardUtils.getSDCardPaths().get(0)+ File.separator +"iArt"+File.separator;
        this.mExecutorService= Executors.newSingleThreadExecutor();
        this.tId=tid;
        this.pId=pid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupwindow_text_iv: //文字
                Intent intentText=new Intent(mContext, UploadAudioActivity.class);
                intentText.putExtra("tId",tId);
                intentText.putExtra("pId",pId);
                mContext.startActivity(intentText);
                dismiss();
                break;
            case R.id.popupwindow_image_iv: //图片
                Intent intentImage=new Intent(mContext, MediaPickerActivity.class);
                intentImage.putExtra("tid", tId);
                intentImage.putExtra("pid", pId);
                // The image and video entries leave the dialog open and differ only in their
                // surplus and mediaType extras.
                intentImage.putExtra("surplus",9);
                intentImage.putExtra("from","TaskDetailDisplayActivity");
                intentImage.putExtra("mediaType", "photo");
                mContext.startActivity(intentImage);
                break;
            case R.id.popupwindow_video_iv: //视频
                Intent intentMedia=new Intent(mContext, MediaPickerActivity.class);
                intentMedia.putExtra("tid", tId);
                intentMedia.putExtra("pid", pId);
                intentMedia.putExtra("surplus",1);
                intentMedia.putExtra("from","TaskDetailDisplayActivity");
                intentMedia.putExtra("mediaType", "video");
                mContext.startActivity(intentMedia);
                break;
            case R.id.popupwindow_record_iv:
                // Taps less than 1000 ms after the last accepted one are ignored: after an
                // accepted tap at 5000 ms, a tap at 5600 is dropped and one at 6100 goes through.
                if((System.currentTimeMillis()-btnClickTime)<1000){
                    return;
                }
                btnClickTime=System.currentTimeMillis();
                // One button drives the cycle: it stops an active recording, or stops an active
                // playback, or otherwise records when there is no clip yet and plays the existing
                // clip when there is.
                if(isRecording){
                    stopRecord();

                }else if(isPlaying){
                    playEndOrFail(true);
                }else if(!isRecording&&!isPlaying){
                    if(mAudioFile==null) {
                        startRecord();
                        // While recording, back presses and outside taps cannot close the dialog
                        // and the top entries are hidden; the failure and too-short messages make
                        // it cancelable again.
                        setCancelable(false);
                        popupwindow_top_ll.setVisibility(View.INVISIBLE);
                    }else {
                        playAudio(mAudioFile);
                    }
                }
                break;
            case R.id.popupwindow_cancel_tv:
                dismiss();
                // Closing with cancel discards the recorded file.
                FileUtils.deleteFile(mAudioFile);
                break;
            case R.id.popupwindow_sure_tv:
                // Recording and playback are ended first, so the file is finalised and totalRecord
                // stops changing before the checks below.
                if(isRecording){
                    stopRecord();
                }
                if(isPlaying){
                    playEndOrFail(true);
                }
                // The clip is sent only if it is set, exists on disk and FileUtils reports a
                // non-empty size string; otherwise a toast says there is no recording.
                if(mAudioFile!=null&& FileUtils.isFileExists(mAudioFile)&&!StringUtils.isEmpty(FileUtils.getFileSize(mAudioFile))){
                    dismiss();
                    Intent intent=new Intent(mContext, UploadAudioActivity.class);
                    intent.putExtra("audio",mAudioFile.getAbsolutePath());
                    // Duration in milliseconds as counted by the recording timer.
                    intent.putExtra("time",totalRecord);
                    intent.putExtra("tId",tId);
                    intent.putExtra("pId",pId);
                    mContext.startActivity(intent);
                }else {
                    MyToastUtil.showToast(mContext.getString(R.string.no_voice_of_record));
                }
                break;
        }
    }

    /**
     * For the host to call when it pauses: a running recording is stopped and the confirm, cancel
     * and top controls are shown, and any playback is ended as if it had completed.
     */
    public void onPause(){
        if(isRecording){
            stopRecord();
            popupwindow_cancel_tv.setVisibility(View.VISIBLE);
            popupwindow_sure_tv.setVisibility(View.VISIBLE);
            popupwindow_top_ll.setVisibility(View.VISIBLE);
        }
        if(isPlaying){
            playEndOrFail(true);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the dialog, which must be the UI thread for these view updates.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 40000: // playback finished
                    // UTC keeps the local zone offset out of the minutes, so 75000 ms shows as
                    // 01:15; after playback the counter goes back to the recorded length.
                    SimpleDateFormat recordFormat = new SimpleDateFormat("mm:ss");
                    recordFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    popupwindow_record_tv.setText(TimeUtils.millis2String(totalRecord, recordFormat));
                    popupwindow_record_iv.setImageResource(R.drawable.pw_record_default);
                    break;
                case 40004: // recording failed
                    if (timer != null) {
                        timer.cancel();
                    }
                    MyToastUtil.showToast(mContext.getString(R.string.record_fail));
                    popupwindow_record_iv.setImageResource(R.drawable.pw_record_default);
                    popupwindow_record_tv.setText("00:00");
                    popupwindow_top_ll.setVisibility(View.VISIBLE);
                    setCancelable(true);
                    break;
                case 40005: // recording started
                    popupwindow_record_tv.setText("00:00");
                    popupwindow_record_iv.setImageResource(R.drawable.pw_record_pause);
                    break;
                case 40009: // timer tick
                    // msg.obj carries elapsed time while recording and remaining time during
                    // playback, both in milliseconds.
                    long time= (long) msg.obj;
                    SimpleDateFormat tickFormat = new SimpleDateFormat("mm:ss");
                    tickFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    popupwindow_record_tv.setText(TimeUtils.millis2String(time, tickFormat));
                    break;
                case 40002: // recording finished
                    popupwindow_record_iv.setImageResource(R.drawable.pw_record_default);
                    popupwindow_cancel_tv.setVisibility(View.VISIBLE);
                    popupwindow_sure_tv.setVisibility(View.VISIBLE);
                    break;
                case 40003: // recording too short
                    MyToastUtil.showToast(mContext.getString(R.string.recording_time_too_short));
                    popupwindow_record_iv.setImageResource(R.drawable.pw_record_default);
                    setCancelable(true);
                    break;
                case 40007: // playback started
                    popupwindow_record_iv.setImageResource(R.drawable.pw_record_pause);
                    break;
                case 40008:
                    popupwindow_record_iv.setImageResource(R.drawable.pw_record_default);
                    break;
                case 40001: // playback failed
                    MyToastUtil.showToast(mContext.getString(R.string.play_media_fail));
                    popupwindow_record_iv.setImageResource(R.drawable.pw_record_default);
                    break;
                case 40006: // show the top bar again
                    popupwindow_record_iv.setImageResource(R.drawable.pw_record_default);
                    popupwindow_top_ll.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Posts the started state first, then queues the recorder setup behind any earlier executor
     * task, and starts the timer on the calling thread at once, so counting can begin before the
     * recorder is prepared.
     */
    private void startRecord() {
        mHandler.sendEmptyMessage(40005);
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Releases any recorder left from before, so only one MediaRecorder is held at a
                // time.
                releaseRecorder();
                recordOperation();
            }
        });
        // Counts up to 15 minutes in one-second ticks; elapsed time is the limit minus the
        // remainder, so 897000 ms remaining gives a totalRecord of 3000.
        timer=new CountDownTimer(15*60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                totalRecord=(15*60*1000)-millisUntilFinished;
                mHandler.sendMessage(mHandler.obtainMessage(40009,totalRecord));
            }

            @Override
            public void onFinish() {
                // Only the counter ends here; the recorder keeps running until stopRecord.
                timer.cancel();
            }
        };
        timer.start();
    }

    /**
     * Clears the clip so the next tap records again, and asks the UI thread to cancel the timer,
     * reset the counter and show the top entries again.
     */
    private void recordFail(){
        mAudioFile = null;
        mHandler.sendEmptyMessage(40004);
    }

    private void recordOperation(){
        mMediaRecorder = new MediaRecorder();
        // Named after the current time in milliseconds under mFilePath, so each recording gets a
        // new file.
        mAudioFile=new File(mFilePath+System.currentTimeMillis()+".m4a");
        // Set before setup, so from this point the button treats the dialog as recording.
        isRecording = true;
        try {
            //创建录音文件
            mAudioFile.createNewFile();
            //配置MediaRecorder
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioSamplingRate(44100);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // AAC at 96000 bit/s is about 12000 bytes of audio data per second, sampled at 44100
            // Hz.
            mMediaRecorder.setAudioEncodingBitRate(96000);
            mMediaRecorder.setOutputFile(mAudioFile.getAbsolutePath());
            //准备，开始
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Taken only after start() succeeds; stopRecord measures the clip from here.
            startTime=System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            recordFail();
            // Cleared after recordFail, so the failure message is already queued when the button
            // becomes idle.
            isRecording = false;
        }
    }

    private void stopRecord() {
        timer.cancel();
        mMediaRecorder.stop();
        endTime=System.currentTimeMillis();
        // Whole seconds by integer division: 2999 ms gives 2 and is dropped as too short, while
        // 3000 ms gives 3 and is kept.
        long audioTime=(endTime-startTime)/1000;
        if((int)audioTime<3){
            // A short clip clears mAudioFile, so the next tap starts a new recording rather than
            // playing it.
            mAudioFile=null;
            mHandler.sendEmptyMessage(40003);
        }else{
            mHandler.sendEmptyMessage(40002);
        }
        isRecording = false;
        releaseRecorder();
        // Sent after 40002 or 40003, so the handler shows the top entries again once those are
        // processed.
        mHandler.sendEmptyMessage(40006);
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Ignores a null file or a playback that is already running. The flag is set on the UI thread
     * before the executor runs startPlay, so a second tap cannot queue another player.
     */
    private void playAudio(File file) {
        if (file == null||isPlaying) {
            return;
        }
        isPlaying=true;
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                startPlay(file);
            }
        });
        // Counts down from the recorded length; each tick shows the remaining time, and onFinish
        // shows 00:00.
        timer=new CountDownTimer(totalRecord, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mHandler.sendMessage(mHandler.obtainMessage(40009,millisUntilFinished));
            }

            @Override
            public void onFinish() {
                popupwindow_record_tv.setText("00:00");
                timer.cancel();
            }
        };
        timer.start();
    }

    /**
     * Runs on the executor thread; prepare() is synchronous, and any exception during setup ends
     * playback as failed.
     */
    private void startPlay(File file) {
        try {
            mHandler.sendEmptyMessage(40007);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playEndOrFail(true);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    playEndOrFail(false);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            playEndOrFail(false);
        }
    }

    /**
     * Shared end path for completion, error, a button tap, confirm and onPause; success only
     * chooses which message is posted.
     */
    private void playEndOrFail(boolean success) {
        timer.cancel();
        isPlaying = false;
        if (success) {
            //播放完毕，正常结束
            mHandler.sendEmptyMessage(40000);
        } else {
            //播放异常，停止播放
            mHandler.sendEmptyMessage(40001);
        }
        if (mediaPlayer != null) {
            // The listeners are removed before stopping, so teardown cannot call back into this
            // method.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            try {
                // stop() throws IllegalStateException when the player never reached the prepared
                // or started state, for example after setDataSource failed; it is caught so that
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
}
