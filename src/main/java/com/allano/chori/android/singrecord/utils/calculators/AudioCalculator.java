package com.allano.chori.android.singrecord.utils.calculators;

/**
 * Estimates the pitch of one window of 16 kHz mono 16-bit little-endian PCM by autocorrelation:
 * the lag at which the signal best matches itself is one period of the sung note.
 */
public class AudioCalculator {
    private static final int SAMPLE_RATE = 16000;
    /**
     * Sung pitches looked for, in Hz.
     */
    private static final int MIN_FREQUENCY = 60;
    private static final int MAX_FREQUENCY = 1000;
    /**
     * Windows quieter than this mean amplitude are silence and have no pitch.
     */
    private static final double SILENCE = 200;

    private short[] samples;

    public AudioCalculator(byte[] pcm) {
        samples = new short[pcm.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
        }
    }

    /**
     * @return the dominant pitch in Hz, or 0 for silence or a window without a clear period
     */
    public double getFrequency() {
        int n = samples.length;
        double mean = 0;
        for (short s : samples) {
            mean += Math.abs(s);
        }
        if (n == 0 || mean / n < SILENCE) {
            return 0;
        }
        int minLag = SAMPLE_RATE / MAX_FREQUENCY;
        int maxLag = Math.min(SAMPLE_RATE / MIN_FREQUENCY, n / 2);
        double[] corr = new double[maxLag + 2];
        double best = 0;
        for (int lag = minLag; lag <= maxLag + 1; lag++) {
            double sum = 0;
            for (int i = 0; i + lag < n; i++) {
                sum += (double) samples[i] * samples[i + lag];
            }
            corr[lag] = sum / (n - lag);
            if (lag <= maxLag && corr[lag] > best) {
                best = corr[lag];
            }
        }
        if (best <= 0) {
            return 0;
        }
        // The first peak close to the best one is the period; later peaks are its multiples.
        for (int lag = minLag + 1; lag <= maxLag; lag++) {
            if (corr[lag] >= 0.9 * best && corr[lag] >= corr[lag - 1] && corr[lag] >= corr[lag + 1]) {
                double left = corr[lag - 1];
                double right = corr[lag + 1];
                double denominator = left - 2 * corr[lag] + right;
                double shift = denominator == 0 ? 0 : 0.5 * (left - right) / denominator;
                return SAMPLE_RATE / (lag + shift);
            }
        }
        return 0;
    }
}
