/*
 * Robolectric tests for pairing, gap-filling, suite and melody-creation questions. Each test
 * answers on the sheet by clicking views or setting text, and checks that the next button follows
 * whether the question is answered. It then reads the commits that hand-in posts to the Backend
 * rule. The melody test also drives the creation page through its JavaScript bridge object and
 * checks that the snapshot it returns comes back to the sheet.
 */
package com.allano.chori.android.activity.exercise;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.allano.chori.android.activity.exercise.ExamTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Pairing, gap filling, suite and melody creation, each answered on the sheet and
 * handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest {
    @Rule
    public Backend backend = new Backend();

    private static View nextButton(ExerciseActivity activity) {
        return activity.findViewById(R.id.btn_exercise_next);
    }

    @Test
    public void pairsByDrawingLines() throws Exception {
        // The key maps a left index to a right index, here a to y and b to x.
        String pair = "{\"_id\":\"%s\",\"type\":\"pair\",\"difficulty\":5,\"question\":{\"text\":\"P\"},"
                + "\"o1\":[{\"type\":\"text\",\"text\":\"a\"},{\"type\":\"text\",\"text\":\"b\"}],"
                + "\"o2\":[{\"type\":\"text\",\"text\":\"x\"},{\"type\":\"text\",\"text\":\"y\"}],\"answer\":{\"0\":1,\"1\":0}}";
        ExerciseActivity activity = open("[" + String.format(pair, "p1") + "," + String.format(pair, "p2") + "]");
        ViewGroup items = activity.findViewById(R.id.draw_line_layout);
        // children alternate left row i, right row i: left0, right0, left1, right1
        click(items.getChildAt(0));
        click(items.getChildAt(3));
        assertFalse(nextButton(activity).isEnabled());
        // Left 1 to right 0 completes both pairs as keyed, and p1 scores 10.
        click(items.getChildAt(2));
        click(items.getChildAt(1));
        assertTrue(nextButton(activity).isEnabled());
        next(activity);

        items = activity.findViewById(R.id.draw_line_layout);
        // On p2 the straight pairs, 0 to 0 and 1 to 1, both miss the key and score 0.
        click(items.getChildAt(0));
        click(items.getChildAt(1));
        click(items.getChildAt(2));
        click(items.getChildAt(3));
        JSONObject commits = handIn(activity, backend).getJSONObject("commits");
        assertEquals(10, commits.getJSONObject("p1").getInt("score"));
        assertEquals(0, commits.getJSONObject("p2").getInt("score"));
    }

    /**
     * The EditTexts are returned in depth-first child order, so index 0 is the first gap in the
     * text.
     */
    private static List<EditText> gaps(ExerciseActivity activity) {
        List<EditText> edits = new ArrayList<>();
        collect(activity.findViewById(R.id.ll_gap), edits);
        return edits;
    }

    /**
     * EditText is tested first. An EditText is not a ViewGroup, so the recursion only descends
     * into containers.
     */
    private static void collect(View view, List<EditText> edits) {
        if (view instanceof EditText) {
            edits.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), edits);
            }
        }
    }

    /**
     * Two gaps marked by $ at positions 7 and 8. Gap 7 accepts do or re, and gap 8's answer is the
     * second format argument.
     */
    private static final String GAP = "{\"_id\":\"%s\",\"type\":\"gapfilling\",\"difficulty\":5,\"question\":{\"text\":\"G\"},"
            + "\"o1\":[{\"text\":\"I $ it $\",\"pos\":[7,8]}],\"answer\":[{\"7\":\"do,re\",\"8\":\"%s\"}]}";

    @Test
    public void fillsGapsAndScoresEachGap() throws Exception {
        ExerciseActivity activity = open("[" + String.format(GAP, "g1", "mi") + "," + String.format(GAP, "g2", "mi") + "]");
        List<EditText> edits = gaps(activity);
        assertEquals(2, edits.size());
        edits.get(0).setText("re");
        assertFalse(nextButton(activity).isEnabled());
        // Surrounding spaces are expected not to matter, since " mi " later scores as right.
        edits.get(1).setText(" mi ");
        assertTrue(nextButton(activity).isEnabled());
        next(activity);
        edits = gaps(activity);
        edits.get(0).setText("re");
        // One of the two gaps is right, so g2 gets half of 10.
        edits.get(1).setText("fa");
        JSONObject body = handIn(activity, backend);
        assertEquals(10, body.getJSONObject("commits").getJSONObject("g1").getInt("score"));
        assertEquals(5, body.getJSONObject("commits").getJSONObject("g2").getInt("score"));
        assertEquals(1, body.getInt("mc"));
    }

    @Test
    public void anEmptiedGapLeavesTheQuestionUnanswered() {
        ExerciseActivity activity = open("[" + String.format(GAP, "g1", "mi") + "," + String.format(GAP, "g2", "mi") + "]");
        List<EditText> edits = gaps(activity);
        edits.get(0).setText("re");
        edits.get(1).setText("mi");
        next(activity);
        edits = gaps(activity);
        edits.get(0).setText("re");
        edits.get(1).setText("mi");
        // Clearing a filled gap has to undo the answer. After leaving and coming back, next is
        // disabled again.
        edits.get(1).setText("");
        click(activity.findViewById(R.id.btn_exercise_pre));
        next(activity);
        assertFalse(nextButton(activity).isEnabled());
    }

    @Test
    public void aGapMissingFromTheKeyStopsTheHandIn() throws Exception {
        // The key has no entry for position 8. Hand-in then stops with a toast before any commit
        // request is sent.
        ExerciseActivity activity = open("[{\"_id\":\"g1\",\"type\":\"gapfilling\",\"question\":{\"text\":\"G\"},"
                + "\"o1\":[{\"text\":\"I $ it $\",\"pos\":[7,8]}],\"answer\":[{\"7\":\"re\"}]}]");
        List<EditText> edits = gaps(activity);
        edits.get(0).setText("re");
        edits.get(1).setText("mi");
        backend.answer("/v2/commits", 200, "{}");
        next(activity);
        clickDialog(R.id.yes);
        backend.idle();
        assertEquals("提交错误，重新答题", Backend.toast());
        // A null result is taken to mean that no request reached that path.
        assertNull(backend.takeRequest("/v2/commits"));
    }

    @Test
    public void answersEveryChildOfASuite() throws Exception {
        // A suite holding a single-choice child keyed 0 and a judge child keyed 0. Both children
        // must be answered before next is enabled.
        ExerciseActivity activity = open("[{\"_id\":\"s1\",\"type\":\"suite\",\"difficulty\":5,\"question\":{\"text\":\"S\"},\"answer\":[],"
                + "\"children\":[{\"_id\":\"c1\",\"type\":\"single\",\"question\":{\"text\":\"one\"},"
                + "\"o1\":[{\"type\":\"text\",\"text\":\"x\"},{\"type\":\"text\",\"text\":\"y\"}],\"answer\":[0]},"
                + "{\"_id\":\"c2\",\"type\":\"judge\",\"question\":{\"text\":\"two\"},\"answer\":[0]}]}]");
        ListView suite = activity.findViewById(R.id.lv_suite_display);
        click(option(suite, 0, 0));
        assertFalse(nextButton(activity).isEnabled());
        // Row 1 of the judge child is the 错误 answer, which is stored as 0 and so matches the key.
        click(option(suite, 1, 1));   // 错误 is stored as 0
        assertTrue(nextButton(activity).isEnabled());
        JSONObject commits = handIn(activity, backend).getJSONObject("commits");
        assertEquals(10, commits.getJSONObject("s1").getInt("score"));
        assertEquals(1, commits.getJSONObject("c1").getInt("score"));
        assertEquals(1, commits.getJSONObject("c2").getInt("children"));
    }

    /**
     * Builds the suite's row for the given child through the adapter. It returns that row's option
     * view at the given position inside ll_suite_options.
     */
    private static View option(ListView suite, int child, int row) {
        View childRow = suite.getAdapter().getView(child, null, suite);
        return ((LinearLayout) childRow.findViewById(R.id.ll_suite_options)).getChildAt(row);
    }

    @Test
    public void aMelodyComesBackFromTheCreationPage() throws Exception {
        ExerciseActivity activity = open("[{\"_id\":\"m1\",\"type\":\"melody\",\"question\":{\"text\":\"M\"},"
                + "\"o1\":[{\"url\":\"/stave.png\"}],\"o2\":[{\"url\":\"/simple.png\"}]}]");
        // The creation page gets its setup as a JSON string extra, here with mode 1 and isFirst
        // true.
        click(activity.findViewById(R.id.btn_into_create_exercise));
        Intent create = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        JSONObject inf = new JSONObject(create.getStringExtra("createExerciseInf"));
        assertEquals(1, inf.getInt("mode"));
        assertTrue(inf.getBoolean("isFirst"));

        // the page (played here through its "edu" bridge) hands the answer back and closes
        CreateExerciseWebviewActivity web = org.robolectric.Robolectric.buildActivity(CreateExerciseWebviewActivity.class, create).setup().get();
        // An inner-class instance is made directly, so the bridge methods can be called as the
        // page's script would call them.
        CreateExerciseWebviewActivity.Android2WebviewInteractive edu = web.new Android2WebviewInteractive();
        assertEquals("m1", new JSONObject(edu.edu_getExerciseInf()).getString("_id"));
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        // The result JSON carries the snapshot as a PNG data URL. Handing it back finishes the web
        // page.
        edu.edu_setExerciseResult(0, "melody", "{\"snapshotUrl1\":\"" + png + "\"}");
        assertTrue(web.isFinishing());
        // Idling delivers the returned result to the sheet, which then counts the melody as
        // answered.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(nextButton(activity).isEnabled());
        // the picture opens large: the snapshot's bytes in the picture pager
        click(activity.findViewById(R.id.iv_create_pic));
        Intent large = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        com.allano.chori.android.activity.pictureviewer.ImagePagerActivity pager = org.robolectric.Robolectric.buildActivity(
                com.allano.chori.android.activity.pictureviewer.ImagePagerActivity.class, large).setup().get();
        assertEquals(1, ((android.support.v4.view.ViewPager) pager.findViewById(R.id.vp_image_pager)).getAdapter().getCount());
        JSONObject body = handIn(activity, backend);
        JSONObject commit = body.getJSONObject("commits").getJSONObject("m1");
        // Per the assertions, the melody is handed in with score 0 and its answer as a JSON string
        // rather than an object, so the test parses it again.
        assertEquals(0, commit.getInt("score"));
        assertEquals(png, new JSONObject(commit.getString("answer")).getString("snapshotUrl1"));
        assertEquals(0, body.getInt("total_score"));
    }
}
