/*
 * Drives the mistake notebook screen under Robolectric against the Backend rule's mock server. A
 * user and the external storage permission are set up, the grouped mistakes answer is queued, and
 * then the activity is built with the subject extra. After the backend idles, the test checks the
 * request path, that the first group is expanded, and the first child row. It then clicks flat
 * list positions to check the toast for a unit with no records, and that the review launch writes
 * the unit's mistakes to a file on external storage.
 */
package com.allano.chori.android.activity.notebook;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.exercise.ExamTestSupport;
import com.allano.chori.android.activity.exercise.ExerciseResultDetailActivity;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SPUtils;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wrong-question notebook opens a unit's mistakes for review.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongQuestionActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void opensTheMistakesOfAUnit() throws Exception {
        // The user is stored before the activity is built, because the request the activity sends
        // at startup already carries an sId.
        SPUtils.getInstance().put("user_info", ExamTestSupport.USER);
        // The permission is granted because clicking a unit writes exercise.txt under the first SD
        // card path, and the test reads that file back at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The outer array holds one group whose two children are units: the first has records m1
        // and m2, the second is empty. With group 0 expanded, flat position 0 is the group header,
        // 1 is unit U1 and 2 is the empty unit.
        backend.answer("/v2/mistakes/group", 200, "[[[{\"_id\":\"m1\",\"grade\":3,\"term\":1,\"unitName\":\"U1\",\"question\":{\"_id\":\"q1\",\"type\":\"single\"}},"
                + "{\"_id\":\"m2\",\"grade\":3,\"term\":1,\"unitName\":\"U1\",\"question\":{\"_id\":\"q2\",\"type\":\"judge\"}}],[]]]");
        WrongQuestionActivity activity = Robolectric.buildActivity(WrongQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WrongQuestionActivity.class).putExtra("subject", "mu")).setup().get();
        backend.idle();
        assertEquals("/v2/mistakes/group?sId=s1&subject=mu", backend.takeRequest("/v2/mistakes/group").getPath());
        ExpandableListView list = activity.findViewById(R.id.activity_wrong_question_elv);
        assertTrue(list.isGroupExpanded(0));
        // The child view is asked from the adapter directly, so the row is inflated without a
        // layout pass of the list.
        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("U1", ((TextView) child.findViewById(R.id.item_wrong_question_children_tv)).getText().toString());
        // The count label shows 2 because unit U1 carries two records.
        assertEquals("共2题", ((TextView) child.findViewById(R.id.item_wrong_question_children_number)).getText().toString());

        // Position 2 is the second child of group 0, the unit with no records.
        list.performItemClick(null, 2, 0);     // a unit without records
        assertEquals(activity.getString(R.string.no_wrong_question), Backend.toast());
        list.performItemClick(null, 1, 0);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseResultDetailActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("WrongQuestionActivity", review.getStringExtra("from"));
        // The records of the clicked unit are stored in server order, and each one carries its
        // mistake _id as errorId.
        JSONArray stored = new JSONArray(FileIOUtils.readFile2String(SDCardUtils.getSDCardPaths().get(0) + "/iArt/temp/exercise.txt"));
        assertEquals(2, stored.length());
        assertEquals("m1", stored.getJSONObject(0).getString("errorId"));
        assertEquals("m2", stored.getJSONObject(1).getString("errorId"));
    }
}
