/*
 * Checks how the hand-in scores multiple-choice items and what it sends afterwards, driving a real
 * exercise screen through the shared exam helpers. Each test opens an exercise from a JSON list of
 * items, taps option rows, moves on with next and confirms the final dialog. The Backend rule
 * queues the server's replies and records the requests, so the tests can read the posted bodies or
 * show that nothing was sent.
 */
package com.allano.chori.android.utils;

import android.content.Intent;
import android.widget.ListView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.exercise.ExerciseActivity;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.allano.chori.android.activity.exercise.ExamTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scoring rules of the hand-in: partial credit of multiple choice, which items count as
 * mistakes and go to the notebook, and the offline ("isDefault") hand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CountScoreUtilsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Item template: the first %s is the _id and the second is an optional "difficulty" field with
     * its trailing comma, or an empty string. Every item has three text options, and its keys are
     * rows 0 and 2.
     */
    private static final String MULTI = "{\"_id\":\"%s\",\"type\":\"multi\",%s\"question\":{\"text\":\"M\"},"
            + "\"o1\":[{\"type\":\"text\",\"text\":\"a\"},{\"type\":\"text\",\"text\":\"b\"},{\"type\":\"text\",\"text\":\"c\"}],\"answer\":[0,2]}";

    /**
     * Each row is clicked in the order given, and a click toggles that row. getView is called with
     * no view to reuse, so every click gets a newly built row view.
     */
    private static void pick(ExerciseActivity activity, int... rows) {
        ListView list = activity.findViewById(R.id.lv_option_display);
        for (int row : rows) {
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        }
    }

    @Test
    public void multipleChoiceEarnsPartOfItsScore() throws Exception {
        String d5 = "\"difficulty\":5,";
        ExerciseActivity activity = open("[" + String.format(MULTI, "q1", d5) + "," + String.format(MULTI, "q2", d5) + ","
                + String.format(MULTI, "q3", d5) + "," + String.format(MULTI, "q4", "") + "]");
        pick(activity, 0);
        pick(activity, 0);                 // unticking the only pick leaves no answer
        assertFalse(activity.findViewById(R.id.btn_exercise_next).isEnabled());
        pick(activity, 0, 2);
        next(activity);
        pick(activity, 0, 1);              // one right, one wrong: 5 for the right pick
        next(activity);
        pick(activity, 0, 1, 2);           // more picks than keys: nothing
        next(activity);
        // Row 1 is ticked here and unticked by the next call, so q4 ends with row 0 alone: a right
        // pick that falls one short of the keys.
        pick(activity, 1);
        pick(activity, 1, 0);              // fewer picks, all right (difficulty defaults to 5)
        // Both replies are queued before the last next, which is the step that leads to the
        // hand-in and its two posts.
        backend.answer("/v2/commits", 200, "{}").answer("/v2/mistakes", 200, "{}");
        next(activity);
        clickDialog(R.id.yes);
        backend.idle();
        // the mistakes go to the notebook beside the commit (in either order)
        java.util.Map<String, JSONObject> posted = posted(backend, 2);
        JSONArray ids = posted.get("/v2/mistakes").getJSONArray("qIds");
        JSONObject body = posted.get("/v2/commits");
        JSONObject commits = body.getJSONObject("commits");
        assertEquals(10, commits.getJSONObject("q1").getInt("score"));
        assertEquals(5, commits.getJSONObject("q2").getInt("score"));
        assertEquals(0, commits.getJSONObject("q3").getInt("score"));
        assertEquals(5, commits.getJSONObject("q4").getInt("score"));
        // Worked sum: the item scores are 10 + 5 + 0 + 5 = 20. The total is four items at 10 each,
        // 40, and this includes q4 with no difficulty given.
        assertEquals(20, body.getInt("score"));
        assertEquals(40, body.getInt("total_score"));
        // q2, q3 and q4 are the items that are not fully right. That makes 3, which is also the
        // number of ids sent to the notebook.
        assertEquals(3, body.getInt("mc"));
        assertEquals(3, ids.length());
        assertTrue(ids.toString().contains("q4"));
    }

    @Test
    public void anOfflineExerciseIsNotSent() throws Exception {
        ExerciseActivity activity = open("[" + String.format(MULTI, "q1", "") + "]");
        // The flag is set after the screen is open, before the hand-in. Row 1 is not a key, so the
        // summary's score is 0.
        SPUtils.getInstance().put("isDefault", true);
        pick(activity, 1);
        next(activity);
        clickDialog(R.id.yes);
        backend.idle();
        assertNull(backend.takeRequest());
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertTrue(summary.getBooleanExtra("isCloseErrorBook", false));
        assertEquals(0, new JSONObject(summary.getStringExtra("json")).getInt("score"));
    }

    @Test
    public void nothingIsSentWithoutASignedInStudent() throws Exception {
        ExerciseActivity activity = open("[" + String.format(MULTI, "q1", "") + "]");
        // A user_info that holds only an _id means no request is sent and no summary screen is
        // started.
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\"}");
        pick(activity, 0, 2);
        next(activity);
        clickDialog(R.id.yes);
        backend.idle();
        assertNull(backend.takeRequest());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
