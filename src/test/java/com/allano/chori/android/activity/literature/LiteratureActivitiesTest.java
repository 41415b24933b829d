/*
 * Robolectric tests for the school art-performance screens. They cover the paged list served by
 * the fake Backend rule, and the detail page built from a parcelled ArtListModel. They also cover
 * the class-members page the detail opens and a static demo grid. gala() builds one performance's
 * JSON. It is used both as a server reply and, parsed with fastjson, as an intent extra. Paging
 * follows a fixed pattern: answer the endpoint, drag the refresh layout, idle the backend, then
 * read the recorded request.
 */
package com.allano.chori.android.activity.literature;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.R;
import com.allano.chori.android.model.ArtListModel;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import okhttp3.HttpUrl;

import static com.allano.chori.android.activity.outside.AreaTestSupport.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School art performances, one performance, a class's members, the demo grid. */
@RunWith(RobolectricTestRunner.class)
public class LiteratureActivitiesTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Builds one performance with begin_time in milliseconds and type "mu". It has one class
     * group, grade 3 class 2, with a single member "Li".
     */
    private static String gala(long begin) {
        return "{\"_id\":\"a1\",\"title\":\"Gala\",\"c_name\":\"Ms Zhao\",\"type\":\"mu\",\"where\":\"Hall\",\"begin_time\":" + begin
                + ",\"end_time\":0,\"total_member\":1,\"members\":[{\"grade\":3,\"klass\":2,\"members\":[{\"name\":\"Li\"}]}],\"assets\":[]}";
    }

    @Test
    public void pagesThroughPerformancesAndOpensOne() throws Exception {
        backend.answer("/v2/artperformance", 200, "[" + gala(0) + "]");
        LiteratureListActivity list = Robolectric.setupActivity(LiteratureListActivity.class);
        backend.idle();
        HttpUrl first = backend.takeRequest("/v").getRequestUrl();
        // The first load asks for type "sId" at offset 0.
        assertEquals("sId", first.queryParameter("type"));
        assertEquals("0", first.queryParameter("offset"));
        assertEquals(1, list.literatureLv.getAdapter().getCount());

        backend.answer("/v2/artperformance", 200, "[{\"_id\":\"a2\",\"title\":\"Show\",\"type\":\"ar\"}]");
        // A negative drag pulls up to load more. The next offset is 20 even though the first page
        // held one row, and the new row is appended, so the count goes from 1 to 2.
        drag(list.activityRefreshLayout, -300);
        backend.idle();
        assertEquals("20", backend.takeRequest("/v").getRequestUrl().queryParameter("offset"));
        assertEquals(2, list.literatureLv.getAdapter().getCount());
        View row = list.literatureLv.getAdapter().getView(1, null, list.literatureLv);
        assertEquals("Show", ((TextView) row.findViewById(R.id.item_literature_title_tv)).getText().toString());

        // A positive drag refreshes from offset 0 and replaces the rows. The endpoint still
        // returns the "a2" reply, so the count falls back to 1 and that single row is "a2".
        drag(list.activityRefreshLayout, 300);
        backend.idle();
        assertEquals("0", backend.takeRequest("/v").getRequestUrl().queryParameter("offset"));
        assertEquals(1, list.literatureLv.getAdapter().getCount());

        shadowOf(list.literatureLv).performItemClick(0);
        // The clicked row is passed as the parcelable extra "actDetail". Because of the refresh it
        // holds "a2", not "a1".
        ArtListModel opened = shadowOf(list).getNextStartedActivity().getParcelableExtra("actDetail");
        assertEquals("a2", opened.get_id());
    }

    @Test
    public void showsAPerformanceItsClassesAndRefreshes() throws Exception {
        Calendar twoPm = Calendar.getInstance();
        // Only the date, hour and minute are set. Seconds and milliseconds keep the current time's
        // values, which the minute-level text ignores.
        twoPm.set(2026, Calendar.MARCH, 5, 14, 0);
        ArtListModel model = JSON.parseObject(gala(twoPm.getTimeInMillis()), ArtListModel.class);
        LiteratureDetailsActivity detail = Robolectric.buildActivity(LiteratureDetailsActivity.class,
                new Intent().putExtra("actDetail", model)).setup().get();
        assertEquals("Gala", detail.actDetTitleTv.getText().toString());
        // Type "mu" is shown as the label 音乐.
        assertEquals("音乐", detail.actDetType.getText().toString());
        assertEquals("2026年3月5日 14:00", detail.startTimeDetailTv.getText().toString());
        assertEquals("1人", detail.detNubTv.getText().toString());
        assertEquals(View.VISIBLE, detail.detailTv.getVisibility());
        // There is one child view per entry in the top-level "members" array, which here is the
        // single grade 3, class 2 group.
        assertEquals(1, detail.addStudentLl.getChildCount());
        View group = detail.addStudentLl.getChildAt(0);
        assertTrue(((TextView) group.findViewById(R.id.grade_tv)).getText().toString().endsWith("2班"));

        group.performClick();
        Intent students = shadowOf(detail).getNextStartedActivity();
        // The grade is passed as the string "3", although the JSON holds a number.
        assertEquals("3", students.getStringExtra("grade"));
        DetailClassStudentActivity classPage = Robolectric.buildActivity(DetailClassStudentActivity.class, students).setup().get();
        assertEquals("3年级2班", classPage.getTabTitle().getText().toString());
        assertEquals(1, classPage.studentNameGv.getAdapter().getCount());
        View cell = classPage.studentNameGv.getAdapter().getView(0, null, classPage.studentNameGv);
        assertEquals("Li", ((TextView) cell.findViewById(R.id.students_name_tv)).getText().toString());

        // The detail refresh fetches the performance by id, and its reply is wrapped in "data".
        // The list reply, by contrast, is a bare array.
        backend.answer("/v2/artperformance/a1", 200, "{\"data\":" + gala(0).replace("Gala", "Gala 2") + "}");
        drag(detail.activityRefreshLayout, 300);
        backend.idle();
        assertEquals("/v2/artperformance/a1", backend.takeRequest("/v").getPath());
        assertEquals("Gala 2", detail.actDetTitleTv.getText().toString());
    }

    @Test
    public void theDemoGridShowsTenLabels() {
        // This screen sends no request. Its grid always has 10 entries labelled "<index>-哈哈".
        ClassDetailsActivity activity = Robolectric.setupActivity(ClassDetailsActivity.class);
        assertEquals(10, activity.classGv.getAdapter().getCount());
        assertEquals("0-哈哈", activity.classGv.getAdapter().getItem(0));
    }
}
