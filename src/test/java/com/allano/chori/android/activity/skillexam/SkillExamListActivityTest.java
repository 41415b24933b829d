/*
 * Covers the skill-exam list, its history page and the info screen of one exam. The list query
 * takes grade and class from the saved user info and a scene type chosen by tab. A row opens the
 * info screen, which loads my submission and passes it on to the upload screen. A status of 2 or a
 * scene-type exam changes how the confirm row is shown.
 */
package com.allano.chori.android.activity.skillexam;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;

import static com.allano.chori.android.testsupport.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The skill-exam list, its history page and an exam's rules with my submission. */
@RunWith(RobolectricTestRunner.class)
public class SkillExamListActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * One noscene exam in status 1 with zero time bounds; the tests edit this text with replace to
     * get other types and statuses.
     */
    private static final String EXAM = "{\"_id\":\"e1\",\"title\":\"Sing\",\"type\":\"noscene\",\"grade\":3,\"subject\":\"mu\","
            + "\"skillStatus\":1,\"t0\":0,\"t1\":0,\"owner_name\":\"Wang\",\"schoolName\":\"No.1\",\"notice\":\"Bring a score\"}";

    @Test
    public void listsExamsPagesAndOpensTheHistory() throws Exception {
        SPUtils.getInstance().put("user_info", "{\"grade\":3,\"klass\":2,\"aId\":\"a1\"}");
        // Opening the list clears this flag, which is checked after the first load.
        SPUtils.getInstance().put("SP_SHOW_SKILL_EXAM", true);
        backend.answer("/v2/skillExams", 200, "{\"code\":200,\"data\":[" + EXAM + "]}");
        SkillExamListActivity activity = Robolectric.setupActivity(SkillExamListActivity.class);
        backend.idle();
        // The first recorded request is the list query: the first tab asks for scene exams from
        // offset 0, even though the canned exam itself is noscene.
        HttpUrl url = backend.takeRequest("/v").getRequestUrl();
        assertEquals("3", url.queryParameter("grade"));
        assertEquals("2", url.queryParameter("klass"));
        assertEquals("scene", url.queryParameter("type"));
        assertEquals("0", url.queryParameter("offset"));
        assertFalse(SPUtils.getInstance().getBoolean("SP_SHOW_SKILL_EXAM"));
        assertEquals(1, activity.activitySkillExamDataLv.getAdapter().getCount());
        View row = activity.activitySkillExamDataLv.getAdapter().getView(0, null, activity.activitySkillExamDataLv);
        assertEquals("Sing", ((TextView) row.findViewById(R.id.item_skill_exam_title_tv)).getText().toString());
        // Status 1 is shown as the in-progress label, and grade 3 is written out as a grade name.
        assertEquals("考试中", ((TextView) row.findViewById(R.id.item_skill_exam_type_tv)).getText().toString());
        assertEquals("年级：三年级", ((TextView) row.findViewById(R.id.item_skill_exam_grade_tv)).getText().toString());

        // After the other tab switches the type to noscene, a reply with code 500 shows its msg as
        // a toast and leaves the list empty.
        backend.answer("/v2/skillExams", 200, "{\"code\":500,\"msg\":\"closed\"}");
        activity.activitySkillExamLongTv.performClick();
        backend.idle();
        url = backend.takeRequest("/v").getRequestUrl();
        assertEquals("noscene", url.queryParameter("type"));
        assertEquals("closed", toast());
        assertEquals(0, activity.activitySkillExamDataLv.getAdapter().getCount());

        activity.getRightText().performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkillExamHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history screen is built from the captured intent so its title is set up as in the
        // app.
        SkillExamHistoryActivity page = Robolectric.buildActivity(SkillExamHistoryActivity.class, history).setup().get();
        assertEquals("历史考核", page.getTabTitle().getText().toString());
    }

    @Test
    public void aRowOpensTheRulesAndMySubmission() throws Exception {
        backend.answer("/v2/skillExams", 200, "{\"code\":200,\"data\":[" + EXAM + "]}");
        backend.answer("/v2/commits", 200, "[{\"c_type\":\"Solo\",\"title\":\"T\",\"works\":{\"images\":[\"/i.jpg\"]}}]");
        SkillExamListActivity list = Robolectric.setupActivity(SkillExamListActivity.class);
        backend.idle();
        shadowOf(list.activitySkillExamDataLv).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        SkillExamInfoActivity info = Robolectric.buildActivity(SkillExamInfoActivity.class, open).setup().get();
        backend.idle();
        // The first request is the exam list; the second, sent by the info screen, asks for my
        // commits on exam e1.
        backend.takeRequest("/v");
        HttpUrl url = backend.takeRequest("/v").getRequestUrl();
        assertEquals("/v2/commits", url.encodedPath());
        assertEquals("e1", url.queryParameter("eId"));
        assertEquals("Bring a score", info.skillExamInfoTextTv.getText().toString());
        assertEquals(View.VISIBLE, info.skillExamInfoConfirmRl.getVisibility());
        // An existing commit turns the confirm label into the edit text, and clicking it hands the
        // exam id, subject, school and commit JSON to the upload screen.
        assertEquals("修改", info.skillExamInfoConfirmTv.getText().toString());

        info.skillExamInfoConfirmTv.performClick();
        Intent upload = shadowOf(info).getNextStartedActivity();
        assertEquals(UploadSkillActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("e1", upload.getStringExtra("eId"));
        assertEquals("mu", upload.getStringExtra("subject"));
        assertEquals("No.1", upload.getStringExtra("school_name"));
        assertEquals("Solo", new JSONObject(upload.getStringExtra("data")).getString("c_type"));
    }

    @Test
    public void anExamNotStartedGreysTheConfirmRow() {
        SkillExamInfoActivity info = Robolectric.buildActivity(SkillExamInfoActivity.class, new Intent()
                .putExtra("data", EXAM.replace("\"skillStatus\":1", "\"skillStatus\":2"))).setup().get();
        assertEquals(View.VISIBLE, info.skillExamInfoConfirmRl.getVisibility());
        assertFalse(info.skillExamInfoConfirmTv.isEnabled());
        SkillExamInfoActivity scene = Robolectric.buildActivity(SkillExamInfoActivity.class, new Intent()
                .putExtra("data", EXAM.replace("noscene", "scene"))).setup().get();
        assertEquals(View.GONE, scene.skillExamInfoConfirmRl.getVisibility());
        assertTrue(scene.skillExamInfoLocateTv.getText().toString().startsWith("地点"));
    }
}
