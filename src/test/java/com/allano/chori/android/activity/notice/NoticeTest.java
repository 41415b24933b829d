/*
 * Covers the notice list and the notice detail screen against queued mock answers. The first test
 * goes from a list row to its detail. The clicked row's _id travels in the intent, the detail
 * screen requests that id and shows its title and subject, and a further list request is then
 * recorded. The second test checks the placeholder for an empty list. It also checks that a detail
 * answer with status 1 shows a toast and closes the screen.
 */
package com.allano.chori.android.activity.notice;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void readsANoticeFromTheList() throws Exception {
        backend.answer("/v2/users/notificationList", 200, "{\"code\":200,\"data\":[{\"_id\":\"n1\",\"title\":\"T\",\"subject\":\"mu\","
                + "\"c\":0,\"notifyStudents\":[]}]}");
        NoticeListActivity list = Robolectric.setupActivity(NoticeListActivity.class);
        backend.idle();
        ListView rows = list.findViewById(R.id.lv_data);
        // populateItems makes the ListView create its child views, so getChildAt(0) returns a row
        // without a layout pass.
        shadowOf(rows).populateItems();
        View row = rows.getChildAt(0);
        assertEquals("T", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_state).getVisibility());
        // The click hands over the row view and position 0; the intent it starts carries the
        // notice _id under id.
        rows.performItemClick(row, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("n1", open.getStringExtra("id"));

        backend.answer("/v2/users/notification", 200, "{\"code\":200,\"data\":{\"_id\":\"n1\",\"status\":0,\"title\":\"T\","
                + "\"subject\":\"ar\",\"name\":\"Teacher\",\"notifyStudents\":[]}}");
        // The detail screen is built from the same intent the list started, so the id extra
        // reaches it unchanged.
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        backend.idle();
        // The prefix ends with a question mark so it cannot match the list request, whose path
        // also starts with /v2/users/notification.
        assertEquals("/v2/users/notification?id=n1", backend.takeRequest("/v2/users/notification?").getPath());
        assertEquals("T", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The subject shown comes from the detail data, ar, not from the list row's mu, and it is
        // a single character.
        assertEquals("美", ((TextView) detail.findViewById(R.id.tv_subject)).getText().toString());
        assertNotNull("the list reloads", backend.takeRequest("/v2/users/notificationList"));
    }

    @Test
    public void aWithdrawnNoticeClosesAndAnEmptyListShowsThePlaceholder() throws Exception {
        backend.answer("/v2/users/notificationList", 200, "{\"code\":200,\"data\":[]}");
        NoticeListActivity list = Robolectric.setupActivity(NoticeListActivity.class);
        backend.idle();
        // An empty data array makes the list show the no-data image.
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_no_data).getVisibility());

        // Status 1 is the case the detail screen treats as withdrawn: it shows a toast and
        // finishes instead of showing the notice.
        backend.answer("/v2/users/notification", 200, "{\"code\":200,\"data\":{\"_id\":\"n1\",\"status\":1,\"notifyStudents\":[]}}");
        // A bare intent holding only the id is enough; no list screen is involved.
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent().putExtra("id", "n1")).setup().get();
        backend.idle();
        assertEquals("通知已被撤回！", Backend.toast());
        assertTrue(detail.isFinishing());
    }
}
