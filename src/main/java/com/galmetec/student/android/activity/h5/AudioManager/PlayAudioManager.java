/*
 * Plays a set of audio clips, each kept by index in a map of MediaPlayerWrapper. preloadAudio
 * prepares one MediaPlayer per URL on a five-thread pool and reports through PreloadCallback when
 * all finish, one fails or 15 seconds pass. The expected order is preload, then preplayAudio
 * (muted prepare, seek and pause), then playAudio, which starts the player and restores its
 * computed volume; setVolume and setPlaybackSpeed only update the wrapper, which later preplay and
 * play calls read. Separate helpers estimate output latency with short-lived AudioTrack instances,
 * and clear releases every player and empties the map.
 */
package com.galmetec.student.android.activity.h5.AudioManager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTimestamp;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayAudioManager {

    private static final String TAG = "AudioLatencyCalculator";
    private static final int SAMPLE_RATE = 44100; // 采样率
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO; // 单声道
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT; // 16位PCM
    /**
     * Minimum streaming buffer in bytes for 44.1 kHz mono 16-bit PCM, queried once when the class
     * loads; measureLatency uses it both as the track buffer and as the size of the silent block
     * it writes.
     */
    private static final int BUFFER_SIZE = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
    /**
     * Sentinel meaning no estimate yet; accepted timestamp estimates lie in 0..500 ms, so they
     * cannot equal it.
     */
    private static long AUDIO_LATENCY_NOT_ESTIMATED = -9223372036854775807L;
    /**
     * Fallback latency of 100 ms, in nanoseconds.
     */
    private static long DEFAULT_AUDIO_LATENCY = 100 * 1000000;


    /**
     * Divisor used by setPlaybackSpeed; set by each preloadAudio call.
     */
    private int defaultSpeed;

    // 保存音频列表
    private Map<Integer, MediaPlayerWrapper> audioMap = new ConcurrentHashMap<>();

    // 线程池
    private ExecutorService executor = Executors.newFixedThreadPool(5);

    // 蓝牙设备不同，可能延迟的时间也不同
    private static final long BLUETOOTH_OFFSET_MS = 200;

    /**
     * Used only to obtain the AudioManager system service in the getOutputLatency fallback.
     */
    private Context context;

    public PlayAudioManager(Context context){
        this.context = context;
    }

    public long measureLatency() {

        AudioTrack audioTrack = null;
        try {
            audioTrack = new AudioTrack(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build(),
                    new AudioFormat.Builder()
                            .setSampleRate(SAMPLE_RATE)
                            .setChannelMask(CHANNEL_CONFIG)
                            .setEncoding(AUDIO_FORMAT)
                            .build(),
                    BUFFER_SIZE,
                    AudioTrack.MODE_STREAM,
                    AudioManager.AUDIO_SESSION_ID_GENERATE
            );

            audioTrack.setPlaybackPositionUpdateListener(null);
            audioTrack.play();

            // 填充音频数据，确保音频开始播放
            byte[] audioData = new byte[BUFFER_SIZE];
            // Writing one buffer of zero samples after play gives the track data to consume, so
            // its playback head and timestamp can advance before the estimate.
            audioTrack.write(audioData, 0, audioData.length);

            // 测量延迟
            long latency = estimateAudioLatencyStable(audioTrack);
            System.out.println("Estimated Audio Latency (ns): " + latency);
            System.out.println("Estimated Audio Latency (ms): " + latency / 1_000_000.0);

            // Integer division drops the sub-millisecond part: 123_456_789 ns returns 123.
            return latency / 1_000_000;
        } finally {
            // Runs on every path, including an exception during the estimate, so the track is
            // always released.
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
            }
        }
    }

    /**
     * Tries three sources in order: a DSP timestamp, the reflective getOutputLatency, then the 100
     * ms default; the result is always positive nanoseconds.
     */
    private long estimateAudioLatencyStable(AudioTrack audioTrack) {
        long latency = AUDIO_LATENCY_NOT_ESTIMATED;

        // 优先尝试 getTimestamp
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AudioTimestamp timestamp = new AudioTimestamp();
            if (audioTrack.getTimestamp(timestamp)) {
                long dspFrames = timestamp.framePosition;
                long dspNanoTime = timestamp.nanoTime;
                long currentNanoTime = System.nanoTime();
                // The frame at framePosition plays at nanoTime; adding the time needed for the
                // frames between it and the playback head, then subtracting now, gives how far
                // ahead the head's audio will be heard.
                long estimatedLatencyNs = dspNanoTime + _framesToNanoSeconds(audioTrack.getPlaybackHeadPosition() - dspFrames) - currentNanoTime;
                // Values outside 0..500 ms are discarded, leaving the sentinel so the next
                // fallback runs.
                if (estimatedLatencyNs >= 0 && estimatedLatencyNs <= 500_000_000) { // 合理范围 0-500ms
                    latency = estimatedLatencyNs;
                }
            }
        }

        // 如果 getTimestamp 失败，尝试 getOutputLatency
        if (latency == AUDIO_LATENCY_NOT_ESTIMATED) {
            try {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Any failure to find or invoke the method, or unboxing a null result, lands in
                // the catch and yields the 100 ms default.
                Method getOutputLatency = AudioManager.class.getMethod("getOutputLatency", int.class);
                int latencyMs = (Integer) getOutputLatency.invoke(audioManager, AudioManager.STREAM_MUSIC);
                latency = latencyMs * 1_000_000L; // ms -> ns
            } catch (Exception e) {
                latency = DEFAULT_AUDIO_LATENCY;
            }
        }

        // Also replaces a zero or negative value returned by getOutputLatency.
        if(latency <= 0){
            latency = DEFAULT_AUDIO_LATENCY;
        }

        return latency;
    }

    private long _framesToNanoSeconds(long frames) {
        // Multiplies before dividing to keep precision: 4410 frames give 4410 * 1e9 / 44100 =
        // 100_000_000 ns.
        return frames * 1_000_000_000L / SAMPLE_RATE;
    }


    // 计算音频延迟
    public static long calculateAudioLatency(int sampleRate, int bufferSize) {
        // Static and independent of instance state: counts frames the playback head advances
        // during a 200 ms sleep, converts them to milliseconds and adds BLUETOOTH_OFFSET_MS;
        // returns -1 if the track fails to initialise or anything throws.
        AudioTrack audioTrack = null;
        try {
            // 创建音频对象
            audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleRate,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize,
                    AudioTrack.MODE_STREAM
            );

            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                return -1; // 音频没有初始化成功，返回错误码-1
            }


            // 开始播放音频
            audioTrack.play();

            // 获取音频播放起始时间戳
            long startTimeNanos = System.nanoTime();

            // 获取播放位置
            long startPosition = audioTrack.getPlaybackHeadPosition();
            Thread.sleep(200);
            long endPosition = audioTrack.getPlaybackHeadPosition();

            // 计算音频的播放延迟
            long delayFrames = endPosition - startPosition;
            if (endPosition < startPosition) {
                // 处理播放位置回绕的情况
                delayFrames += 4294967295L;
            }

            // 计算延迟时间（毫秒）
            long delayTimeNanos = (delayFrames * 1000L) / sampleRate;
            long endTimeNanos = System.nanoTime(); // 获取音频播放结束时间戳
            long elapsedTimeNanos = endTimeNanos - startTimeNanos;
            long elapsedTimeMillis = elapsedTimeNanos / 1_000_000;

            // Example at 44100 Hz: an advance of 8820 frames gives 8820 * 1000 / 44100 = 200,
            // returned as 200 + 200 = 400.
            return delayTimeNanos + BLUETOOTH_OFFSET_MS;
        } catch (Exception e) {
            return -1; // 出现异常，返回错误码-1
        } finally {
            if (audioTrack != null) {
                // stop is called only on an initialised track; release runs either way, including
                // after the early -1 return.
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.stop();
                }
                audioTrack.release();
            }
        }
    }



    // 预加载音频
    public void preloadAudio(String[] urls, int defaultSpeed, float defaultVolume, PreloadCallback callback) {

        // Null or empty input reports success at once on the calling thread and leaves the map
        // untouched.
        if(urls == null || urls.length == 0){
            callback.onComplete(null);
            return;
        }

        // Counted down once per URL; the waiter task below blocks on it.
        final CountDownLatch latch = new CountDownLatch(urls.length);
        // Set by a failed task, so the waiter does not report success after the failure.
        final AtomicBoolean failed = new AtomicBoolean(false);

        // A concurrent list, because failing tasks iterate it in cancelAllTasks while this loop
        // may still be adding futures.
        List<Future<?>> futures = new CopyOnWriteArrayList<>();
        this.defaultSpeed = defaultSpeed;

        int i = 0;
        for(String url : urls){

            // Captures the array position, which becomes the audioMap key that later play calls
            // use.
            final int finalCurrentIndex = i;

            Future<?> future = executor.submit(new Runnable() {
                @Override
                public void run() {
                    try{
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        MediaPlayerWrapper mediaPlayerWrapper = new MediaPlayerWrapper(mediaPlayer, defaultVolume);
                        // The wrapper is stored before prepare, so it stays in the map even if
                        // setDataSource or prepare throws.
                        audioMap.put(finalCurrentIndex, mediaPlayerWrapper);

                        mediaPlayer.setDataSource(url);
                        // Synchronous prepare on the pool thread, so each player is prepared by
                        // the time success is reported.
                        mediaPlayer.prepare();
                    }
                    catch (Exception e){
                        // On failure: mark failed, report the exception text, cancel the other
                        // futures with interruption, and drain the latch so the waiter wakes at
                        // once; each task that fails reports its own error.
                        failed.set(true);
                        callback.onComplete(String.valueOf(e));
                        cancelAllTasks(futures);
                        while (latch.getCount() > 0) {
                            latch.countDown();
                        }
                    }
                    finally {
                        // Also runs after a drain; countDown at zero does nothing, so the extra
                        // call changes nothing.
                        latch.countDown();
                    }
                }
            });

            futures.add(future);
            // A failure that happened before this submit cancels the newly queued task too.
            if (failed.get()) {
                future.cancel(true);
            }

            i++;
        }

        // Waiter task on the same pool: reports success only if every task counted down within 15
        // seconds and none failed; after a failure it stays silent because the failing task
        // already reported.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean success = latch.await(15, TimeUnit.SECONDS);
                    if (!success) {
                        callback.onComplete("Preloading timed out");
                        cancelAllTasks(futures);
                    } else if (!failed.get()) {
                        callback.onComplete(null);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before reporting, so the pool thread still sees
                    // the interruption.
                    Thread.currentThread().interrupt();
                    callback.onComplete(e.getMessage());
                }
            }
        });

    }

    private void cancelAllTasks(List<Future<?>>futures){
        for(Future<?> f :  futures){
            // cancel(true) interrupts a running task and keeps a queued one from starting;
            // finished futures are unaffected.
            f.cancel(true);
        }
    }

    // 预先播放一下，然后暂停，避免延迟，静音是为了避免干扰，startMeasureTime是为了跳转到指定测量的时间
    public void preplayAudio(int currentIndex, int startMeasureTimeInMs){

        // currentIndex must be a key stored by preloadAudio and not removed by clear since.
        MediaPlayerWrapper mediaPlayerWrapper = audioMap.get(currentIndex);

        MediaPlayer mediaPlayer = mediaPlayerWrapper.getMediaPlayer();
        // Skipped while playing, so a running clip is neither muted nor restarted.
        if(mediaPlayer != null && !mediaPlayer.isPlaying()){

            // Stays muted until playAudio restores the wrapper's volume.
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    mp.start();

                    // 设置播放倍速
                    float playbackSpeed = mediaPlayerWrapper.getPlaybackSpeed();
                    // Applies the ratio stored by setPlaybackSpeed, so that call must come before
                    // preplayAudio to take effect here.
                    mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(playbackSpeed));

                    // 跳转到指定测量时间
                    mp.seekTo(startMeasureTimeInMs);

                    // 快速暂停
                    mp.pause();
                }
            });

            // A preloaded player is already prepared; prepareAsync is only valid once it is stopped.
            mediaPlayer.stop();
            // Returns at once; the listener above runs when the asynchronous prepare finishes,
            // leaving the player paused at startMeasureTimeInMs.
            mediaPlayer.prepareAsync();
        }

    }

    // 播放音频
    public void playAudio(int currentIndex, int delayFlag, int startMeasureTimeInMs){

        // Same precondition as preplayAudio: the index must hold a preloaded wrapper.
        MediaPlayerWrapper mediaPlayerWrapper = audioMap.get(currentIndex);

        MediaPlayer mediaPlayer = mediaPlayerWrapper.getMediaPlayer();
        if(mediaPlayer != null){

            // 快速播放
            if(delayFlag > 0){
                // Any positive delayFlag resumes from the current position with no seek, for
                // example where preplayAudio left it paused at the measure point.
                mediaPlayer.setVolume(mediaPlayerWrapper.getVolume(), mediaPlayerWrapper.getVolume());
                mediaPlayer.start();
                return;
            }

            if(mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }
            // Otherwise always restarts from startMeasureTimeInMs, whether the player was playing
            // or paused.
            mediaPlayer.seekTo(startMeasureTimeInMs);
            mediaPlayer.start();

            // 恢复音量
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's Looper, so this path needs a thread that
            // has one; volume returns about 10 ms after start, so a player muted by preplayAudio
            // starts silent.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getVolume is read when this runs, so a gain set during the delay is applied.
                    mediaPlayer.setVolume(mediaPlayerWrapper.getVolume(), mediaPlayerWrapper.getVolume());
                }
            }, 10);

        }

    }

    // 暂停音频
    public void pauseAudio(int currentIndex){

        // 获取媒体
        MediaPlayer mediaPlayer = audioMap.get(currentIndex).getMediaPlayer();
        // Pauses without seeking, so a later playAudio with positive delayFlag resumes from here.
        if(mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }

    }

    // 设置音频音量
    public void setVolume(int currentIndex, float volumeGain){

        MediaPlayerWrapper mediaPlayerWrapper = audioMap.get(currentIndex);
        if(mediaPlayerWrapper != null){
            // Only the gain is stored; the player's actual volume changes at the next playAudio.
            mediaPlayerWrapper.setVolumeGain(volumeGain);
        }
    }

    // 设置播放倍速
    public void setPlaybackSpeed(int currentIndex, float playbackSpeed){

        MediaPlayerWrapper mediaPlayerWrapper = audioMap.get(currentIndex);
        // Stored as a ratio to the preload default using float division: defaultSpeed 2 and
        // playbackSpeed 3 store 1.5.
        mediaPlayerWrapper.setPlaybackSpeed(playbackSpeed / defaultSpeed);

    }

    // 停止所有播放中的音频
    public void stopAllPlayAudio(){
        for(Map.Entry<Integer, MediaPlayerWrapper> entry : audioMap.entrySet()){
            MediaPlayerWrapper mediaPlayerWrapper = entry.getValue();
            if(mediaPlayerWrapper != null){
                MediaPlayer mp = mediaPlayerWrapper.getMediaPlayer();
                if(mp != null){
                    try{
                        if(mp.isPlaying()){
                            mp.pause();
                        }
                        // Rewinds to the start but keeps each player prepared and in the map,
                        // unlike clear.
                        mp.seekTo(0);
                    } catch (Exception e){
                        // Catching per player lets the loop reach the remaining players.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 清理所有资源
    public void clear(){
        for(Map.Entry<Integer, MediaPlayerWrapper> entry : audioMap.entrySet()){
            MediaPlayerWrapper mediaPlayerWrapper = entry.getValue();
            if(mediaPlayerWrapper != null){
                MediaPlayer mp = mediaPlayerWrapper.getMediaPlayer();
                if(mp != null){
                    if(mp.isPlaying()){
                        mp.stop();
                    }
                    mp.release();
                }
            }
        }
        // After this, index lookups return null until preloadAudio runs again.
        audioMap.clear();
    }

}
