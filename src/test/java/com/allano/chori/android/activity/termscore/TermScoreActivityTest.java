/*
 * Builds TermScoreActivity from a cached user whose points for subject "mu" hold one term's unit
 * and exam scores. It checks that the two progress bars and the total chart reflect those scores.
 * It then checks that tapping the rule chart opens ScoreRuleActivity, and that this screen builds
 * from the intent it was given.
 */
package com.allano.chori.android.activity.termscore;

import android.content.Intent;
import android.widget.ProgressBar;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.view.chart.CircleChartView;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The term score report from the cached points, and the way to its score rule.
 */
@RunWith(RobolectricTestRunner.class)
public class TermScoreActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void showsTheTermScoreAndItsRule() {
        // The points map is nested subject → grade → term, and its leaf is itself a JSON string
        // holding unit 20 and exam 15. The schedule entry uses the same subject, grade and term.
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\",\"grade\":3,\"klass\":1,\"schedules\":[{\"subject\":\"mu\",\"grade\":3,\"term\":1,\"termEnd\":1}],"
                + "\"points\":{\"mu\":{\"3\":{\"1\":\"{\\\"unit\\\":20,\\\"exam\\\":15}\"}}}}");
        // The value 1 equals the term key "1" used in the points above.
        SPUtils.getInstance().put("user_thrm_code", 1);
        TermScoreActivity activity = Robolectric.buildActivity(TermScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TermScoreActivity.class).putExtra("subject", "mu")).setup().get();
        ProgressBar unit = activity.findViewById(R.id.term_score_pb_1);
        ProgressBar exam = activity.findViewById(R.id.term_score_pb_2);
        // The unit bar runs to 30 and the exam bar to 20. The total is 20 + 15 = 35, shown with
        // two decimals as "35.00".
        assertEquals(30, unit.getMax());
        assertEquals(20, unit.getProgress());
        assertEquals(20, exam.getMax());
        assertEquals(15, exam.getProgress());
        CircleChartView total = activity.findViewById(R.id.term_score_total_ccv);
        // The first centre-text line is the subject label and the second is the total.
        assertEquals("MUSIC", total.getCenterText().get(0).getContent());
        assertEquals("35.00", total.getCenterText().get(1).getContent());

        activity.findViewById(R.id.term_score_rule_ccv).performClick();
        Intent rule = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreRuleActivity.class.getName(), rule.getComponent().getClassName());
        // Running setup is the whole check: the rule screen must build from the intent the report
        // passed it without throwing.
        Robolectric.buildActivity(ScoreRuleActivity.class, rule).setup();
    }
}
