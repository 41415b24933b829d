package com.galmetec.student.android.activity.h5;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Base64;

import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone for the H5 page: 44.1 kHz mono 16-bit PCM, read on a background thread
 * between startRecording and stopRecording. sendWavToWebView wraps the last take as a WAV file and
 * hands it to the page as base64 through javascript:getSingingRecord('...').
 */
public class AudioRecorder {
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    private final WebView webView;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    /**
     * The phone's own microphone, once a Bluetooth headset connected; used by the next recorder.
     */
    private AudioDeviceInfo preferredMic;

    public AudioRecorder(WebView webView) {
        this.webView = webView;
    }

    /**
     * Creates the recorder for the next take; an earlier one is released first.
     */
    public synchronized void prepareRecorder() {
        stopRecording();
        if (audioRecord != null) {
            audioRecord.release();
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize * 2);
        if (preferredMic != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioRecord.setPreferredDevice(preferredMic);
        }
    }

    /**
     * Starts a new take; prepares the recorder first when setupAudioEngine was not called.
     */
    public synchronized void startRecording() {
        if (recording) {
            return;
        }
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            prepareRecorder();
        }
        pcm.reset();
        final AudioRecord record = audioRecord;
        record.startRecording();
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                while (recording) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        synchronized (pcm) {
                            pcm.write(buffer, 0, read);
                        }
                    }
                }
            }
        });
        recordThread.start();
    }

    /**
     * Ends the take and releases its recorder; does nothing when not recording.
     */
    public synchronized void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    /**
     * Sends the last take to the page as a base64 WAV, on the WebView's thread.
     */
    public void sendWavToWebView() throws IOException {
        byte[] data;
        synchronized (pcm) {
            data = pcm.toByteArray();
        }
        ByteArrayOutputStream wav = new ByteArrayOutputStream(44 + data.length);
        wav.write(wavHeader(data.length));
        wav.write(data);
        final String base64 = Base64.encodeToString(wav.toByteArray(), Base64.NO_WRAP);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:getSingingRecord('" + base64 + "')", null);
            }
        });
    }

    /**
     * Keeps recording on the phone's microphone while a Bluetooth headset plays the sound: the
     * headset's SCO link is closed and the built-in microphone is preferred.
     */
    public void forceUsePhoneMicrophone(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isBluetoothScoOn()) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)) {
                if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                    preferredMic = device;
                    if (audioRecord != null) {
                        audioRecord.setPreferredDevice(device);
                    }
                    break;
                }
            }
        }
    }

    private static byte[] wavHeader(int dataLength) {
        int byteRate = SAMPLE_RATE * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(byteRate).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataLength);
        return header.array();
    }
}
