/*
 * Checks the task answer flow: the upload dialog's text icon opens UploadAudioActivity, and that
 * screen posts the typed answer to /v2/taskcommits. The helper start() does the shared setup: it
 * stores the user, passes the task and p ids, types "abc" and taps the publish button. Each test
 * first scripts the /v2/taskcommits answer, then calls start(), then backend.idle(), so the
 * request and its callback have run before the asserts. A 200 answer closes the screen, and a 500
 * answer keeps it open and shows a toast.
 */
package com.allano.chori.android.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.view.dialog.TaskDetailWindowDialog;
import com.blankj.utilcode.util.SPUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "upload material" dialog and its text / voice-note answer screen. */
@RunWith(RobolectricTestRunner.class)
public class UploadAudioActivityTest {
    /**
     * The rule gives the scripted server answers, the top activity, the request log and the last
     * toast that every test below uses.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The user JSON is stored before the activity is built, so it is already in place when setup
     * runs. The request is only queued by the tap, and callers must idle the backend to send it.
     */
    private UploadAudioActivity start() {
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\",\"aId\":\"a1\",\"grade\":3,\"klass\":2}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadAudioActivity.class)
                .putExtra("tId", "t1").putExtra("pId", "p1");
        UploadAudioActivity activity = Robolectric.buildActivity(UploadAudioActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.upload_audio_et)).setText("abc");
        activity.findViewById(R.id.title_right_text).performClick();
        return activity;
    }

    @Test
    public void dialogTextIconOpensTheAnswerScreen() {
        // The dialog needs a live activity as its context, so the rule's top activity is used.
        TaskDetailWindowDialog dialog = new TaskDetailWindowDialog(backend.topActivity, 0);
        dialog.initData("t1", "p1");
        dialog.show();
        dialog.findViewById(R.id.popupwindow_text_iv).performClick();
        // Reading the next started intent also removes it from the shadow's queue.
        Intent next = shadowOf(backend.topActivity).getNextStartedActivity();
        assertEquals(UploadAudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", next.getStringExtra("tId"));
        // The dialog must dismiss itself once it has launched the answer screen.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void publishesTheText() throws Exception {
        // The answer is registered before start(), because the publish tap inside start() is what
        // sends the request.
        backend.answer("/v2/taskcommits", 200, "{}");
        UploadAudioActivity activity = start();
        backend.idle();
        // The body carries the typed text as "info" and both ids copied from the intent extras.
        JSONObject body = new JSONObject(backend.takeRequest().getBody().readUtf8());
        assertEquals("abc", body.getString("info"));
        assertEquals("t1", body.getString("tId"));
        assertEquals("p1", body.getString("pId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedCommitKeepsTheScreen() throws Exception {
        // A server failure must leave the screen open so the answer is not lost, and the
        // issue_fail toast tells the user why.
        backend.answer("/v2/taskcommits", 500, "{}");
        UploadAudioActivity activity = start();
        backend.idle();
        assertEquals(activity.getString(R.string.issue_fail), Backend.toast());
        assertFalse(activity.isFinishing());
    }
}
