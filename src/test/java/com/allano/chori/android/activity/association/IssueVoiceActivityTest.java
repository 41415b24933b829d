/*
 * Exercises the voice recording screen used for club posts. One test records a take through
 * VoiceRecording and checks that the ok button forwards the resulting WAV to SendContentActivity,
 * as type audio with the club id. The other starts recording on a silent microphone and leaves the
 * screen as soon as the PCM temp file holds data. It then checks that the recorder's clock never
 * left zero.
 */
package com.allano.chori.android.activity.association;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.allano.chori.android.activity.association.detail.SendContentActivity;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.VoiceRecording;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a voice clip for a club post. */
@RunWith(RobolectricTestRunner.class)
public class IssueVoiceActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void recordsAClipAndSendsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueVoiceActivity.class).putExtra("tId", "T1");
        IssueVoiceActivity screen = Robolectric.buildActivity(IssueVoiceActivity.class, intent).setup().get();
        // Returns the path of the WAV the take produced; that file must still exist after it is
        // handed on.
        String wav = VoiceRecording.record(screen);

        Clubs.click(screen.activity_issue_voice_ok_iv);
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendContentActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("audio", send.getStringExtra("type"));
        assertEquals("T1", send.getStringExtra("tId"));
        assertEquals(wav, send.getStringArrayListExtra("assets").get(0));
        assertTrue(new File(wav).exists());
    }

    @Test
    public void leavingBeforeTheRecordingShowsItsStartKeepsTheClockAtZero() throws Exception {
        // Built with no tId, since this test never sends anything.
        ActivityController<IssueVoiceActivity> controller = Robolectric.buildActivity(IssueVoiceActivity.class).setup();
        IssueVoiceActivity screen = controller.get();
        VoiceRecording.silentMicrophone();
        // First external music directory; the test waits on the raw take written at
        // iArt/sing/temp.pcm there.
        File pcm = new File(screen.getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0], "iArt/sing/temp.pcm");
        // the cancelled take may still be handed back while the looper runs
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(pcm.getParent(), "temp.wav").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        screen.activityIssueVoiceRecorderIv.performClick();
        // Polls at most 300 times at 10 ms intervals, about 3 s, until any PCM data has been
        // written, so the pause lands just after recording has really begun.
        for (int i = 0; i < 300 && pcm.length() == 0; i++) {
            Thread.sleep(10);
        }
        // Pausing and then running one second of main-looper time gives any pending clock update
        // the chance to run; the displayed time must still be 0.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, screen.activityIssueVoiceAvv.getTime());
    }
}
