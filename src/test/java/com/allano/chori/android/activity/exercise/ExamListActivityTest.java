/*
 * Checks that the unit exam list loads the exams for the signed-in student and opens one. The user
 * JSON stored under user_info matches the sId, grade and klass sent in the list query, and the
 * subject comes from the intent extra. Tapping a row fetches that exam's questions, and the
 * exercise screen starts after a microphone probe that runs off the main thread, so the test polls
 * for the started intent. Finally it checks that the exam's unit is stored in SPUtils and that
 * isDefault is cleared.
 */
package com.allano.chori.android.activity.exercise;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unit exam list opens an exam once the microphone answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamListActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void listsTheExamsAndOpensOne() throws Exception {
        SPUtils.getInstance().put("user_info", ExamTestSupport.USER);
        backend.answer("/v2/exams/unitExamsList", 200,
                "[{\"_id\":\"e1\",\"title\":\"U1\",\"t0\":1600000000000,\"t1\":1600003600000,\"commitStatus\":0}]");
        ExamListActivity activity = Robolectric.buildActivity(ExamListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamListActivity.class).putExtra("subject", "mu")).setup().get();
        backend.idle();
        String query = backend.takeRequest("/v2/exams/unitExamsList").getRequestUrl().query();
        // Each expected parameter is checked as a substring, so their order in the query does not
        // matter.
        for (String param : new String[]{"sId=s1", "type=unit", "grade=3", "klass=1", "limit=20", "offset=0", "term=1", "subject=mu"}) {
            assertTrue(param, query.contains(param));
        }
        ListView list = activity.findViewById(R.id.lv_exerices_list);
        // Calling getView with a null convertView builds the row straight from the adapter, with
        // no layout pass needed; commitStatus 0 shows as 未完成.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("U1", ((TextView) row.findViewById(R.id.exam_title_tv)).getText().toString());
        assertEquals("未完成", ((TextView) row.findViewById(R.id.complete_click)).getText().toString());

        // The questions answer is registered before the tap, and its unit of 2 is the value later
        // found under exerciseUnit.
        backend.answer("/v2/exams/questions", 200, "{\"eId\":\"e1\",\"questions\":[{\"_id\":\"q1\",\"type\":\"single\","
                + "\"question\":{\"text\":\"A?\"},\"o1\":[],\"answer\":[0]}],\"unit\":2,\"textbook\":\"tb\",\"grade\":3,\"subject\":\"mu\"}");
        list.performItemClick(row, 0, 0);
        backend.idle();
        // The questions request names type unit, the subject mu and the exam id e1.
        assertEquals("/v2/exams/questions?type=unit&subject=mu&_id=e1", backend.takeRequest("/v2/exams/questions").getPath());
        // the microphone probe starts the exercise from the recorder's thread
        Intent next = null;
        // Polls up to 300 times, 10 ms apart (about 3 seconds), running posted main-looper tasks
        // each time until the exercise screen's intent appears.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ExerciseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e1", next.getStringExtra("eId"));
        assertEquals(2, SPUtils.getInstance().getInt("exerciseUnit"));
        assertFalse(SPUtils.getInstance().getBoolean("isDefault", true));
    }
}
