/*
 * Tests TaskDetailDisplayActivity, which lists a task's submissions from /v2/taskcommits. FEED
 * supplies three submissions; the signed-in user s1 owns c2 and both comments on c1. start()
 * launches the activity and captures the adapter, and row() binds a fresh holder for a position so
 * its views can be read or clicked without layout. Each test then checks the requests taken from
 * the backend and the bound rows. Launching from "HistotyTaskListActivity" instead of
 * "TaskListActivity" hides the submit menu and sends no likes.
 */
package com.allano.chori.android.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.adapter.viewholder.CircleViewHolder;
import com.allano.chori.android.adapter.viewholder.ImageViewHolder;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Feed, like, comments, delete, submit menu of a task's submissions. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailDisplayActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * c1 is by s2 with one image and two comments by s1, c2 is by s1 with an audio clip, and c3
     * has no klass, gender or assets.
     */
    private static final String FEED = "["
            + "{\"_id\":\"c1\",\"c\":1700000000000,\"sId\":\"s2\",\"info\":\"hi\",\"author\":{\"name\":\"A\",\"gender\":0,\"grade\":3,\"klass\":2},"
            + "\"assets\":[{\"type\":\"image\",\"url\":\"/i.jpg\"}],"
            + "\"comments\":[{\"id\":\"s1\",\"name\":\"Me\",\"content\":\"one\"},{\"id\":\"s1\",\"name\":\"Me\",\"content\":\"two\"}]},"
            + "{\"_id\":\"c2\",\"c\":1700000000000,\"sId\":\"s1\",\"author\":{\"name\":\"Me\",\"gender\":1,\"grade\":3,\"klass\":2},"
            + "\"assets\":[{\"type\":\"audio\",\"url\":\"/a.mp3\"}]},"
            + "{\"_id\":\"c3\",\"c\":1700000000000,\"sId\":\"s3\",\"author\":{\"name\":\"No class\",\"grade\":3}}]";

    private TaskDetailDisplayActivity activity;
    private RecyclerView.Adapter adapter;

    @Before
    public void setUp() throws Exception {
        // The aId "a1" goes into the feed query, and the _id "s1" decides which submissions and
        // comments show delete controls.
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\",\"aId\":\"a1\",\"name\":\"Me\",\"gender\":0,\"grade\":3,\"klass\":2}");
        // Registers a 65000 ms duration with no preparation delay for the audio URL, because
        // Robolectric's ShadowMediaPlayer needs media info for a data source before it can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "/a.mp3"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // The same canned feed answers the first load, the refresh and the load-more request.
        backend.answer("/v2/taskcommits", 200, FEED);
    }

    private void start(String fromPager) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailDisplayActivity.class)
                .putExtra("tid", "t1").putExtra("pid", "p1").putExtra("description", "D")
                .putExtra("fromPager", fromPager).putExtra("subject", "mu");
        activity = Robolectric.buildActivity(TaskDetailDisplayActivity.class, intent).setup().get();
        backend.idle();
        // Taken after idle() so it already holds the loaded feed.
        adapter = ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    private CircleViewHolder row(int position) {
        RecyclerView parent = ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        // Each call creates and binds a new holder against the adapter's current data, so after a
        // like or comment row() must be called again to see the change.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return (CircleViewHolder) holder;
    }

    /**
     * All three events share one timestamp and x; a positive dy drags down, which refreshes, and a
     * negative dy drags up, which loads more.
     */
    private static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }

    @Test
    public void showsTheFeedAndRefreshes() throws Exception {
        start("TaskListActivity");
        // The first page is requested with limit 20 and offset 0.
        assertEquals("/v2/taskcommits?tId=t1&pId=p1&aId=a1&limit=20&offset=0", backend.takeRequest().getPath());
        assertEquals(3, adapter.getItemCount());
        // Position 1 (c1, which has an image) uses view type 2 and an ImageViewHolder, while
        // position 2 (c2) uses type 1.
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));
        ImageViewHolder image = (ImageViewHolder) row(1);
        assertEquals(1, image.mGvTaskIv.getAdapter().getCount());
        assertEquals("A", image.nameTv.getText().toString());
        assertEquals(View.VISIBLE, row(2).tvDeleteTask.getVisibility());
        assertEquals(View.GONE, image.tvDeleteTask.getVisibility());

        pull(activity.findViewById(R.id.activity_refreshLayout), 300);
        backend.idle();
        assertTrue(backend.takeRequest("/v2/taskcommits").getPath().endsWith("&offset=0"));
        // Advances the main looper's clock 2 seconds between the two gestures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pull(activity.findViewById(R.id.activity_refreshLayout), -300);
        backend.idle();
        // Loading more asks for offset 20, one page size past the first page.
        assertTrue(backend.takeRequest("/v2/taskcommits").getPath().endsWith("&offset=20"));
    }

    @Test
    public void likesAndUnlikes() throws Exception {
        backend.answer("/v2/taskthumbs", 200, "{}");
        start("TaskListActivity");
        row(1).tvThumbNum.performClick();
        backend.idle();
        // The like body names the submission (cId c1) and the liker's id taken from user_info.
        JSONObject body = new JSONObject(backend.takeRequest("/v2/taskthumbs").getBody().readUtf8());
        assertEquals("c1", body.getString("cId"));
        assertEquals("s1", body.getString("id"));
        assertEquals("1", row(1).tvThumbNum.getText().toString());

        // Tapping the thumb icon after liking unlikes, and with no likes left the count text
        // returns to the label asserted below.
        row(1).ivThumb.performClick();
        backend.idle();
        assertEquals("点赞", row(1).tvThumbNum.getText().toString());
    }

    @Test
    public void commentsAndDeletesTheTappedOwnComment() throws Exception {
        // The delete path ends in 1, the index of the tapped comment within c1's comments.
        backend.answer("/v2/taskcomments", 200, "{}").answer("/v2/taskcommits/c1/comments/1", 200, "{}");
        start("TaskListActivity");
        View bar = activity.findViewById(R.id.editTextBodyLl);
        row(1).snsBtn.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        activity.findViewById(R.id.sendIv).performClick();
        // The toast is posted to the main looper, so it is idled before being read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.comment_not_empty), Backend.toast());

        ((EditText) activity.findViewById(R.id.circleEt)).setText("ok");
        activity.findViewById(R.id.sendIv).performClick();
        backend.idle();
        JSONObject body = new JSONObject(backend.takeRequest("/v2/taskcomments").getBody().readUtf8());
        assertEquals("ok", body.getString("content"));
        assertEquals("c1", body.getString("cId"));
        assertEquals(View.GONE, bar.getVisibility());
        // Two existing comments plus the new one.
        assertEquals("3", row(1).sns_num.getText().toString());

        ((TextView) row(1).commentList.getChildAt(1)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_delete_commit).performClick();
        backend.idle();
        assertEquals("DELETE", backend.takeRequest("/v2/taskcommits/c1/comments/1").getMethod());
        CircleViewHolder row = row(1);
        assertEquals("2", row.sns_num.getText().toString());
        // The texts are checked with endsWith because each line also carries the commenter's name;
        // after "two" is removed, "one" and "ok" keep their order.
        assertTrue(((TextView) row.commentList.getChildAt(0)).getText().toString().endsWith("one"));
        assertTrue(((TextView) row.commentList.getChildAt(1)).getText().toString().endsWith("ok"));
    }

    @Test
    public void deletesOwnSubmission() throws Exception {
        backend.answer("/v2/taskcommits/c2", 200, "{}");
        start("TaskListActivity");
        // Row 2 is c2, the user's own submission, confirmed through the dialog's yes button.
        row(2).tvDeleteTask.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        backend.idle();
        RecordedRequest delete = backend.takeRequest("/v2/taskcommits/c2");
        assertEquals("DELETE", delete.getMethod());
        // The item count drops from 3 to 2 once the DELETE succeeds.
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void submitMenuOpensTheSubmitScreens() throws Exception {
        // Grants storage, camera and audio permissions before the menu's entries are used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A stale picked-image list that choosing the album entry must clear, as asserted below.
        SPUtils.getInstance().put("imageList", "/x.jpg");
        start("TaskListActivity");
        activity.findViewById(R.id.activity_association_action_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View select = activity.findViewById(R.id.fragment_association_content_select_iv);
        assertEquals(View.VISIBLE, select.getVisibility());
        select.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskSelectPictureActivity.class.getName(), next.getComponent().getClassName());
        // The sidType "100014" and pid are passed on to the picker.
        assertEquals("100014", next.getStringExtra("sidType"));
        assertEquals("p1", next.getStringExtra("pid"));
        assertEquals("", SPUtils.getInstance().getString("imageList"));

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fragment_association_content_photo_iv).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskCameraActivity.class.getName(), next.getComponent().getClassName());
        // The camera screen is opened with showClip false.
        assertTrue(!next.getBooleanExtra("showClip", true));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.fragment_association_content_text_iv).performClick();
        assertEquals("text", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void historyFeedIsReadOnly() throws Exception {
        start("HistotyTaskListActivity");
        assertEquals(View.GONE, activity.findViewById(R.id.activity_association_action_iv).getVisibility());
        row(1).tvThumbNum.performClick();
        backend.idle();
        // Drains every recorded request, waiting up to 200 ms each time, to prove that no
        // /v2/taskthumbs request was sent.
        for (RecordedRequest r; (r = backend.server.takeRequest(200, TimeUnit.MILLISECONDS)) != null; ) {
            assertTrue(!r.getPath().startsWith("/v2/taskthumbs"));
        }
    }
}
