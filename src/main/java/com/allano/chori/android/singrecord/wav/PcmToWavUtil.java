package com.allano.chori.android.singrecord.wav;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Wraps raw 16 kHz mono 16-bit PCM (what both recorders capture) in a WAV file: a 44-byte
 * RIFF/WAVE header followed by the samples.
 */
public class PcmToWavUtil {
    private int sampleRate = 16000;
    private int channels = 1;
    private int bitsPerSample = 16;

    public PcmToWavUtil() {
    }

    public void pcmToWav(String pcmPath, String wavPath) {
        // Plain streams, not channels: the recorders call this on their own thread right after
        // stop() interrupted it, and an interrupted thread cannot use a file channel.
        try (FileInputStream in = new FileInputStream(pcmPath);
             FileOutputStream out = new FileOutputStream(wavPath)) {
            long pcmLength = new File(pcmPath).length();
            out.write(header(pcmLength));
            byte[] data = new byte[8192];
            int read;
            while ((read = in.read(data)) != -1) {
                out.write(data, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] header(long pcmLength) {
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, pcmLength + 36);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        putShort(h, 32, channels * bitsPerSample / 8);
        putShort(h, 34, bitsPerSample);
        put(h, 36, "data");
        putInt(h, 40, pcmLength);
        return h;
    }

    private static void put(byte[] h, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            h[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, long value) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static void putShort(byte[] h, int at, int value) {
        h[at] = (byte) value;
        h[at + 1] = (byte) (value >> 8);
    }
}
