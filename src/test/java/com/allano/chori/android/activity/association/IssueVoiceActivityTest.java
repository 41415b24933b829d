package com.allano.chori.android.activity.association;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.allano.chori.android.activity.association.detail.SendContentActivity;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: recording a voice clip for a club post. */
@RunWith(RobolectricTestRunner.class)
public class IssueVoiceActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void recordsAClipAndSendsIt() throws Exception {
        File wav = new File(RuntimeEnvironment.getApplication().getExternalFilesDirs(Environment.DIRECTORY_MUSIC)[0], "iArt/sing/temp.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssueVoiceActivity.class).putExtra("tId", "T1");
        IssueVoiceActivity screen = Robolectric.buildActivity(IssueVoiceActivity.class, intent).setup().get();

        Clubs.click(screen.activityIssueVoiceRecorderIv);
        Thread.sleep(500);
        // the recorder has reported its start: the view's timer runs
        shadowOf(Looper.getMainLooper()).idle();
        Clubs.click(screen.activityIssueVoiceRecorderIv);
        for (int i = 0; i < 500 && screen.activity_issue_voice_ok_iv.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, screen.activity_issue_voice_ok_iv.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // the clip's length is taken when the view is drawn
        screen.activityIssueVoiceAvv.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        Clubs.click(screen.activity_issue_voice_ok_iv);
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendContentActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("audio", send.getStringExtra("type"));
        assertTrue(send.getStringArrayListExtra("assets").get(0).endsWith("temp.wav"));
        assertTrue(wav.exists());
    }
}
