package com.allano.chori.android.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.allano.chori.android.R;

import java.io.File;
import java.time.Duration;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Records about two seconds on a voice screen (layout activity_issue_voice: tap, wait, tap) from a
 * microphone that delivers silence, until the ✓ icon shows; the clip plays 5 s.
 */
public class VoiceRecording {

    /** Returns the path of the recorded temp.wav. */
    public static String record(Activity activity) throws InterruptedException {
        String wav = activity.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0].getAbsolutePath() + "/iArt/sing/temp.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(5000, 0));
        silentMicrophone();
        View button = activity.findViewById(R.id.activity_issue_voice_recorder_iv);
        View ok = activity.findViewById(R.id.activity_issue_voice_ok_iv);
        button.performClick();
        File pcm = new File(wav.replace("temp.wav", "temp.pcm"));
        for (int i = 0; i < 300 && pcm.length() == 0; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.performClick();
        for (int i = 0; i < 300 && ok.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the voice view measures the clip while it draws
        activity.findViewById(R.id.activity_issue_voice_avv).draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        return wav;
    }

    /** The microphone delivers silence, a full buffer every 5 ms, until its reader is interrupted. */
    public static void silentMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
    }
}
