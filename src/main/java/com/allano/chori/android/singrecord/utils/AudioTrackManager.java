package com.allano.chori.android.singrecord.utils;

import android.content.Context;

import com.allano.chori.android.singrecord.utils.calculators.AudioCalculator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the reference pitch line of the accompaniment being sung to: one pitch per 13782-byte
 * window of the asset's PCM, the same windows the sung take is cut into.
 */
public class AudioTrackManager {
    private static final int WAV_HEADER = 44;
    private static final int WINDOW = 13782;
    private static AudioTrackManager instance;
    private List<Double> freqsList = new ArrayList<>();

    public static synchronized AudioTrackManager getInstance() {
        if (instance == null) {
            instance = new AudioTrackManager();
        }
        return instance;
    }

    /**
     * Reads the asset WAV (16 kHz mono 16-bit) and replaces the list with its window pitches.
     */
    public void readAssetsFile(Context context, String assetName) {
        freqsList = new ArrayList<>();
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] data = new byte[8192];
            int read;
            while ((read = in.read(data)) != -1) {
                out.write(data, 0, read);
            }
            byte[] wav = out.toByteArray();
            // The last, partial window is zero-padded, so a take as long as the asset never runs past
            // the end of the list.
            for (int at = WAV_HEADER; at < wav.length; at += WINDOW) {
                byte[] window = new byte[WINDOW];
                System.arraycopy(wav, at, window, 0, Math.min(WINDOW, wav.length - at));
                freqsList.add(new AudioCalculator(window).getFrequency());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<Double> getFreqsList() {
        return freqsList;
    }
}
