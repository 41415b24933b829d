/*
 * Robolectric tests cover the media picker and the photo and video upload screens. setUp installs
 * a fake media store, stores a user record and grants storage permission. picker opens the photo
 * picker and waits for its grid to load, and tick clicks an item's selection mark. The upload
 * tests register answers for the asset and task-commit endpoints on the Backend and click upload.
 * They then read the recorded requests in arrival order to check the multipart "type" field and
 * the commit JSON built from the upload replies.
 */
package com.allano.chori.android.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.FakeMediaStore;
import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Generic picker, photo upload and video upload of the task material. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerActivityTest {
    @Rule
    public Backend backend = new Backend();
    /**
     * Folder under the app cache where FakeMediaStore writes the image and video files it
     * registers.
     */
    private File dir;

    @Before
    public void setUp() {
        FakeMediaStore.install();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dcim");
        // Written before every test, because Robolectric gives each test empty SharedPreferences.
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\",\"aId\":\"a1\",\"grade\":3,\"klass\":2}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * surplus is passed as the "surplus" extra. The loop waits up to 500 rounds of 10 ms, about 5
     * s, for three grid entries: the capture tile at position 0 plus two images. It idles the main
     * looper each round so the loaded list can reach the adapter. With fewer images added it runs
     * the full time and returns whatever loaded.
     */
    private MediaPickerActivity picker(int surplus) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPickerActivity.class)
                .putExtra("mediaType", "photo").putExtra("from", "CreateAlbumActivity").putExtra("surplus", surplus);
        MediaPickerActivity activity = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && activity.recycler_media_picker.getAdapter().getCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Builds a fresh item view for position and clicks its selection mark. Position 0 is the
     * capture tile, so the first photo sits at 1.
     */
    private static void tick(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        adapter.getView(position, null, grid).findViewById(R.id.iv_media_selected).performClick();
    }

    @Test
    public void picksAPhotoForTheAlbum() throws Exception {
        FakeMediaStore.addImage(dir, "old.jpg", 100);
        String newest = FakeMediaStore.addImage(dir, "new.jpg", 200);
        MediaPickerActivity activity = picker(9);
        assertEquals(3, activity.recycler_media_picker.getAdapter().getCount());
        assertFalse(activity.btn_submit_media.isEnabled());

        // Position 1 yields new.jpg (added with 200, against 100 for old.jpg), so the images after
        // the tile come newest first.
        tick(activity.recycler_media_picker, 1);
        assertTrue(activity.btn_submit_media.isEnabled());
        activity.btn_submit_media.performClick();
        // A picker opened from CreateAlbumActivity returns result code 204 with the chosen paths
        // under "photoPath".
        assertEquals(204, shadowOf(activity).getResultCode());
        ArrayList<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra("photoPath");
        assertEquals(1, paths.size());
        assertEquals(newest, paths.get(0));
    }

    @Test
    public void refusesMorePhotosThanTheSurplus() throws Exception {
        FakeMediaStore.addImage(dir, "a.jpg", 100);
        FakeMediaStore.addImage(dir, "b.jpg", 200);
        // With a surplus of 1, the second tick is refused with the select_img_less toast and only
        // one path is returned.
        MediaPickerActivity activity = picker(1);
        tick(activity.recycler_media_picker, 1);
        tick(activity.recycler_media_picker, 2);
        // Idles the main looper so the toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.select_img_less), Backend.toast());
        activity.btn_submit_media.performClick();
        assertEquals(1, shadowOf(activity).getResultIntent().getStringArrayListExtra("photoPath").size());
    }

    @Test
    public void captureTileTakesAPhotoIntoTheGallery() throws Exception {
        // Camera permission is granted so the capture tile launches the camera directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MediaPickerActivity activity = picker(9);
        ListAdapter adapter = activity.recycler_media_picker.getAdapter();
        adapter.getView(0, null, activity.recycler_media_picker).findViewById(R.id.iv_media).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals("com.allano.chori.android.provider",
                ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());

        // Feeding RESULT_OK back for the capture intent makes the activity broadcast a
        // media-scanner request for the new .jpg.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().endsWith(".jpg"));
    }

    @Test
    public void uploadsThePhotosAndCommitsThem() throws Exception {
        // Every asset upload gets the reply {"url":"u"}, and each commit gets an empty object.
        backend.answer("/v1/assets", 200, "{\"url\":\"u\",\"k\":\"v\"}").answer("/v2/taskcommits", 200, "{}");
        ArrayList<String> photos = new ArrayList<>();
        photos.add(FakeMediaStore.addImage(dir, "p.jpg", 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadPhotoFileActivity.class)
                .putStringArrayListExtra("photoPath", photos).putExtra("tid", "t1").putExtra("pid", "p1");
        UploadPhotoFileActivity activity = Robolectric.buildActivity(UploadPhotoFileActivity.class, intent).setup().get();
        activity.findViewById(R.id.upload_media).performClick();
        // Waits for the upload call and for the commit call that its callback starts.
        backend.idle();

        RecordedRequest upload = backend.takeRequest("/v1/assets");
        // In the multipart body, the form field "type" carries "1" for a photo upload. The video
        // test expects "3".
        assertTrue(upload.getBody().readUtf8().contains("name=\"type\"\r\nContent-Length: 1\r\n\r\n1"));
        JSONObject commit = new JSONObject(backend.takeRequest("/v2/taskcommits").getBody().readUtf8());
        assertEquals("t1", commit.getString("tId"));
        // The commit holds one asset per uploaded photo, with the url taken from the upload reply.
        assertEquals(1, commit.getJSONArray("assets").length());
        assertEquals("u", commit.getJSONArray("assets").getJSONObject(0).getString("url"));
    }

    @Test
    public void nothingToUploadOnlyWarns() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadPhotoFileActivity.class)
                .putStringArrayListExtra("photoPath", new ArrayList<String>()).putExtra("tid", "t1");
        UploadPhotoFileActivity activity = Robolectric.buildActivity(UploadPhotoFileActivity.class, intent).setup().get();
        activity.findViewById(R.id.upload_media).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.image_not_empty), Backend.toast());
        // No request reaches the server within 200 ms, so the warning is the only effect.
        assertNull(backend.server.takeRequest(200, java.util.concurrent.TimeUnit.MILLISECONDS));
    }

    @Test
    public void uploadsCoverThenVideoAndCommits() throws Exception {
        // Both the cover upload and the video upload receive url "u1".
        backend.answer("/v1/assets", 200, "{\"url\":\"u1\"}").answer("/v2/taskcommits", 200, "{}");
        ArrayList<String> videos = new ArrayList<>();
        videos.add(FakeMediaStore.addVideo(dir, "v.mp4", 1, 3000));
        // Gives the fake metadata retriever a frame at time 1 for this file, so the activity can
        // draw a cover bitmap.
        ShadowMediaMetadataRetriever.addFrame(videos.get(0), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadVideoFileActivity.class)
                .putStringArrayListExtra("videoPath", videos).putExtra("tid", "t1").putExtra("pid", "p1");
        UploadVideoFileActivity activity = Robolectric.buildActivity(UploadVideoFileActivity.class, intent).setup().get();
        activity.findViewById(R.id.upload_video).performClick();
        // Polls up to about 5 s until three requests have arrived (cover, video, commit), idling
        // so each callback can start the next call.
        for (int i = 0; i < 500 && backend.server.getRequestCount() < 3; i++) {
            backend.idle();
            Thread.sleep(10);
        }
        backend.idle();

        // The first asset request carries thumbPic.png, so the cover goes up before the video,
        // which has type "3".
        assertTrue(backend.takeRequest("/v1/assets").getBody().readUtf8().contains("thumbPic.png"));
        assertTrue(backend.takeRequest("/v1/assets").getBody().readUtf8().contains("name=\"type\"\r\nContent-Length: 1\r\n\r\n3"));
        JSONObject asset = new JSONObject(backend.takeRequest("/v2/taskcommits").getBody().readUtf8()).getJSONArray("assets").getJSONObject(0);
        assertEquals("video", asset.getString("type"));
        // The commit's cover field is the url the cover upload returned.
        assertEquals("u1", asset.getString("cover"));
    }
}
