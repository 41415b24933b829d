/*
 * Robolectric tests that drive UploadSkillActivity against a MockWebServer dispatcher. The
 * dispatcher serves the form titles from /v2/indicators, answers each /v1/assets upload with the
 * status stored for the digit in its multipart "type" field, and records every /v2/commits body.
 * Each test stores a user profile in SPUtils, opens the activity, and picks a form through the
 * dialog. It then attaches media through posted SkillCameraEvents and onActivityResult, and checks
 * the commit JSON, the toasts and whether the activity finishes. The dispatcher reads the mutable
 * fields when each request arrives, so a test can change the server's answers between two submit
 * attempts.
 */
package com.allano.chori.android.activity.skillexam;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allano.chori.android.event.SkillCameraEvent;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.allano.chori.android.testsupport.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Submit a skill-exam work; device media go to /v1/assets per kind, then /v2/commits. */
@RunWith(RobolectricTestRunner.class)
public class UploadSkillActivityTest {
    /**
     * Test rule whose server receives the dispatcher below; idle() is called after each action so
     * pending responses get handled before assertions.
     */
    @Rule
    public Backend backend = new Backend();

    /** Status of /v1/assets per upload kind (1 image, 2 audio, 3 video) and of /v2/commits. */
    private final int[] status = {0, 200, 200, 200};
    /**
     * Body of every /v2/commits reply; the retry test shows that a code of 500 with a msg surfaces
     * that msg as a toast and keeps the activity open.
     */
    private String commitReply = "{\"code\":200}";
    /**
     * Incremented on the server's thread and read on the test thread, and it counts commits across
     * all submit attempts in a test.
     */
    private final AtomicInteger commits = new AtomicInteger();
    /**
     * Written by the dispatcher thread and read by the test, hence volatile; it holds only the
     * most recent commit.
     */
    private volatile String lastCommit;
    /**
     * Under subject "mu", selfDefinecfg lists the form titles, and open() confirms the dialog's
     * default choice, which the first test expects to be "Solo".
     */
    private volatile String indicators = "[{\"skill\":{\"mu\":{\"selfDefinecfg\":[{\"title\":\"Solo\"},{\"title\":\"Duet\"}]}}}]";

    @Before
    public void server() {
        // The commit's sId "s1", sinfo.number "007" and sinfo.school "a1" all come from this
        // stored profile.
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\",\"name\":\"Li\",\"sn\":\"007\",\"aId\":\"a1\",\"klass\":2}");
        backend.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                // Reads a clone of the body so the RecordedRequest's own buffer stays unconsumed.
                String body = request.getBody().clone().readUtf8();
                if (path.equals("/v2/indicators")) {
                    return new MockResponse().setBody(indicators);
                }
                if (path.equals("/v1/assets")) {
                    // Finds the header of the part named "type", then the blank line ending its
                    // headers; adding 4 skips that CRLFCRLF and lands on the first character of
                    // the value, for example '3' for a video.
                    int at = body.indexOf("\r\n\r\n", body.indexOf("name=\"type\"")) + 4;
                    // Only one digit is read, so kinds above 9 would be truncated.
                    int kind = body.charAt(at) - '0';
                    // the video answers last, after the other kinds have reported
                    return new MockResponse().setResponseCode(status[kind]).setBody("{\"url\":\"/u/" + kind + "\"}")
                            .setHeadersDelay(kind == 3 ? 300 : 0, TimeUnit.MILLISECONDS);
                }
                if (path.equals("/v2/commits")) {
                    commits.incrementAndGet();
                    lastCommit = body;
                    return new MockResponse().setBody(commitReply);
                }
                // Any other path gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * The subject extra "mu" selects the indicators entry, and eId and school_name reappear in the
     * commit; idle() lets the indicators request finish before the form dialog is opened and
     * confirmed.
     */
    private UploadSkillActivity open() throws Exception {
        UploadSkillActivity activity = Robolectric.buildActivity(UploadSkillActivity.class, new Intent()
                .putExtra("subject", "mu").putExtra("eId", "e1").putExtra("school_name", "No.1")).setup().get();
        backend.idle();
        activity.onViewClicked(activity.activityUploadSkillFormTv);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        return activity;
    }

