/*
 * Exercises the media screens opened from the fan of buttons on the upload screen: picking device
 * photos, previewing a video, taking a photo or video, and recording a voice clip. Each test
 * starts from an upload screen opened for subject mu, with storage, camera and audio permissions
 * granted and the fan open. The media each flow produces must come back into the upload screen's
 * image grid, video row or audio row. Background work is settled by idling the main looper, with
 * polling where a worker thread answers.
 */
package com.allano.chori.android.activity.skillexam;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.FakeMediaStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick device media, take a photo or video, record a voice clip for the work. */
@RunWith(RobolectricTestRunner.class)
public class SkillMediaActivitiesTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Kept across the screens a test opens, so picked media can be checked here after the picker
     * closes.
     */
    private UploadSkillActivity upload;

    @Before
    public void openUpload() throws Exception {
        shadowOf(backend.topActivity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // An empty indicator list is enough for the upload screen to start; the click on the
        // action icon then opens the fan that the helper below taps.
        backend.answer("/v2/indicators", 200, "[]");
        upload = Robolectric.buildActivity(UploadSkillActivity.class, new Intent().putExtra("subject", "mu")).setup().get();
        backend.idle();
        upload.onViewClicked(upload.uploadSkillActionIv);
    }

    /**
     * Clicks one fan button, asserts which screen it started and returns that intent so the test
     * can build the screen with its extras.
     */
    private Intent started(int fanButton, Class<?> screen) {
        upload.onViewClicked(upload.findViewById(fanButton));
        Intent intent = shadowOf(upload).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void picksADevicePhotoForTheWork() throws Exception {
        FakeMediaStore.install();
        // Only one image is registered with the fake media store, so the picker's grid should hold
        // exactly one item.
        String path = FakeMediaStore.addImage(new File(upload.getCacheDir(), "x"), "p.jpg", 1600000000);
        Intent pick = started(R.id.upload_skill_select_iv, SkillPhotoActivity.class);
        assertEquals(9, pick.getIntExtra("max", 0));
        ActivityController<SkillPhotoActivity> controller = Robolectric.buildActivity(SkillPhotoActivity.class, pick).create();
        Thread.sleep(500);   // the media worker has answered before onStart
        SkillPhotoActivity photos = controller.start().resume().visible().get();
        RecyclerView grid = photos.activitySelectPictureRv;
        // the MediaStore query runs on a worker thread and reports on the main looper
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, grid.getAdapter().getItemCount());

        // the folder list keeps the limits on the way back (SkillPhotoActivity passes them on)
        photos.onLeftIconClick();
        Intent folders = shadowOf(photos).getNextStartedActivity();
        assertEquals(9, folders.getIntExtra("max", 0));

        // Measuring and laying out the grid at 1080 by 1920 creates its view holders; without this
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Checking the one photo enables the finish button, and finishing closes the picker and
        // puts the photo path into the upload screen's image grid.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_select_picture_check_iv).performClick();
        assertTrue(photos.activitySelectPictureBottomFinishTv.isEnabled());
        photos.activitySelectPictureBottomFinishTv.performClick();
        assertTrue(photos.isFinishing());
        assertEquals(1, upload.activityUploadSkillImageGv.getAdapter().getCount());
        assertEquals(path, upload.activityUploadSkillImageGv.getAdapter().getItem(0));
    }

    @Test
    public void aPreviewedVideoBecomesTheWorksVideo() {
        SkillPhotoActivity picker = Robolectric.buildActivity(SkillPhotoActivity.class, new Intent().putExtra("type", "video")).setup().get();
        SkillVideoPreviewActivity preview = Robolectric.buildActivity(SkillVideoPreviewActivity.class, new Intent()
                .putExtra("type", "video").putStringArrayListExtra("assets", new ArrayList<>(Arrays.asList("/storage/x/v.mp4")))).setup().get();
        // Finishing the preview makes the upload screen's video row visible and finishes both the
        // preview and the picker opened before it.
        preview.findViewById(R.id.activity_video_preview_finish_tv).performClick();
        assertEquals(View.VISIBLE, upload.activityUploadSkillVideoRl.getVisibility());
        assertTrue(picker.isFinishing() && preview.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, tapping the preview image starts playback with the chosen path as
        // videoUrl.
        preview.activity_video_preview_iv.performClick();
        assertEquals("/storage/x/v.mp4", shadowOf(preview).getNextStartedActivity().getStringExtra("videoUrl"));
    }

    @Test
    public void takesAPhotoAndStopsAVideoAtSixtySeconds() throws Exception {
        Intent open = started(R.id.upload_skill_photo_iv, SkillCameraActivity.class);
        SkillCameraActivity camera = Robolectric.buildActivity(SkillCameraActivity.class, open).setup().get();
        // The camera pager is measured and laid out so its pages and their buttons exist before
        // findViewById.
        camera.activity_camera_vp.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        camera.activity_camera_vp.layout(0, 0, 1080, 1920);
        // Lets BitmapFactory return a bitmap for capture data that is not a real image, so saving
        // the photo can go on.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        camera.activity_camera_vp.findViewById(R.id.camera_image_iv).performClick();
        Intent shown = shadowOf(camera).getNextStartedActivity();
        assertEquals(SkillCameraPreviewActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("image", shown.getStringExtra("type"));
        String photo = shown.getStringArrayListExtra("assets").get(0);
        // The capture must be a real file whose name starts with image; the path doubles as the
        // failure message.
        assertTrue(photo, new File(photo).exists() && new File(photo).getName().startsWith("image"));

        SkillCameraPreviewActivity preview = Robolectric.buildActivity(SkillCameraPreviewActivity.class, shown).setup().get();
        assertEquals("使用照片", preview.activity_camera_preview_finish_tv.getText().toString());
        preview.activity_camera_preview_finish_tv.performClick();
        assertEquals(photo, upload.activityUploadSkillImageGv.getAdapter().getItem(0));

        // The same intent, now with cameraType 1, opens the camera in video mode.
        SkillCameraActivity video = Robolectric.buildActivity(SkillCameraActivity.class, open.putExtra("cameraType", 1)).setup().get();
        video.activity_camera_vp.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        video.activity_camera_vp.layout(0, 0, 1080, 1920);
        ImageView record = video.activity_camera_vp.findViewById(R.id.camera_video_iv);
        record.performClick();
        // Sixty-one seconds of looper time run one second past the sixty-second limit, so
        // recording stops by itself and the preview opens with type video and cameraType 1.
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        Intent recorded = shadowOf(video).getNextStartedActivity();
        assertEquals("video", recorded.getStringExtra("type"));
        assertEquals(1, recorded.getIntExtra("cameraType", 0));
    }

    @Test
    public void recordsAVoiceClipForTheWork() throws Exception {
        Intent open = started(R.id.upload_skill_mic_iv, SkillVoiceActivity.class);
        String wav = new File(upload.getCacheDir(), "temp.wav").getPath();
        // Registers a 75000 ms duration for the clip's path so the shadow media player reports it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(75000, 0));
        SkillVoiceActivity voice = Robolectric.buildActivity(SkillVoiceActivity.class, open).setup().get();
        voice.onFinish(wav);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, voice.activityIssueVoiceOkIv.getVisibility());
        voice.activityIssueVoiceOkIv.performClick();
        // Confirming returns result code 1 with the clip path in the path extra.
        assertEquals(1, shadowOf(voice).getResultCode());
        Intent result = shadowOf(voice).getResultIntent();
        assertEquals(wav, result.getStringExtra("path"));

        // The result is passed to the upload screen directly; 75000 ms is 75 seconds, or 1 minute
        // 15 seconds, shown as 1'15".
        shadowOf(upload).receiveResult(open, 1, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, upload.activityUploadSkillAudioRl.getVisibility());
        assertEquals("1'15\"", upload.activityUploadSkillAudioTimeTv.getText().toString());
    }
}
