/*
 * Tests TaskListActivity and HistotyTaskListActivity. setUp stores the user, current term 1 and
 * teaching material that map subject "mu" at grade 3 to textbook "tb". The current-term screen
 * loads units from /v2/lessons and tasks from /v2/taskspublish, groups the tasks under their
 * units, and opens TaskDetailDisplayActivity after marking a task as read. The history screen
 * loads /v2/taskspublish/termgroup and lists tasks from other terms under grade headers.
 */
package com.allano.chori.android.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.bean.HistoryTaskBean;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** This term's tasks by unit, history tasks of other terms. */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Before
    public void setUp() {
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\",\"aId\":\"a1\",\"grade\":3,\"klass\":2}");
        // Term code 1 selects the "1" key in the material below and the term=1 query parameter,
        // and the history screen drops tasks of this term.
        SPUtils.getInstance().put("user_thrm_code", 1);
        // The value under the subject key is itself a JSON string, hence the double escaping;
        // grade 3, term "1" yields textbook "tb", and subject "ar" has no entry.
        SPUtils.getInstance().put("user_teaching_material_code",
                "[{\"year\":2024,\"mu\":\"[{\\\"grade\\\":3,\\\"1\\\":{\\\"textbook\\\":\\\"tb\\\"}}]\"}]");
    }

    private static Intent intent(Class<?> cls, String subject) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("subject", subject);
    }

    @Test
    public void listsTheUnitsTasksAndOpensOne() throws Exception {
        backend.answer("/v2/lessons", 200, "[{\"i\":1,\"name\":\"U1\"},{\"i\":2,\"name\":\"U2\"}]")
                .answer("/v2/taskspublish", 200, "[{\"unit\":1,\"id\":\"p1\",\"tId\":\"t1\",\"title\":\"T\",\"type\":1,\"marked\":false}]")
                .answer("/v2/taskspublish/p1/marked", 200, "{}");
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class, intent(TaskListActivity.class, "mu")).setup().get();
        backend.idle();
        // Lessons are requested first, by textbook, and the tasks request follows with grade,
        // term, aId, year, klass and textbook.
        assertEquals("/v2/lessons?textbook=tb", backend.takeRequest().getPath());
        assertEquals("/v2/taskspublish?grade=3&term=1&aId=a1&year=2024&klass=2&textbook=tb", backend.takeRequest().getPath());

        assertEquals(View.VISIBLE, activity.activity_task_lv.getVisibility());
        // Group 0 (U1, unit 1) is expanded and holds task T; U2 gets no children because no task
        // has unit 2.
        assertTrue(activity.activity_task_lv.isGroupExpanded(0));
        ExpandableListAdapter adapter = activity.activity_task_lv.getExpandableListAdapter();
        assertEquals(0, adapter.getChildrenCount(1));
        View child = adapter.getChildView(0, 0, true, null, activity.activity_task_lv);
        assertEquals("T", ((TextView) child.findViewById(R.id.item_task_children_name)).getText());
        // The "new" badge shows because the task's marked flag is false.
        assertEquals(View.VISIBLE, child.findViewById(R.id.item_task_children_new).getVisibility());

        // Flat position 1 is the first child of the expanded group 0, whose header takes position
        // 0.
        activity.activity_task_lv.performItemClick(child, 1, 0);
        backend.idle();
        // Opening the task first POSTs to /v2/taskspublish/p1/marked.
        assertEquals("POST", backend.takeRequest().getMethod());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailDisplayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", next.getStringExtra("tid"));
        assertEquals("p1", next.getStringExtra("pid"));
        assertEquals("TaskListActivity", next.getStringExtra("fromPager"));
    }

    @Test
    public void withoutTextbookShowsThePlaceholder() {
        // Subject "ar" has no teaching material, so the placeholder with the rw_art_empty drawable
        // shows.
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class, intent(TaskListActivity.class, "ar")).setup().get();
        assertEquals(View.VISIBLE, activity.activity_task_rl.getVisibility());
        assertEquals(R.drawable.rw_art_empty, shadowOf(activity.emptyView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void historyShowsOtherTermsUnderGradeHeaders() throws Exception {
        // Of three entries, only the term-2 task with a textbook survives: the term-1 entry
        // matches the current term and the last has no textbook.
        backend.answer("/v2/taskspublish/termgroup", 200, "[[[{\"textbook\":\"x\",\"term\":2,\"grade\":3,\"title\":\"T\",\"_id\":\"p\",\"tId\":\"t\"},"
                + "{\"textbook\":\"x\",\"term\":1,\"grade\":3,\"title\":\"same term\"},{\"term\":2,\"title\":\"no textbook\"}]]]");
        HistotyTaskListActivity activity = Robolectric.buildActivity(HistotyTaskListActivity.class,
                intent(HistotyTaskListActivity.class, "mu")).setup().get();
        backend.idle();
        assertEquals("/v2/taskspublish/termgroup?aId=a1&gtc=3&subject=mu&klass=2", backend.takeRequest().getPath());

        ListAdapter adapter = activity.lv_pinned_section.getAdapter();
        // One grade header plus that one task.
        assertEquals(2, adapter.getCount());
        // The header uses GRADES_ARRAY at index grade minus 1, here 2 for grade 3, followed by the
        // term-2 suffix.
        assertEquals(Constants.GRADES_ARRAY[2] + "下", ((HistoryTaskBean) adapter.getItem(0)).getGradeInf());
        assertNotNull(adapter.getView(1, null, activity.lv_pinned_section));
        assertEquals(View.VISIBLE, activity.lv_pinned_section.getVisibility());

        // Position 1 is the task row, and the detail screen gets its tId "t" and this screen's
        // name as fromPager.
        activity.lv_pinned_section.performItemClick(new View(activity), 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("HistotyTaskListActivity", next.getStringExtra("fromPager"));
        assertEquals("t", next.getStringExtra("tid"));
    }
}
