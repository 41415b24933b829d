/*
 * Records 16 kHz mono 16-bit PCM from the microphone on a worker thread into temp.pcm, then
 * converts it to temp.wav beside it and passes that path to the Callback. start() recreates the
 * PCM file, opens a stream and launches one worker thread. stop() interrupts that worker, which
 * then stops the AudioRecord, closes the stream and runs the WAV conversion. Both files live in
 * iArt/sing under the app's music directory on Android 11 and later when a Context was given, and
 * under the first SD card path otherwise. onStart and onFinish run on the worker thread.
 */
package com.allano.chori.android.view.core;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.allano.chori.android.singrecord.wav.PcmToWavUtil;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Recorder {
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    private int sampleRate = 16000;
    /**
     * Must be set before start(), which calls it without a null check; the no-argument constructor
     * leaves it null.
     */
    private Callback callback;
    /**
     * Volatile because the worker clears it on failure while start() and stop() read and write it
     * from the caller's thread.
     */
    private volatile Thread thread;
    private FileOutputStream outputStream;
    /**
     * Set by start() and read again by the worker when converting to WAV.
     */
    private String pcmPath;
    /**
     * Optional; when null, the SD card branch is used on every Android version.
     */
    private Context context;

    public Recorder(){

    }

    public Recorder(Callback callback) {
        this.callback = callback;
    }

    public Recorder(Callback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        // Android 11 (API 30) and later with a Context use the first app-specific music directory;
        // every other case falls back to the first path from SDCardUtils.
        if(context!=null&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            String path=context.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0].getAbsolutePath()
                    +File.separator+"iArt/sing/temp.pcm";
            // Deletes any previous temp.pcm and creates a fresh one, so each recording starts from
            // an empty file.
            FileUtils.createFileByDeleteOldFile(path);
            pcmPath= path;
        }else{
            String path= SDCardUtils.getSDCardPaths().get(0)+ File.separator +"iArt/sing/temp.pcm";
            FileUtils.createFileByDeleteOldFile(path);
            pcmPath=path;
        }
        try {
            outputStream=new FileOutputStream(pcmPath);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that cannot be opened is reported like a refused start, and no thread starts.
            callback.onPermissionDenied();
            return;
        }
        // Only one recording thread at a time; a repeated start() returns here after the file has
        // already been recreated and reopened, while the running worker keeps the stream it started with.
        if (thread != null) {
            return;
        }
        // Each worker keeps the stream opened for it, so a quick stop and start cannot hand an ending
        // worker the next recording's stream.
        final FileOutputStream stream = outputStream;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the capture loop at the platform's urgent-audio thread priority.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                int minBufferSize = AudioRecord.getMinBufferSize(
                        sampleRate, channelConfig, audioEncoding
                );
                final AudioRecord recorder = new AudioRecord(
                        audioSource,
                        sampleRate,
                        channelConfig,
                        audioEncoding,
                        minBufferSize
                );
                // If construction failed, it is reported as a denied permission, and the thread
                // ends so that a later start can try again.
                if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
                    callback.onPermissionDenied();
                    Thread.currentThread().interrupt();
                    thread = null;
                    return;
                }
                Log.i(Recorder.class.getSimpleName(), "Started.");
                // The buffer is the platform minimum for these settings, and each read asks for
                // that many bytes; at 16000 Hz mono 16-bit the file grows by 32000 bytes per
                // second of audio.
                byte[] buffer=new byte[minBufferSize];
                // A startRecording failure is only logged here; the recording-state check below
                // turns it into onPermissionDenied.
                try {
                    recorder.startRecording();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }

                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    callback.onStart();
                } else {
                    callback.onPermissionDenied();
                    Thread.currentThread().interrupt();
                    thread = null;
                    return;
                }
                // Record until this worker is stopped or the recorder delivers no more data
                while (!Thread.currentThread().isInterrupted()) {
                    int read = recorder.read(buffer, 0, minBufferSize);
                    // Zero or a negative error code from read ends the loop the same way a stop
                    // does.
                    if(read<=0){
                        break;
                    }
                    try {
                        // A failed write drops that buffer and the loop keeps recording.
                        stream.write(buffer, 0, read);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The hardware is stopped and released and the stream closed before conversion, so
                // the converter reads a closed file.
                recorder.stop();
                recorder.release();
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String wavPath="";
                if(context!=null&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                    wavPath=context.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0].getAbsolutePath()
                            +File.separator+"iArt/sing/temp.wav";
                }else{
                    wavPath= SDCardUtils.getSDCardPaths().get(0)+ File.separator +"iArt/sing/temp.wav";
                }
                // Any earlier temp.wav is deleted before PcmToWavUtil writes the new one from
                // pcmPath.
                FileUtils.deleteFile(wavPath);
                PcmToWavUtil pcmToWavUtil = new PcmToWavUtil();
                pcmToWavUtil.pcmToWav(pcmPath, wavPath);
                // onFinish receives the WAV path, not the PCM path.
                callback.onFinish(wavPath);
            }
        }, Recorder.class.getName());
        thread.start();
    }

    /**
     * Returns at once. The worker only sees the interrupt at its next loop check, after the
     * current read returns, and then finishes and calls onFinish on its own thread. Clearing the
     * field lets a new start() launch another worker.
     */
    public void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
