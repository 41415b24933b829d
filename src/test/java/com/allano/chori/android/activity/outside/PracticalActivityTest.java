/*
 * Covers the practice activity list and its detail screen. The list sends two requests, joined
 * with join=1 and then not joined with join=0, and merges the results under header rows. A row
 * click passes its id, its join flag and its times to the detail screen. Joining there sends a PUT
 * after a confirmation and disables the button, and going back makes the list reload both parts.
 * When both requests answer empty, only the headers are left and the empty image shows.
 */
package com.allano.chori.android.activity.outside;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Practice activities, joined ones first; joining one from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PracticalActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void listsJoinedThenOpenActivitiesAndJoinsOne() throws Exception {
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\",\"aId\":\"a1\"}");
        // A dispatcher replaces the canned answers so that one path can answer differently
        // depending on its join parameter.
        backend.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The join PUT is matched first because its path has no join parameter and would
                // otherwise receive a list body.
                if (request.getPath().startsWith("/v2/competitions/c2/join")) {
                    return new MockResponse().setBody("{}");
                }
                // A request with join=1 gets the joined activity c1; every other request gets the
                // open activity c2.
                boolean joined = "1".equals(request.getRequestUrl().queryParameter("join"));
                return new MockResponse().setBody(joined ? "[{\"_id\":\"c1\",\"title\":\"Museum\",\"who\":\"City\",\"starttime\":1000,\"endtime\":2000}]"
                        : "[{\"_id\":\"c2\",\"title\":\"Farm\",\"where\":\"Village\",\"regtime\":3000}]");
            }
        });
        PracticalActivity list = Robolectric.setupActivity(PracticalActivity.class);
        backend.idle();
        // The joined list is requested before the open list.
        assertEquals("/v2/competitions?aId=a1&sId=s1&join=1&expire=0", backend.takeRequest("/v").getPath());
        assertEquals("/v2/competitions?aId=a1&sId=s1&join=0&expire=0", backend.takeRequest("/v").getPath());
        // The four rows are a header, c1, a second header, and c2, so position 2 is the second
        // header.
        assertEquals(4, list.practical_lv.getAdapter().getCount());
        View header = list.practical_lv.getAdapter().getView(2, null, list.practical_lv);
        assertEquals("未参加", ((TextView) header.findViewById(R.id.item_practical_header_tv)).getText().toString());

        // Position 1 is c1 from the joined part, so its intent carries join 1 and its starttime.
        shadowOf(list.practical_lv).performItemClick(1);
        Intent joined = shadowOf(list).getNextStartedActivity();
        assertEquals("c1", joined.getStringExtra("id"));
        assertEquals(1, joined.getIntExtra("join", -1));
        assertEquals(1000L, joined.getLongExtra("starttime", 0));
        // Position 3 is c2 from the open part, so its intent carries join 0.
        shadowOf(list.practical_lv).performItemClick(3);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(0, open.getIntExtra("join", -1));

        ActivityController<PracticeDetailActivity> controller = Robolectric.buildActivity(PracticeDetailActivity.class, open).setup();
        PracticeDetailActivity detail = controller.get();
        // The address comes from the open row's where field, passed through the intent.
        assertEquals("Village", detail.tv_practice_address.getText().toString());
        assertTrue(detail.btn_enroll.isEnabled());
        // The enroll button asks for confirmation; only the dialog's yes button sends the join.
        detail.btn_enroll.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        backend.idle();
        RecordedRequest join = backend.takeRequest("/v");
        assertEquals("PUT", join.getMethod());
        assertEquals("/v2/competitions/c2/join", join.getPath());
        // After a successful join the button is disabled and shows new text.
        assertFalse(detail.btn_enroll.isEnabled());
        assertEquals("已参加", detail.btn_enroll.getText().toString());

        detail.onBackPressed();
        // the list on screen is told at once that the reload emptied the rows it shows
        assertEquals(list.practical_lv.getAdapter().getCount(), list.practical_lv.getCount());
        // The reload asks for the joined activities again and then for the open ones, in that
        // order.
        backend.idle();
        assertTrue(backend.takeRequest("/v").getPath().contains("join=1"));
        assertTrue(backend.takeRequest("/v").getPath().contains("join=0"));
    }

    @Test
    public void onlyHeadersShowTheEmptyImage() throws Exception {
        // Both list requests get an empty array, so only the two headers would remain; the screen
        // treats this as empty.
        backend.answer("/v2/competitions", 200, "[]");
        PracticalActivity list = Robolectric.setupActivity(PracticalActivity.class);
        backend.idle();
        assertEquals(View.VISIBLE, list.practical_iv.getVisibility());
        assertEquals(View.GONE, list.practical_lv.getVisibility());
    }
}
