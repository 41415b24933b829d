/*
 * Robolectric tests start the two video players with a relative "videoUrl" extra. They check the
 * full address each player plays, its playback state and how each screen closes. The Backend rule
 * points the CDN host at a local mock server, so the expected address is the server URL followed
 * by the relative path. The full-screen test reads the player's private fields by reflection, and
 * the after-school test reads the VideoView through its Robolectric shadow.
 */
package com.allano.chori.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.task.AfterSchoolVideoPlayActivity;
import com.allano.chori.android.testsupport.Backend;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/** Full-screen player and after-school player (media.PlayerView). */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * The rule runs before each test, so Constants' CDN host already names the mock server when
     * the activity builds its address.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Reads a private field declared on the object's own runtime class. getDeclaredField does not
     * search superclasses, so an inherited field throws NoSuchFieldException. Nested calls walk a
     * chain such as player, then mSource, then mUri.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void playsTheCdnAddressAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("videoUrl", "/v/a.mp4");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Runs the main-looper tasks queued during setup, so the player has taken its source and
        // started before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(backend.url() + "/v/a.mp4", field(field(activity.player, "mSource"), "mUri"));
        // The state is compared through toString(), so the test does not depend on the state's
        // declared type.
        assertEquals("STARTED", field(activity.player, "mState").toString());

        // isFinishing() turns true once the cancel click has called finish().
        activity.findViewById(R.id.iv_cancel_play).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterSchoolPlayerPlaysAndBackStops() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AfterSchoolVideoPlayActivity.class)
                .putExtra("videoUrl", "/a.mp4");
        ActivityController<AfterSchoolVideoPlayActivity> controller =
                Robolectric.buildActivity(AfterSchoolVideoPlayActivity.class, intent).setup();
        VideoView video = controller.get().findViewById(R.id.player_video_view);
        // ShadowVideoView records the URI that was set and the last playback call, so no real
        // decoding takes place.
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(backend.url() + "/a.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // Pressing back must both stop the video (state STOP) and finish the activity.
        controller.get().onBackPressed();
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
        assertTrue(controller.get().isFinishing());
    }
}
