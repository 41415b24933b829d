/*
 * Robolectric tests that drive the camera, photo preview, picture picker and voice screens, then
 * check the WorkPushAssetsEvent each one posts on the default EventBus. The test instance
 * subscribes in setUp and unsubscribes in tearDown. In between, onPush keeps the most recent event
 * in `pushed`, and each test reads that field after tapping the screen's finish control. Where the
 * result arrives later, the test polls: it sleeps and idles the main looper at most 300 times
 * before asserting.
 */
package com.allano.chori.android.activity.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allano.chori.android.R;
import com.allano.chori.android.event.WorkPushAssetsEvent;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.FakeMediaStore;
import com.allano.chori.android.testsupport.VoiceRecording;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

/** Camera, album and voice capture screens of the H5 page (WorkPushAssetsEvent). */
@RunWith(RobolectricTestRunner.class)
public class WorkCaptureTest {
    @Rule
    public Backend backend = new Backend();
    /**
     * onPush writes this on whichever thread posts the event, because POSTING is the EventBus
     * default mode. The field is volatile so that the polling loop in waitPushed sees the write.
     */
    private volatile WorkPushAssetsEvent pushed;

    @Subscribe
    public void onPush(WorkPushAssetsEvent event) {
        pushed = event;
    }

    @Before
    public void setUp() {
        // The EventBus default instance is process-wide. Registering before any activity is built
        // means no post is missed. Without the unregister in tearDown, instances from earlier
        // tests would stay subscribed.
        EventBus.getDefault().register(this);
        // The permissions are granted on the application shadow before any screen is built, so the
        // capture screens find storage and audio access already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Polls at most 300 times with a 10 ms sleep, which is about 3 seconds. Each pass runs the
     * main-looper work queued so far. On timeout it returns quietly and leaves `pushed` null, so
     * the caller's next assertion fails instead.
     */
    private void waitPushed() throws InterruptedException {
        for (int i = 0; i < 300 && pushed == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void takesAPhotoForThePage() {
        // Lets BitmapFactory return a bitmap for bytes that are not a real image, so the captured
        // photo can be decoded.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        WorkCameraActivity camera = Robolectric.buildActivity(WorkCameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkCameraActivity.class)).setup().get();
        camera.findViewById(R.id.camera_image_iv).performClick();
        // Tapping the capture view opens the preview rather than posting. The preview intent's
        // "assets" list holds the photo path at index 0.
        Intent preview = shadowOf(camera).getNextStartedActivity();
        String photo = preview.getStringArrayListExtra("assets").get(0);
        // Expected location: the app's external Pictures directory plus "/iArt/temp", for example
        // ".../Pictures/iArt/temp/<name>.jpeg".
        String folder = camera.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/iArt/temp";
        assertEquals(folder, new File(photo).getParent());
        assertTrue(photo.endsWith(".jpeg"));

        // The preview is built from the exact intent the camera started, so it receives the same
        // extras.
        Activity previewActivity = Robolectric.buildActivity(WorkCameraPreviewActivity.class, preview).setup().get();
        previewActivity.findViewById(R.id.activity_camera_preview_finish_tv).performClick();
        // The event is read straight after the click, with no waitPushed, so this path must post
        // it during performClick.
        assertEquals("image", pushed.getType());
        assertEquals(photo, pushed.getPath().get(0));
    }

    @Test
    public void rotatedClipPhotoIsSavedBesideTheOriginal() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "iArt/temp");
        folder.mkdirs();
        File photo = new File(folder, "image1.jpeg");
        // The raw bytes of a drawable resource serve as the photo file's content.
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.rw_mu_empty)) {
            Files.copy(in, photo.toPath());
        }
        ArrayList<String> assets = new ArrayList<>();
        assets.add(photo.getAbsolutePath());
        Activity preview = Robolectric.buildActivity(WorkCameraPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkCameraPreviewActivity.class)
                        .putExtra("type", "image").putExtra("clip", true).putStringArrayListExtra("assets", assets)).setup().get();
        // With "clip" set to true the rotate control must be visible. That visibility is the first
        // assertion.
        View rotate = preview.findViewById(R.id.activity_camera_preview_rotate_iv);
        assertEquals(View.VISIBLE, rotate.getVisibility());
        rotate.performClick();
        // Runs the main-looper work queued by the rotate tap before finish is pressed, so the
        // pushed path is the rotated result.
        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(R.id.activity_camera_preview_finish_tv).performClick();
        File rotated = new File(pushed.getPath().get(0));
        // The rotated image must be a new file next to the original, which stays in place. It must
        // not replace the original path.
        assertTrue(!rotated.equals(photo) && rotated.exists());
        assertEquals(folder, rotated.getParentFile());
    }

    @Test
    public void handsOverAPickedPhoto() throws Exception {
        FakeMediaStore.install();
        // The returned path is the image's own location. The final assertion compares the pushed
        // path against it.
        String original = FakeMediaStore.addImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "dcim"), "a.jpg", 1);
        WorkSelectPictureActivity activity = Robolectric.buildActivity(WorkSelectPictureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkSelectPictureActivity.class)
                        .putExtra("type", "image").putExtra("max", 9)).setup().get();
        RecyclerView grid = activity.activity_select_picture_rv;
        // The grid's adapter appears only after the picture load completes. This loop polls for it
        // the same way waitPushed polls for the event.
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Creating and binding position 0 by hand gives a row whose check view can be clicked
        // without laying out the grid.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.item_select_picture_check_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.activity_select_picture_bottom_finish_tv.performClick();
        waitPushed();
        assertEquals("image", pushed.getType());
        assertEquals(1, pushed.getPath().size());
        String path = pushed.getPath().get(0);
        // Either the picked file itself or a copy ending in "compress_tmp1.jpg" is accepted.
        assertTrue(path.equals(original) || path.endsWith("compress_tmp1.jpg"));
    }

    @Test
    public void recordsAVoiceClipForThePage() throws Exception {
        WorkIssueVoiceActivity activity = Robolectric.buildActivity(WorkIssueVoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkIssueVoiceActivity.class)).setup().get();
        // Returns the path of the WAV file the screen recorded.
        String wav = VoiceRecording.record(activity);
        activity.findViewById(R.id.activity_issue_voice_ok_iv).performClick();
        assertEquals("audio", pushed.getType());
        assertEquals(wav, pushed.getPath().get(0));
        // A canonical WAV header is 44 bytes, so any longer file holds at least some audio data.
        assertTrue(new File(wav).length() > 44);
    }
}
