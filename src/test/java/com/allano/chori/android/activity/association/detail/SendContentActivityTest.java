/*
 * Tests the screen that composes a club post, for text, photo and voice posts. start launches it
 * for team T1 with a type and asset paths as extras, and the right title text acts as the send
 * action. Each test checks what reaches the backend, the toast shown on bad input, and whether the
 * screen finishes. Photos are uploaded to /v1/assets first, and the returned urls are then posted
 * to /v2/teamnews/T1.
 */
package com.allano.chori.android.activity.association.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A text post, sending picked photos, sending a voice clip. */
@RunWith(RobolectricTestRunner.class)
public class SendContentActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The assets extra is always set, as an empty list for a text post.
     */
    private static SendContentActivity start(String type, String... assets) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendContentActivity.class)
                .putExtra("tId", "T1").putExtra("type", type)
                .putStringArrayListExtra("assets", new ArrayList<>(Arrays.asList(assets)));
        return Robolectric.buildActivity(SendContentActivity.class, intent).setup().get();
    }

    /**
     * Writes three bytes to a cache file so the path names a real file for upload or playback; an
     * existing file is overwritten.
     */
    static String file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void postsATextAndAsksForOneWhenEmpty() throws Exception {
        backend.answer("/v2/teamnews/T1", 200, "{}");
        SendContentActivity screen = start("text");
        // Sending with no text toasts enter_wrong.
        screen.getRightText().performClick();
        assertEquals(screen.getString(R.string.enter_wrong), Backend.toast());

        screen.activity_send_content_et.setText("hello");
        screen.getRightText().performClick();
        backend.idle();
        RecordedRequest sent = backend.takeRequest("/v2/teamnews/T1");
        // The body is compared as an exact string, so the key order, info before type, matters.
        assertEquals("{\"info\":\"hello\",\"type\":2}", sent.getBody().readUtf8());
        assertTrue(screen.isFinishing());
        // A successful post finishes the screen and leaves a sticky ContentRefreshStickyEvent on
        // the default bus.
        assertNotNull(EventBus.getDefault().getStickyEvent(ContentRefreshStickyEvent.class));
    }

    @Test
    public void aRefusedTextPostHidesTheProgressAndStays() throws Exception {
        backend.answer("/v2/teamnews/T1", 500, "{}");
        SendContentActivity screen = start("text");
        screen.activity_send_content_et.setText("hello");
        screen.getRightText().performClick();
        // The progress dialog shows while the request is open and is hidden once the 500 answer
        // arrives; the screen does not finish.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        backend.idle();
        assertFalse(progress.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void uploadsPhotosThenPostsTheirUrls() throws Exception {
        // One upload answer carries url and url1, one per picked photo, matching the data and
        // data1 parts.
        backend.answer("/v1/assets", 200, "{\"url\":\"/a.jpg\",\"url1\":\"/b.jpg\"}").answer("/v2/teamnews/T1", 200, "{}");
        SendContentActivity screen = start("image", file("a.jpg"), file("b.jpg"));
        // Two photos give a grid count of 3, one cell more than the number of assets.
        assertEquals(3, screen.activity_send_content_gv.getAdapter().getCount());

        screen.getRightText().performClick();
        backend.idle();
        String upload = backend.takeRequest("/v1/assets").getBody().readUtf8();
        // Both photos go in a single multipart upload that has a type part and the parts data and
        // data1.
        assertTrue(upload.contains("name=\"type\"") && upload.contains("name=\"data\"") && upload.contains("name=\"data1\""));
        JSONArray assets = new JSONObject(backend.takeRequest("/v2/teamnews/T1").getBody().readUtf8()).getJSONArray("assets");
        assertEquals(2, assets.length());
        // The second asset takes url1's value, so the post lists both urls as image assets in pick
        // order.
        assertEquals("/b.jpg", assets.getJSONObject(1).getString("url"));
        assertEquals("image", assets.getJSONObject(1).getString("type"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playsTheVoiceClipAndDropsIt() throws Exception {
        String clip = file("temp.wav");
        // A 65000 ms clip shows as 01'05": 65 seconds is 1 minute and 5 seconds, each padded to
        // two digits.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(65000, 0));
        SendContentActivity screen = start("audio", clip);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01'05\"", screen.activity_send_content_audio_time_tv.getText().toString());

        ImageView play = screen.activity_send_content_audio_play_iv;
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.click_stop, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Deleting the clip hides the audio bar, and the now-empty post is refused with
        // content_not_empty without finishing the screen.
        screen.findViewById(R.id.activity_send_content_delete_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.activity_send_content_audio_ll.getVisibility());
        screen.getRightText().performClick();
        assertEquals(screen.getString(R.string.content_not_empty), Backend.toast());
        assertFalse(screen.isFinishing());
    }
}
