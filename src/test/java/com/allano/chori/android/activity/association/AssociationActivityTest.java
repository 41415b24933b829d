/*
 * Opens the page of club T1 through Clubs.open and checks what the signed-in user U1 sees. The
 * joinType and member list given to Clubs.team decide the outcome. With U1 a member, the action
 * and right icons show and the join icon hides. With joinType 2 and U1 absent, both the join and
 * action icons hide. With joinType 1 and U1 absent, joining sends a PUT and refetches the team.
 * Leaving goes through the right icon's popup and a confirmation dialog and ends in a DELETE.
 */
package com.allano.chori.android.activity.association;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.adapter.AssociationMemberAdapterV2;
import com.allano.chori.android.model.Association;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.support.v7.widget.RecyclerView;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open a club's page, its profile, its roster, leave it, join it. */
@RunWith(RobolectricTestRunner.class)
public class AssociationActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aMemberSeesTheHeaderTheActionIconAndFourTabs() throws Exception {
        AssociationActivity page = Clubs.open(backend, Clubs.team(1, Clubs.ME), "[]");

        assertEquals("Choir", page.association_header_tv.getText().toString());
        assertTrue(page.association_header_num.getText().toString().endsWith("3"));
        assertEquals(View.VISIBLE, page.activity_association_action_iv.getVisibility());
        // U1 is already among the members, so the join icon stays hidden.
        assertEquals(View.GONE, page.activity_association_join_iv.getVisibility());
        assertEquals(View.VISIBLE, page.getRightIcon().getVisibility());
        assertEquals(4, page.activity_association_vp.getAdapter().getCount());
    }

    @Test
    public void profileAndRosterTabsShowTheClub() throws Exception {
        // joinType 2, with an officer and a pupil as members and U1 not among them.
        AssociationActivity page = Clubs.open(backend, Clubs.team(2, Clubs.OFFICER + "," + Clubs.PUPIL), "[]");

        // Clubs.click idles the main looper after clicking, so ButterKnife's debounce lets the
        // next tab click through.
        Clubs.click(page.association_header_introduce_tv);
        TextView join = page.findViewById(R.id.fragment_club_briefing_join_tv);
        EditText name = page.findViewById(R.id.fragment_club_briefing_name_et);
        // With joinType 2 the profile tab shows the teacher-only join notice, and the name field
        // is read-only.
        assertEquals("仅支持教师添加", join.getText().toString());
        assertEquals("Choir", name.getText().toString());
        assertFalse(name.isEnabled());

        Clubs.click(page.association_header_member_tv);
        RecyclerView roster = page.findViewById(R.id.flv_member);
        AssociationMemberAdapterV2 adapter = (AssociationMemberAdapterV2) roster.getAdapter();
        assertEquals(3, adapter.getData().size());
        // The two members yield three roster rows. Their item types must read 2, 1, 3 in that
        // order, and the last row is the pupil with sn S2.
        int[] types = new int[3];
        for (int i = 0; i < 3; i++) {
            types[i] = adapter.getData().get(i).getItemType();
        }
        assertEquals("[2, 1, 3]", java.util.Arrays.toString(types));
        assertEquals("S2", ((Association.MembersBean) adapter.getData().get(2)).getSn());
    }

    @Test
    public void aMemberLeavesTheClub() throws Exception {
        AssociationActivity page = Clubs.open(backend, Clubs.team(1, Clubs.ME), "[]");
        // The leave answer is queued before the clicks, because the request only goes out once the
        // dialog is confirmed.
        backend.answer("/v2/teams/T1/join", 200, "{}");

        // The right icon opens a popup, its delete entry opens a confirmation dialog, and that
        // dialog's yes button sends the leave request.
        page.getRightIcon().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.association_popwindow_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Idled before inspecting, so the DELETE and the page finishing are observed after the
        // call is answered.
        backend.idle();

        RecordedRequest leave = backend.takeRequest("/v2/teams/T1/join");
        assertEquals("DELETE", leave.getMethod());
        // A successful leave closes the page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPupilJoinsFromThePageUnlessOnlyTeachersMayAdd() throws Exception {
        // joinType 2 without U1: neither the join icon nor the action icon is offered.
        AssociationActivity closed = Clubs.open(backend, Clubs.team(2, Clubs.OFFICER), "[]");
        assertEquals(View.GONE, closed.activity_association_join_iv.getVisibility());
        assertEquals(View.GONE, closed.activity_association_action_iv.getVisibility());

        AssociationActivity page = Clubs.open(backend, Clubs.team(1, Clubs.OFFICER), "[]");
        assertEquals(View.VISIBLE, page.activity_association_join_iv.getVisibility());
        // the server has the pupil among the members from then on
        backend.answer("/v2/teams/T1/join", 200, "{}").answer("/v2/teams/T1", 200, Clubs.team(1, Clubs.OFFICER + "," + Clubs.ME));
        // Tapping join sends a PUT, and the page then refetches the team, whose queued answer now
        // lists U1.
        Clubs.click(page.activity_association_join_iv);
        backend.idle();

        RecordedRequest join = backend.takeRequest("/v2/teams/T1/join");
        assertEquals("PUT", join.getMethod());
        assertEquals("/v2/teams/T1", backend.takeRequest("/v2/teams/T1").getPath());
        // After the refetch the join icon hides and isJoin reads "1".
        assertEquals(View.GONE, page.activity_association_join_iv.getVisibility());
        assertEquals("1", page.isJoin);
    }
}
