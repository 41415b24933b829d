/*
 * Robolectric tests that drive the exercise screen through its real views. Each test builds the
 * activity from a JSON array of questions, picks options in the option list and moves with the
 * next and previous buttons. It then checks the JSON body that hand-in posts to the Backend rule
 * and the summary screen that is started afterwards. A question's next button stays disabled until
 * it is answered, and on the last question pressing next leads to the hand-in dialog.
 */
package com.allano.chori.android.activity.exercise;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.utils.CDNUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.allano.chori.android.activity.exercise.ExamTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The answer sheet, choice questions, hand-in and the summary.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
    /**
     * JUnit creates a new instance of the test class for every test method, so each test gets its
     * own Backend. Replies queued on it with answer and requests read back through handIn or
     * posted do not leak between tests.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Holds two questions. q1 is a single choice with one image, two text options and key option
     * 0. q2 is a judge question keyed 1. The first test relies on q1's image being shown and on q2
     * being last, so that the next button shows the complete label there.
     */
    private static final String TWO = "[{\"_id\":\"q1\",\"type\":\"single\",\"question\":{\"text\":\"A?\",\"images\":[\"/a.png\"]},"
            + "\"o1\":[{\"type\":\"text\",\"text\":\"x\"},{\"type\":\"text\",\"text\":\"y\"}],\"answer\":[0]},"
            + "{\"_id\":\"q2\",\"type\":\"judge\",\"question\":{\"text\":\"B?\"},\"answer\":[1]}]";

    /**
     * Fetches the row view from the adapter rather than from the list's laid-out children, so the
     * click works whether or not the list has measured its rows. The row number is passed both as
     * position and as id.
     */
    private static void pick(ExerciseActivity activity, int row) {
        ListView list = activity.findViewById(R.id.lv_option_display);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static String text(ExerciseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void movesBetweenQuestionsAndKeepsTheAnswers() {
        // The title joins the one-based index and the question text, so q1 shows "1. A?".
        ExerciseActivity activity = open(TWO);
        TextView title = activity.findViewById(R.id.sv_choice_title).findViewById(R.id.tv_exercise_text);
        assertEquals("1. A?", title.getText().toString());
        assertTrue(activity.findViewById(R.id.question_image_iv3).isShown());
        assertEquals("(10分)", text(activity, R.id.tv_question_score));
        // Nothing is chosen yet, so the sheet must not let the student move on.
        assertFalse(activity.findViewById(R.id.btn_exercise_next).isEnabled());

        pick(activity, 0);
        assertTrue(activity.findViewById(R.id.btn_exercise_next).isEnabled());
        // On the last of two questions the next button shows complete_test instead of its usual
        // label.
        next(activity);
        assertEquals("2", text(activity, R.id.tv_current_index));
        assertEquals(activity.getString(R.string.complete_test), text(activity, R.id.btn_exercise_next));
        assertTrue(activity.findViewById(R.id.btn_exercise_pre).isEnabled());

        // Going back rebuilds q1's option list from the stored answer, so row 0's checkbox must
        // come back checked.
        click(activity.findViewById(R.id.btn_exercise_pre));
        ListView list = activity.findViewById(R.id.lv_option_display);
        assertTrue(((android.widget.CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_choice)).isChecked());

        // Back with answers in progress does not finish at once. A confirm dialog warns that
        // answers are not saved, and only yes finishes the activity.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.will_not_save_answer),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        clickDialog(R.id.yes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void draggingTheAudioBarBeforePlayingKeepsTheClipPlayable() {
        // Registers a 3000 ms clip under the exact CDN URL the question will request, with no
        // preparation delay. The end-time label should then read 00:03 after play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CDNUtils.getCdnUrl("/a.mp3")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ExerciseActivity activity = open("[{\"_id\":\"q1\",\"type\":\"single\",\"question\":{\"text\":\"A?\",\"audios\":[\"/a.mp3\"]},"
                + "\"o1\":[{\"type\":\"text\",\"text\":\"x\"},{\"type\":\"text\",\"text\":\"y\"}],\"answer\":[0]}]");
        View title = activity.findViewById(R.id.sv_choice_title);
        SeekBar sb = title.findViewById(R.id.music_sb);
        // Fires the release of the seek bar before anything has played. This is the case under
        // test: play must still load the clip afterwards.
        shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb);
        click(title.findViewById(R.id.music_play_iv));
        assertEquals("the clip still loads and plays", "00:03", ((TextView) title.findViewById(R.id.end_time_tv)).getText().toString());
    }

    @Test
    public void handsInTheChoicesAndShowsTheSummary() throws Exception {
        // q1's key is option 1, so picking row 1 is right. q2 is a judge question keyed 1.
        ExerciseActivity activity = open("[{\"_id\":\"q1\",\"type\":\"single\",\"difficulty\":5,\"question\":{\"text\":\"A?\"},"
                + "\"o1\":[{\"type\":\"text\",\"text\":\"x\"},{\"type\":\"text\",\"text\":\"y\"}],\"answer\":[1]},"
                + "{\"_id\":\"q2\",\"type\":\"judge\",\"question\":{\"text\":\"B?\"},\"answer\":[1]}]");
        pick(activity, 1);
        next(activity);
        pick(activity, 0);   // 正确
        // Each question is expected to weigh 10, so two right answers give 20 of 20 and no
        // mistakes.
        JSONObject body = handIn(activity, backend);
        assertEquals(20, body.getInt("score"));
        assertEquals(20, body.getInt("total_score"));
        assertEquals(2, body.getInt("qc"));
        assertEquals(0, body.getInt("mc"));
        assertEquals(10, body.getJSONObject("commits").getJSONObject("q1").getInt("score"));
        assertEquals("1", body.getJSONObject("sinfo").getString("klass"));
        assertEquals("e1", body.getString("eId"));

        // After hand-in the sheet starts ExerciseShowResultActivity and finishes itself. The
        // summary is then built from that same intent.
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseShowResultActivity.class.getName(), summary.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        ExerciseShowResultActivity result = org.robolectric.Robolectric.buildActivity(ExerciseShowResultActivity.class, summary).setup().get();
        // the summary reads the annotated questions back from exercise.txt in the background
        for (int i = 0; i < 500 && ((TextView) result.findViewById(R.id.exercise_result_number)).getText().length() == 0; i++) {
            // Polls up to 500 times at 20 ms, about 10 s of real time. Idling the main looper
            // between sleeps delivers whatever the background read posts back, and the loop stops
            // once the count label has text.
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals("共2题", ((TextView) result.findViewById(R.id.exercise_result_number)).getText().toString());
        assertEquals("20", ((TextView) result.findViewById(R.id.exercise_show_result_score_tv)).getText().toString());
        assertEquals("总分：20", ((TextView) result.findViewById(R.id.exercise_show_result_total_score_tv)).getText().toString());
    }

    @Test
    public void aWrongChoiceGoesToTheNotebook() throws Exception {
        ExerciseActivity activity = open("[{\"_id\":\"q1\",\"type\":\"single\",\"difficulty\":5,\"question\":{\"text\":\"A?\"},"
                + "\"o1\":[{\"type\":\"text\",\"text\":\"x\"},{\"type\":\"text\",\"text\":\"y\"}],\"answer\":[1]}]");
        // Row 0 is wrong against key 1. Both replies are queued before next, because on the only
        // question next leads straight to the hand-in dialog.
        pick(activity, 0);
        backend.answer("/v2/commits", 200, "{}").answer("/v2/mistakes", 200, "{}");
        next(activity);
        clickDialog(R.id.yes);
        backend.idle();
        // The two posted bodies are read back by path. A wrong choice sends q1's id to the
        // mistakes endpoint and scores 0 in the commit.
        java.util.Map<String, JSONObject> posted = posted(backend, 2);
        JSONObject wrong = posted.get("/v2/mistakes");
        assertEquals("q1", wrong.getJSONArray("qIds").getString(0));
        assertEquals(0, posted.get("/v2/commits").getInt("score"));
        assertEquals(1, posted.get("/v2/commits").getInt("mc"));
    }
}
