/*
 * Opens CameraActivity for club T1 and follows each capture mode to its next screen. A photo goes
 * to CameraPreviewActivity and from there to SendContentActivity, carrying the same tId and file.
 * A video reaches the preview only if the take lasted long enough. The crop mode reveals the right
 * icon, which opens CameraHelpActivity. Results are read from the started-activity queue after the
 * main looper has been idled.
 */
package com.allano.chori.android.activity.association.camera;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.Clubs;
import com.allano.chori.android.activity.association.detail.SendContentActivity;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A camera shot for a club post, the way to the shooting tips. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Shared setup: builds the screen with tId T1 and idles the main looper so that work posted
     * during setup has run before a test clicks.
     */
    private static CameraActivity open() {
        // the host camera delivers an empty JPEG: let the host decode it as a picture
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("tId", "T1");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    @Test
    public void aPhotoIsPreviewedThenPosted() {
        CameraActivity camera = open();
        // The shutter button takes a photo; idling then runs whatever the capture posted.
        camera.findViewById(R.id.camera_image_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("image", preview.getStringExtra("type"));
        String photo = preview.getStringArrayListExtra("assets").get(0);
        // The photo is saved as a .jpeg that exists on disk, and the camera screen finishes once
        // it hands the photo over.
        assertTrue(photo.endsWith(".jpeg") && new File(photo).exists());
        assertTrue(camera.isFinishing());

        // Reuses the preview intent, so the preview screen gets the same type, tId and asset list.
        CameraPreviewActivity screen = Robolectric.buildActivity(CameraPreviewActivity.class, preview).setup().get();
        screen.findViewById(R.id.activity_camera_preview_finish_tv).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(SendContentActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("T1", send.getStringExtra("tId"));
        assertEquals(photo, send.getStringArrayListExtra("assets").get(0));
    }

    @Test
    public void aVideoMustLastOneAndAHalfSeconds() {
        CameraActivity camera = open();
        // Switches to video mode; Clubs.click idles so that the debounced tab re-enables clicks.
        Clubs.click(camera.findViewById(R.id.activity_camera_sv_video_tv));
        View record = camera.findViewById(R.id.camera_video_iv);
        // Start, wait 1 s, stop: the take is too short, so only the toast appears and no preview
        // opens.
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        record.performClick();
        assertEquals(camera.getString(R.string.recording_time_too_short), Backend.toast());
        assertEquals(null, shadowOf(camera).getNextStartedActivity());

        // A 3 s take passes the minimum and opens the preview with an .mp4 asset.
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals("video", preview.getStringExtra("type"));
        assertTrue(preview.getStringArrayListExtra("assets").get(0).endsWith(".mp4"));
    }

    @Test
    public void theCropPageOffersTheShootingTips() {
        CameraActivity camera = open();
        // The right icon stays invisible outside the crop mode.
        assertEquals(View.INVISIBLE, camera.getRightIcon().getVisibility());
        Clubs.click(camera.findViewById(R.id.activity_camera_sv_clip_tv));
        assertEquals(View.VISIBLE, camera.getRightIcon().getVisibility());

        // In crop mode the right icon leads to the shooting tips.
        camera.getRightIcon().performClick();
        assertEquals(CameraHelpActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }
}
