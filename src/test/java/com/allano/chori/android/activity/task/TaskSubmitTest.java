/*
 * Tests each way of answering a task. Text goes through TaskSendContentActivity, album photos
 * through TaskSelectPictureActivity and TaskImageListActivity over FakeMediaStore, camera photos
 * and videos through TaskCameraActivity and TaskCameraPreviewActivity, and voice through
 * TaskIssueVoiceActivity with VoiceRecording. Each screen is judged by the Intent it starts, which
 * the test then feeds to the next screen. Uploads to /v2/assets and the /v2/taskcommits body are
 * read back after waitRequests has polled for them. A sent answer leaves a sticky TaskFreshEvent,
 * so tearDown clears sticky events between tests.
 */
package com.allano.chori.android.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.allano.chori.android.R;
import com.allano.chori.android.event.TaskFreshEvent;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.FakeMediaStore;
import com.allano.chori.android.testsupport.VoiceRecording;
import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

/** Text, album photos, in-app camera and voice answers to a task. */
@RunWith(RobolectricTestRunner.class)
public class TaskSubmitTest {
    @Rule
    public Backend backend = new Backend();

    @Before
    public void setUp() {
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\",\"aId\":\"a1\",\"grade\":3,\"klass\":2}");
        // Default commit answer; aRefusedTextAnswerClosesTheSpinnerAndStays overrides it with
        // status 500.
        backend.answer("/v2/taskcommits", 200, "{}");
    }

    @After
    public void tearDown() {
        // Without this, a TaskFreshEvent left by one test would satisfy another test's
        // getStickyEvent check.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static Intent task(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("tid", "t1").putExtra("pid", "p1");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TaskSendContentActivity send(Intent intent) {
        return Robolectric.buildActivity(TaskSendContentActivity.class, intent).setup().get();
    }

    /** Waits (worker threads, uploads) until count requests have arrived. */
    private void waitRequests(int count) throws Exception {
        // Polls for up to 300 rounds of 10 ms, about 3 seconds, because the uploads and commits
        // are sent from worker threads. If the count is never reached it returns quietly, and the
        // later takeRequest calls fail instead.
        for (int i = 0; i < 300 && backend.server.getRequestCount() < count; i++) {
            Thread.sleep(10);
            backend.idle();
        }
        // A final idle lets the response to the last request be handled on the main looper.
        backend.idle();
    }

    private JSONObject commit() throws Exception {
        return new JSONObject(backend.takeRequest("/v2/taskcommits").getBody().readUtf8());
    }

    @Test
    public void sendsATextAnswer() throws Exception {
        TaskSendContentActivity activity = send(task(TaskSendContentActivity.class).putExtra("type", "text"));
        activity.findViewById(R.id.title_right_text).performClick();
        idle();
        // Sending empty text shows the enter_wrong toast.
        assertEquals(activity.getString(R.string.enter_wrong), Backend.toast());

        ((EditText) activity.findViewById(R.id.activity_send_content_et)).setText("hi");
        activity.findViewById(R.id.title_right_text).performClick();
        waitRequests(1);
        JSONObject body = commit();
        assertEquals("hi", body.getString("info"));
        assertEquals("t1", body.getString("tId"));
        assertEquals("p1", body.getString("pId"));
        // The commit's year is the current calendar year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), body.getInt("year"));
        assertTrue(activity.isFinishing());
        // A successful send posts a sticky TaskFreshEvent.
        assertNotNull(EventBus.getDefault().getStickyEvent(TaskFreshEvent.class));
    }

    @Test
    public void aRefusedTextAnswerClosesTheSpinnerAndStays() throws Exception {
        backend.answer("/v2/taskcommits", 500, "{}");
        TaskSendContentActivity activity = send(task(TaskSendContentActivity.class).putExtra("type", "text"));
        ((EditText) activity.findViewById(R.id.activity_send_content_et)).setText("hi");
        activity.findViewById(R.id.title_right_text).performClick();
        waitRequests(1);
        assertFalse("the progress dialog is closed", activity.isProgressShowing());
        assertEquals("提交失败", Backend.toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sendsPhotosPickedFromTheAlbum() throws Exception {
        FakeMediaStore.install();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dcim");
        FakeMediaStore.addImage(dir, "a.jpg", 1);
        FakeMediaStore.addImage(dir, "b.jpg", 2);
        TaskSelectPictureActivity picker = Robolectric.buildActivity(TaskSelectPictureActivity.class,
                task(TaskSelectPictureActivity.class).putExtra("sidType", "100014")).setup().get();
        RecyclerView grid = picker.activity_select_picture_rv;
        // The picker fills its grid off the main thread, so this waits, with the same 3-second
        // bound, until an adapter is set.
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        for (int position = 0; position < 2; position++) {
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, position);
            // Binding positions 0 and 1 and clicking each check icon selects both album photos.
            holder.itemView.findViewById(R.id.item_select_picture_check_iv).performClick();
        }
        idle();
        picker.activity_select_picture_bottom_finish_tv.performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals("image", next.getStringExtra("type"));
        assertEquals(2, next.getStringArrayListExtra("assets").size());

        // Two photos go in one upload, so the reply carries url and url1.
        backend.answer("/v2/assets", 200, "{\"url\":\"u0\",\"url1\":\"u1\"}");
        TaskSendContentActivity activity = send(next);
        // The grid shows one cell more than the two photos.
        assertEquals(3, ((GridView) activity.findViewById(R.id.activity_send_content_gv)).getAdapter().getCount());
        activity.findViewById(R.id.title_right_text).performClick();
        // One upload and one commit.
        waitRequests(2);
        String upload = backend.takeRequest("/v2/assets").getBody().readUtf8();
        JSONArray assets = commit().getJSONArray("assets");
        // The module part carries the sidType; its Content-Length of 6 is the length of "100014".
        assertTrue(upload.contains("name=\"module\"\r\nContent-Length: 6\r\n\r\n100014"));
        // The second file is sent as part data1.
        assertTrue(upload.contains("name=\"data1\""));
        assertEquals(2, assets.length());
        assertEquals("image", assets.getJSONObject(1).getString("type"));
    }

    @Test
    public void albumFoldersLeadBackToThePicker() throws Exception {
        FakeMediaStore.install();
        FakeMediaStore.addImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "dcim"), "a.jpg", 1);
        // The folder screen passes max 5 on to the picker and names itself in the from extra.
        Intent intent = task(TaskImageListActivity.class).putExtra("max", 5).putExtra("type", "image").putExtra("isClose", "0");
        TaskImageListActivity folders = Robolectric.buildActivity(TaskImageListActivity.class, intent).setup().get();
        RecyclerView list = folders.findViewById(R.id.activity_image_list_rv);
        for (int i = 0; i < 300 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.performClick();
        Intent picker = shadowOf(folders).getNextStartedActivity();
        assertEquals(TaskSelectPictureActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(5, picker.getIntExtra("max", 0));
        assertEquals("TaskImageListActivity", picker.getStringExtra("from"));

        // With two stored paths, the cancel button leads back to a send screen that shows them
        // again in three cells, as above.
        SPUtils.getInstance().put("imageList", "/a.jpg,/b.jpg");
        TaskImageListActivity cancel = Robolectric.buildActivity(TaskImageListActivity.class, intent).setup().get();
        cancel.findViewById(R.id.title_right_text).performClick();
        Intent back = shadowOf(cancel).getNextStartedActivity();
        TaskSendContentActivity restored = send(back);
        assertEquals(3, ((GridView) restored.findViewById(R.id.activity_send_content_gv)).getAdapter().getCount());
    }

    @Test
    public void sendsAPhotoFromTheCamera() throws Exception {
        // Lets Robolectric decode the captured photo's bytes.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        TaskCameraActivity camera = Robolectric.buildActivity(TaskCameraActivity.class,
                task(TaskCameraActivity.class).putExtra("sidType", "100014")).setup().get();
        camera.findViewById(R.id.camera_image_iv).performClick();
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(TaskCameraPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("image", preview.getStringExtra("type"));
        String photo = preview.getStringArrayListExtra("assets").get(0);
        // The photo is saved as a .jpeg file, and the camera screen finishes once it starts the
        // preview.
        assertTrue(photo.endsWith(".jpeg") && new File(photo).exists());
        assertTrue(camera.isFinishing());

        Activity previewActivity = Robolectric.buildActivity(TaskCameraPreviewActivity.class, preview).setup().get();
        previewActivity.findViewById(R.id.activity_camera_preview_finish_tv).performClick();
        Intent next = shadowOf(previewActivity).getNextStartedActivity();
        assertEquals(TaskSendContentActivity.class.getName(), next.getComponent().getClassName());
        // The preview passes both the sidType and the same photo path on to the send screen.
        assertEquals("100014", next.getStringExtra("sidType"));
        assertEquals(photo, next.getStringArrayListExtra("assets").get(0));
    }

    @Test
    public void recordsAVideoWithTheCamera() throws Exception {
        TaskCameraActivity camera = Robolectric.buildActivity(TaskCameraActivity.class,
                task(TaskCameraActivity.class).putExtra("cameraType", 1)).setup().get();
        View record = camera.findViewById(R.id.camera_video_iv);
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.performClick();
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals("video", preview.getStringExtra("type"));
        assertEquals(1, preview.getIntExtra("cameraType", 0));
        assertTrue(new File(preview.getStringArrayListExtra("assets").get(0)).exists());
    }

    @Test
    public void recordsAndSendsAVoiceAnswer() throws Exception {
        TaskIssueVoiceActivity activity = Robolectric.buildActivity(TaskIssueVoiceActivity.class,
                task(TaskIssueVoiceActivity.class).putExtra("sidType", "100014")).setup().get();
        // Records a clip through the voice screen and returns the path of its wav file.
        String wav = VoiceRecording.record(activity);
        activity.findViewById(R.id.activity_issue_voice_ok_iv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("audio", next.getStringExtra("type"));
        assertEquals(wav, next.getStringArrayListExtra("assets").get(0));

        backend.answer("/v2/assets", 200, "{\"url\":\"au\"}");
        send(next).findViewById(R.id.title_right_text).performClick();
        waitRequests(2);
        // The audio upload's type field is the one-character value "2".
        assertTrue(backend.takeRequest("/v2/assets").getBody().readUtf8().contains("name=\"type\"\r\nContent-Length: 1\r\n\r\n2"));
        assertEquals("audio", commit().getJSONArray("assets").getJSONObject(0).getString("type"));
    }
}
