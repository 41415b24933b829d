/*
 * Opens the personal achievement screen against a canned transcript and indicator setting, then
 * checks the score, its progress bar and the attendance figures; the English qualifier fixes the
 * locale used for the formatted text.
 */
package com.allano.chori.android.activity.report;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.exercise.ExamTestSupport;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The personal achievement report of the current term.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class PersonalAchievementActivityTest {
    @Rule
    public Backend backend = new Backend();

    private static String text(PersonalAchievementActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheScoresOfTheTerm() throws Exception {
        SPUtils.getInstance().put("user_info", ExamTestSupport.USER);
        // Attendance comes from checkin and uncheckin: 18 attended out of 18 + 2 = 20 gives
        // "18/20", and 18 / 20 gives 90.0%; the indicator setting lists checkin under the course
        // mode of subject mu.
        backend.answer("/v2/students/transcript", 200, "{\"grade\":3,\"name\":\"N\",\"detail\":[{\"grade\":3,\"term\":1,\"subject\":\"mu\","
                + "\"finalscore\":\"87.5\",\"checkin\":18,\"uncheckin\":2,\"normalexam\":[],\"finalexam\":[],\"skillexam\":[]}]}")
                .answer("/v2/indicators", 200, "[{\"setting\":{\"mu\":{\"p_mode\":{\"course\":[\"checkin\"]}}}}]");
        PersonalAchievementActivity activity = Robolectric.setupActivity(PersonalAchievementActivity.class);
        backend.idle();
        assertEquals("87.5", text(activity, R.id.personal_achievement_score_tv));
        // The score string 87.5 is shown unchanged, while the progress bar holds only the whole
        // part, 87.
        assertEquals(87, ((ProgressBar) activity.findViewById(R.id.personal_achievement_score_pg)).getProgress());
        assertEquals("18/20", text(activity, R.id.personal_achievement_attendance_count_tv));
        assertEquals("90.0%", text(activity, R.id.personal_achievement_attendance_rate_tv));
    }
}
