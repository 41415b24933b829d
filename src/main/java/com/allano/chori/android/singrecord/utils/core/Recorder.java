package com.allano.chori.android.singrecord.utils.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;
import android.util.Log;

import java.util.Arrays;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone on a background thread and hands every
 * buffer to the callback; the caller keeps or analyses the samples. Unlike view.core.Recorder it
 * writes no file. One instance can be started again after stop().
 */
public class Recorder {
    /**
     * Callers cut the stream into analysis windows of this size, so no buffer may be larger.
     */
    private static final int MAX_BUFFER_SIZE = 13782;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    private int sampleRate = 16000;
    private Callback callback;
    private volatile Thread thread;

    public Recorder() {

    }

    public Recorder(Callback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        // Only one recording thread at a time.
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioEncoding);
                AudioRecord recorder = null;
                try {
                    recorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioEncoding, minBufferSize);
                    if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                        recorder.startRecording();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A recorder that could not be built or did not reach the recording state means
                // the microphone was refused.
                if (recorder == null || recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    if (recorder != null) {
                        recorder.release();
                    }
                    if (thread == current) {
                        thread = null;
                    }
                    callback.onPermissionDenied();
                    return;
                }
                Log.i(Recorder.class.getSimpleName(), "Started.");
                callback.onStart();
                byte[] buffer = new byte[Math.min(minBufferSize, MAX_BUFFER_SIZE)];
                // Record until stopped or until the recorder delivers no more data
                while (thread == current && !current.isInterrupted()) {
                    int read = recorder.read(buffer, 0, buffer.length);
                    if (read <= 0) {
                        break;
                    }
                    callback.onBufferAvailable(Arrays.copyOf(buffer, read));
                }
                recorder.stop();
                recorder.release();
                if (thread == current) {
                    thread = null;
                }
                callback.onFinish();
            }
        }, Recorder.class.getName());
        thread.start();
    }

    public void stop() {
        Thread current = thread;
        thread = null;
        if (current != null) {
            current.interrupt();
        }
    }
}
