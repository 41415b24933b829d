/*
 * Covers the student's own outside-activity list. It checks a paged request by sId, and rows that
 * show their review state and open the edit form with the row's bean. It also checks that pulling
 * up loads the next page of 20, and that an UpdateOutside event reloads from offset 0. The second
 * test checks that an empty answer swaps the list for a panel whose button opens the create form.
 */
package com.allano.chori.android.activity.outside;

import android.content.Intent;
import android.view.View;

import com.allano.chori.android.R;
import com.allano.chori.android.bean.ActivitiesDisplayItemBean;
import com.allano.chori.android.event.UpdateOutside;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.allano.chori.android.activity.outside.AreaTestSupport.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My outside activities, paged from /v2/moments/listBySId; a row opens the edit form. */
@RunWith(RobolectricTestRunner.class)
public class MyOutsideActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Before
    public void user() {
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\"}");
    }

    @Test
    public void listsMomentsReloadsOnUpdateAndOpensARowForEditing() throws Exception {
        // checked 1 with passed 0 marks a moment that was refused; its row shows a fixed label
        // followed by the reason.
        backend.answer("/v2/moments/listBySId", 200, "{\"code\":200,\"data\":[{\"_id\":\"m1\",\"content\":\"Concert\",\"subject\":\"mu\",\"when\":0,"
                + "\"checked\":1,\"passed\":0,\"reason\":[\"blurry\"],\"comments\":[{\"name\":\"T\",\"comment\":\"good\"}],\"assets\":[{\"url\":\"/a.jpg\"}]}]}");
        MyOutsideActivity activity = Robolectric.setupActivity(MyOutsideActivity.class);
        backend.idle();
        // The first page asks for limit 20 at offset 0.
        assertEquals("/v2/moments/listBySId?sId=s1&limit=20&offset=0", backend.takeRequest("/v").getPath());
        assertEquals(View.VISIBLE, activity.school_lv.getVisibility());
        assertEquals(1, activity.school_lv.getAdapter().getCount());
        assertEquals("发布活动", activity.getRightText().getText().toString());

        View row = activity.school_lv.getAdapter().getView(0, null, activity.school_lv);
        assertEquals("未通过：blurry", ((android.widget.TextView) row.findViewById(R.id.item_activity_display_state_tv)).getText().toString());
        row.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateAlbumActivity.class.getName(), edit.getComponent().getClassName());
        // The bean's activitiesId holds the row's JSON _id.
        assertEquals("m1", ((ActivitiesDisplayItemBean) edit.getSerializableExtra("data")).activitiesId);

        // A drag of -300 pulls up, which loads more. The same canned answer serves again, so the
        // second page repeats m1 and the count grows to 2.
        drag((View) activity.refreshLayout, -300);
        backend.idle();
        // The next offset is the old offset plus the limit: 0 + 20 = 20.
        assertTrue(backend.takeRequest("/v").getPath().endsWith("offset=20"));
        assertEquals(2, activity.school_lv.getAdapter().getCount());

        // Posting UpdateOutside makes the screen reload from offset 0 and replace the rows rather
        // than append to them.
        EventBus.getDefault().post(new UpdateOutside());
        backend.idle();
        assertTrue(backend.takeRequest("/v").getPath().endsWith("offset=0"));
        assertEquals(1, activity.school_lv.getAdapter().getCount());
    }

    @Test
    public void anEmptyListShowsTheCreatePanel() throws Exception {
        backend.answer("/v2/moments/listBySId", 200, "{\"code\":200,\"data\":[]}");
        MyOutsideActivity activity = Robolectric.setupActivity(MyOutsideActivity.class);
        backend.idle();
        assertEquals(View.VISIBLE, activity.school_no_album.getVisibility());
        assertEquals(View.GONE, activity.school_lv.getVisibility());
        activity.school_add_album_tv.performClick();
        assertEquals(CreateAlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
