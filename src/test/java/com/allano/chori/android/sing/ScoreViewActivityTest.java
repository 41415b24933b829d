/*
 * Robolectric tests of sing-along scoring. setUp grants recording permission and makes every media
 * player report 8000 ms, and microphone feeds a synthetic tone to the recorder. singAndScore
 * presses start, moves the clock past the countdown and waits for the saved wav. It then moves the
 * clock another 8 s so the accompaniment ends and the score popup appears. The two tests compare
 * the score text and its icon for an in-tune tone and for silence.
 */
package com.allano.chori.android.sing;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allano.chori.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Singing along to an accompaniment is scored window by window against its pitch line.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreViewActivityTest {
    /**
     * Number of windows the fake microphone supplies before it reports end of input.
     */
    private static final int WINDOWS = 4;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the accompaniment assets play for 8 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    @After
    public void tearDown() {
        // The recorder source is static, so it is cleared to stop the next test reading this
        // test's tone.
        ShadowAudioRecord.clearSource();
    }

    /** The microphone hears a steady tone (0 for silence) for four analysis windows, then ends. */
    private static void microphone(final double hz) {
        // A one-element array lets the anonymous source keep the sample count across reads.
        final int[] sample = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // With WINDOWS = 4 the limit is 4 * 13782 + 1000 = 56128 bytes, reached after
                // 28064 samples, about 1.75 s at 16000 Hz. The check runs before each read, so the
                // last read can go past it by up to size bytes.
                if (sample[0] * 2 >= WINDOWS * 13782 + 1000) {
                    return 0;
                }
                // Fills size / 2 16-bit samples, each a sine of amplitude 8000 at hz, sampled at
                // 16000 Hz. hz 0 gives all zeros, which is silence.
                for (int i = 0; i < size / 2; i++, sample[0]++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * hz * sample[0] / 16000));
                    // Writes the low byte first: little-endian PCM.
                    data[offset + 2 * i] = (byte) s;
                    data[offset + 2 * i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
    }

    private TextView singAndScore() throws Exception {
        ScoreViewActivity activity = Robolectric.setupActivity(ScoreViewActivity.class);
        // The start button begins the countdown.
        activity.findViewById(R.id.activity_score_view_start_iv).performClick();
        // countdown: 0.5 s, then three lights one second apart, then recording starts
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.recording), activity.activity_score_view_time_rl_red_tv.getText().toString());
        // The take is written to iArt/sing/temp.wav on the first SD card path.
        File wav = new File(com.blankj.utilcode.util.SDCardUtils.getSDCardPaths().get(0), "iArt/sing/temp.wav");
        // Real sleeps of up to 500 × 10 ms, not looper time, because the file appears off the main
        // looper.
        for (int i = 0; i < 500 && !wav.exists(); i++) {
            Thread.sleep(10);
        }
        assertTrue("the take is saved as a wav", wav.exists());
        // Runs tasks posted while the test was sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        // the accompaniment ends: the take is scored
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.score_window_score_tv);
    }

    @Test
    public void singingInTuneScoresFullMarks() throws Exception {
        // be.wav, the first tone, holds E flat (311 Hz)
        microphone(311.13);
        TextView score = singAndScore();
        // A 311.13 Hz tone scores 100, shown as "100分".
        assertEquals("100分", score.getText().toString());
        View icon = ((View) score.getParent()).findViewById(R.id.score_window_score_iv);
        // getCreatedFromResId identifies which drawable resource the icon was loaded from.
        assertEquals(R.drawable.score_s, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void silenceScoresNothing() throws Exception {
        microphone(0);
        TextView score = singAndScore();
        assertEquals("0分", score.getText().toString());
        View icon = ((View) score.getParent()).findViewById(R.id.score_window_score_iv);
        // A silent take scores 0 and shows the score_c icon.
        assertEquals(R.drawable.score_c, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());
    }
}