    /**
     * Posts on the default EventBus the same event the camera screens send, carrying one path; the
     * tests then expect the matching media view to be visible.
     */
    private static void pick(String type, String path) {
        SkillCameraEvent event = new SkillCameraEvent();
        event.setType(type);
        event.setList(Collections.singletonList(path));
        EventBus.getDefault().post(event);
    }

    @Test
    public void submitsAWorkWithUploadedMedia() throws Exception {
        UploadSkillActivity activity = open();
        assertEquals("Solo", activity.activityUploadSkillFormTv.getText().toString());
        activity.onRightTextClick();
        // The first submit, with no name entered, must stop at the name toast; the second, with a
        // name but no media, stops at the upload-first toast.
        assertEquals("请输入作品名称", toast());
        activity.activityUploadSkillNameEt.setText("My song");
        activity.onRightTextClick();
        assertEquals("请先上传作品", toast());

        pick("image", "/img/p.jpg");
        assertEquals(View.VISIBLE, activity.activityUploadSkillImageGv.getVisibility());
        assertEquals(1, activity.activityUploadSkillImageGv.getAdapter().getCount());
        pick("video", "/storage/emulated/0/DCIM/v.mp4");
        assertEquals(View.VISIBLE, activity.activityUploadSkillVideoRl.getVisibility());
        // a clip recorded by SkillVoiceActivity lies under the external storage, as "/storage/..."
        activity.onActivityResult(1, 1, new Intent().putExtra("path", "/storage/emulated/0/Music/iArt/sing/temp.wav"));
        assertEquals(View.VISIBLE, activity.activityUploadSkillAudioRl.getVisibility());

        activity.onRightTextClick();
        backend.idle();
        assertEquals(1, commits.get());
        JSONObject body = new JSONObject(lastCommit);
        assertEquals("e1", body.getString("eId"));
        assertEquals("s1", body.getString("sId"));
        assertEquals("Solo", body.getString("c_type"));
        assertEquals("My song", body.getString("title"));
        JSONObject sinfo = body.getJSONObject("sinfo");
        assertEquals("007", sinfo.getString("number"));
        assertEquals("No.1", sinfo.getString("school_name"));
        assertEquals("a1", sinfo.getString("school"));
        JSONObject works = body.getJSONObject("works");
        // org.json escapes slashes as \/ in toString; the image keeps its local path, while audio
        // and video carry the URLs returned by the server.
        assertEquals("[\"\\/img\\/p.jpg\"]", works.getJSONArray("images").toString());
        assertEquals("[\"\\/u\\/2\"]", works.getJSONArray("audios").toString());
        assertEquals("[\"\\/u\\/3\"]", works.getJSONArray("videos").toString());
        assertEquals("上传成功", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensWhenTheSubjectHasNoFormsConfigured() throws Exception {
        indicators = "[{\"skill\":{\"mu\":{}}}]";
        UploadSkillActivity activity = Robolectric.buildActivity(UploadSkillActivity.class, new Intent()
                .putExtra("subject", "mu").putExtra("eId", "e1").putExtra("school_name", "No.1")).setup().get();
        backend.idle();
        assertFalse("the loading spinner closes", activity.isProgressShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedUploadHoldsTheCommitAndARetrySendsEachEntryOnce() throws Exception {
        UploadSkillActivity activity = open();
        activity.activityUploadSkillNameEt.setText("My song");
        pick("image", "/img/p.jpg");
        pick("video", "/storage/emulated/0/DCIM/v.mp4");
        activity.onActivityResult(1, 1, new Intent().putExtra("path", "/storage/emulated/0/Music/iArt/sing/temp.wav"));
        status[3] = 400;
        activity.onRightTextClick();
        backend.idle();
        assertEquals(0, commits.get());

        status[3] = 200;
        commitReply = "{\"code\":500,\"msg\":\"busy\"}";
        activity.onRightTextClick();
        backend.idle();
        assertEquals("busy", toast());
        assertFalse(activity.isFinishing());

        commitReply = "{\"code\":200}";
        activity.onRightTextClick();
        backend.idle();
        assertEquals(2, commits.get());
        JSONObject works = new JSONObject(lastCommit).getJSONObject("works");
        assertEquals(1, works.getJSONArray("images").length());
        assertEquals(1, works.getJSONArray("videos").length());
        assertEquals(1, works.getJSONArray("audios").length());
        assertTrue(activity.isFinishing());
    }
}
