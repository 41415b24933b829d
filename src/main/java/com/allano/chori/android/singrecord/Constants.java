package com.allano.chori.android.singrecord;

/**
 * Reference pitch lines (Hz) of the four accompaniments in assets (be.wav, c.wav, f.wav, g.wav),
 * one value per 13782-byte window: the values AudioTrackManager computes from the same files,
 * so the drawn line and the scoring agree.
 */
public class Constants {
    public static final double[] BE_FREQS = {
            311.07, 311.07, 311.07, 311.07, 311.07, 311.07, 311.07, 311.07, 311.07, 311.07,
            311.07, 311.07, 311.07, 311.07, 311.07, 311.07, 311.07, 311.07, 311.08
    };
    public static final double[] C_FREQS = {
            261.62, 261.66, 261.61, 261.63, 261.65, 261.61, 261.64, 261.64, 261.61, 261.65,
            261.63, 261.61, 261.66, 261.61, 261.63, 261.65, 261.61, 261.64, 261.68
    };
    public static final double[] F_FREQS = {
            349.19, 349.24, 349.28, 349.26, 349.20, 349.18, 349.21, 349.27, 349.27, 349.23,
            349.18, 349.19, 349.24, 349.28, 349.25, 349.20, 349.18, 349.21, 349.32
    };
    public static final double[] G_FREQS = {
            391.99, 392.02, 391.98, 391.99, 392.02, 391.97, 392.00, 392.02, 391.97, 392.00,
            392.02, 391.97, 392.00, 392.02, 391.97, 392.01, 392.01, 391.97, 391.96
    };
}
