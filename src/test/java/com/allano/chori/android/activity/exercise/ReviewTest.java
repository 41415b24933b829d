/*
 * Drives the exercise review screens under Robolectric with canned server answers. Three tests
 * write a question list to the exercise file and open ExerciseResultDetailActivity on its first
 * entry, then read the title, the scores or the drawn items. The fourth test follows the history
 * path from end to end. HistoryEvalutionActivity lists the exam, its unit row starts
 * EvalutionDetailActivity, and that screen's attempt row starts the detail screen with a commit
 * id, which loads its questions and answers from the server. Answers are queued before each screen
 * is built, and the looper or backend is drained before any view is read.
 */
package com.allano.chori.android.activity.exercise;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.utils.StorgeExerciseDataUtils;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reviewing an answered question, the history of evaluations and their attempts.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    /**
     * Serves the canned replies that tests register by path with answer; idle lets the screens
     * take in those replies before assertions run.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Reads a TextView by id from the whole activity; it throws if the id is missing or the view
     * is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 500 rounds of 10 ms, about five seconds, draining the main looper each
     * round, and stops as soon as the view shows any text. On timeout it returns quietly, so the
     * caller's assertions report the failure.
     */
    private static void waitFor(android.app.Activity activity, int id) throws InterruptedException {
        for (int i = 0; i < 500 && text(activity, id).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The summary's annotated questions saved, then the first one opened from the summary. */
    private static ExerciseResultDetailActivity review(String questions) throws InterruptedException {
        // The detail screen opened with this "from" value takes its questions from the stored
        // file, so the write has to finish before the activity is built.
        StorgeExerciseDataUtils.storgeExerciseData2File(questions, "exercise.txt");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseResultDetailActivity.class)
                .putExtra("from", "ExerciseShowResultActivity").putExtra("position", 0);
        ExerciseResultDetailActivity activity = Robolectric.buildActivity(ExerciseResultDetailActivity.class, intent).setup().get();
        // The score fills in only after the questions are loaded, so this waits until that view is
        // non-empty before any test reads it.
        waitFor(activity, R.id.tv_question_get_score);
        return activity;
    }

    @Test
    public void reviewsAQuestionFromTheSummary() throws Exception {
        // A single-choice question whose given answer [1] matches the key [1], with a commit score
        // of 10.
        ExerciseResultDetailActivity activity = review("[{\"_id\":\"q1\",\"type\":\"single\",\"difficulty\":5,\"question\":{\"text\":\"A?\"},"
                + "\"o1\":[{\"type\":\"text\",\"text\":\"x\"},{\"type\":\"text\",\"text\":\"y\"}],\"answer\":[1],"
                + "\"commits\":{\"answer\":[1],\"children\":0,\"score\":10}}]");
        // The title view nests its own text view, and the number "1. " is put in front of the
        // question text.
        assertEquals("1. A?", ((TextView) activity.findViewById(R.id.sv_choice_title).findViewById(R.id.tv_exercise_text)).getText().toString());
        assertEquals("10", text(activity, R.id.tv_question_get_score));
        assertEquals("10", text(activity, R.id.tv_question_total_score));
    }

    @Test
    public void reviewsAPairWhoseLastRightItemHasNoText() throws Exception {
        // The second right-hand option has a type but no "text" key, and only pair 0 was answered
        // in the commit.
        ExerciseResultDetailActivity activity = review("[{\"_id\":\"q1\",\"type\":\"pair\",\"difficulty\":5,\"question\":{\"text\":\"P\"},"
                + "\"o1\":[{\"type\":\"text\",\"text\":\"a\"},{\"type\":\"text\",\"text\":\"b\"}],"
                + "\"o2\":[{\"type\":\"text\",\"text\":\"x\"},{\"type\":\"text\"}],\"answer\":{\"0\":0,\"1\":1},"
                + "\"commits\":{\"answer\":{\"0\":0},\"children\":0,\"score\":5}}]");
        ViewGroup items = activity.findViewById(R.id.draw_line_layout);
        // Two left items plus the single right item with text give 3 children; the option without
        // text adds none.
        assertEquals("both left items and the one right item", 3, items.getChildCount());
    }

    @Test
    public void aGapQuestionWithoutAnswerKeyIsWorthNoPoints() throws Exception {
        // The "answer" key is null although the commit holds a filled gap.
        ExerciseResultDetailActivity activity = review("[{\"_id\":\"q1\",\"type\":\"gapfilling\",\"difficulty\":5,\"question\":{\"text\":\"G\"},"
                + "\"o1\":[{\"text\":\"I $ it\",\"pos\":[7]}],\"answer\":null,"
                + "\"commits\":{\"answer\":[{\"7\":\"re\"}],\"children\":0,\"score\":0}}]");
        // Without an answer key the total is 0, while the single-choice question in the first test
        // shows 10.
        assertEquals("0", text(activity, R.id.tv_question_total_score));
    }

    @Test
    public void opensAnAttemptFromTheHistory() throws Exception {
        // The stored user supplies the grade and term that the history screen opens by default.
        SPUtils.getInstance().put("user_info", ExamTestSupport.USER);
        // The groups reply names grade 3, term 1 and unit 2. The unit list gives exam e1 two
        // commits: c1 scored 8 in 75 s, and c2 scored 10 in 60 s.
        backend.answer("/v2/exams/group", 200, "[[[{\"grade\":3,\"term\":1,\"unit\":2,\"textbook\":\"tb\",\"year\":2020}]]]")
                .answer("/v2/exams", 200, "[{\"_id\":\"e1\",\"t0\":1600000000000,\"t1\":1600003600000}]")
                .answer("/v2/commits/unitList", 200, "{\"code\":200,\"data\":{\"e1\":[{\"_id\":\"c1\",\"c\":1,\"score\":8,\"time_cost\":75},"
                        + "{\"_id\":\"c2\",\"c\":2,\"score\":10,\"time_cost\":60}]}}");
        HistoryEvalutionActivity history = Robolectric.buildActivity(HistoryEvalutionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryEvalutionActivity.class).putExtra("subject", "mu")).setup().get();
        // Drains the replies the history screen requested on creation, so the list is filled
        // before it is read.
        backend.idle();
        ExpandableListView groups = history.findViewById(R.id.activity_history_evalution_elv);
        assertTrue("the student's own grade and term open", groups.isGroupExpanded(0));
        groups.performItemClick(null, 1, 0);   // row 1: the unit under group 0
        backend.idle();
        // The unit row starts the attempts screen. That intent is reused unchanged as the input
        // for building EvalutionDetailActivity.
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertNotNull(detail);

        // Queued before the attempts screen is built. An empty question list is enough for the
        // header and the attempt rows.
        backend.answer("/v2/exams/questions", 200, "{\"eId\":\"e1\",\"questions\":[],\"unit\":2,\"textbook\":\"tb\",\"grade\":3,\"subject\":\"mu\"}");
        EvalutionDetailActivity attempts = Robolectric.buildActivity(EvalutionDetailActivity.class, detail).setup().get();
        backend.idle();
        ExpandableListView list = attempts.findViewById(R.id.activity_evalution_detail_elv);
        // The header is child 0 of group 0, and it is rendered straight from the adapter without
        // being laid out in the list.
        View header = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // the exam can be taken again from its header
        header.findViewById(R.id.item_evalution_detail_header_detail).performClick();
        assertEquals(ExerciseActivity.class.getName(), shadowOf(attempts).getNextStartedActivity().getComponent().getClassName());
        // The header shows 2 attempts, a best score of 10 (c2), a lowest of 8 (c1), and times
        // formatted as minutes and seconds: 75 s gives 1分钟15秒 and 60 s gives 1分钟0秒.
        assertEquals("2", ((TextView) header.findViewById(R.id.item_evalution_detail_header_num)).getText().toString());
        assertEquals("10", ((TextView) header.findViewById(R.id.item_evalution_detail_header_max_num)).getText().toString());
        assertEquals("8", ((TextView) header.findViewById(R.id.item_evalution_detail_header_min_num)).getText().toString());
        assertEquals("1分钟15秒", ((TextView) header.findViewById(R.id.item_evalution_detail_header_max_time)).getText().toString());
        assertEquals("1分钟0秒", ((TextView) header.findViewById(R.id.item_evalution_detail_header_min_time)).getText().toString());

        list.performItemClick(null, 2, 0);     // group row, header row, first attempt
        Intent review = shadowOf(attempts).getNextStartedActivity();
        assertEquals(ExerciseResultDetailActivity.class.getName(), review.getComponent().getClassName());
        // The attempt row passes only the commit id; the detail screen fetches everything else
        // itself.
        assertEquals("c1", review.getStringExtra("commits_id"));

        // the attempt is loaded from its commit: the exam's questions and the answers given
        backend.answer("/v2/commits/c1", 200, "{\"structures\":[{\"question\":{\"_id\":\"q1\",\"type\":\"judge\",\"difficulty\":5,"
                + "\"question\":{\"text\":\"B?\"},\"answer\":[1]}}],\"commits\":{\"q1\":{\"answer\":[0],\"children\":0,\"score\":0}}}");
        // Built from the very intent the attempts screen started, so it has the commit id but not
        // the "from" extra the summary path sets.
        ExerciseResultDetailActivity activity = Robolectric.buildActivity(ExerciseResultDetailActivity.class, review).setup().get();
        backend.idle();
        assertEquals("0", text(activity, R.id.tv_question_get_score));
        // The total of 10 is not in the commit JSON, which carries only the score 0 for the
        // unanswered-right judge question.
        assertEquals("10", text(activity, R.id.tv_question_total_score));
    }
}
