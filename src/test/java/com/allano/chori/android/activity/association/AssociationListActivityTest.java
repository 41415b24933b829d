/*
 * Loads the club list for the signed-in user U1 from /v2/teams and checks its rows. It then joins
 * a club from its row and opens a joined club's page. The list puts a title row before the joined
 * clubs and another before the joinable ones, so two clubs give four rows. Joining sends a PUT
 * after a confirmation dialog.
 */
package com.allano.chori.android.activity.association;

import android.view.View;
import android.widget.ListView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The club list, and joining a club from it. */
@RunWith(RobolectricTestRunner.class)
public class AssociationListActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Builds a joinType 1 club from the Clubs template and renames it by replacing the quoted
     * "T1", which in that JSON appears only as the _id.
     */
    private static String club(String id, String members) {
        return Clubs.team(1, members).replace("\"T1\"", "\"" + id + "\"");
    }

    /**
     * Inflates a row straight from the adapter with no recycled view, so rows can be checked
     * without the list having laid them out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsJoinedThenJoinableClubsAndJoinsOne() throws Exception {
        // U1 is a member of A but not of B, so A is listed as joined and B as joinable.
        SPUtils.getInstance().put("user_info", "{\"_id\":\"U1\",\"name\":\"Me\"}");
        backend.answer("/v2/teams", 200, "[" + club("A", Clubs.ME) + "," + club("B", Clubs.OFFICER) + "]")
                .answer("/v2/teams/B/join", 200, "{}");
        AssociationListActivity screen = Robolectric.setupActivity(AssociationListActivity.class);
        backend.idle();

        ListView list = screen.association_list_lv;
        // Rows in order: title, A (orange), title, B (blue).
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_art_association_title_ll).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_art_association_orange_rl).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.item_art_association_title_ll).getVisibility());
        View joinable = row(list, 3);
        assertEquals(View.VISIBLE, joinable.findViewById(R.id.item_art_association_blue_rl).getVisibility());
        assertEquals(View.GONE, screen.association_list_iv.getVisibility());

        // Join on B asks for confirmation before the PUT goes out.
        joinable.findViewById(R.id.item_art_association_blue_join_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        backend.idle();
        assertEquals("PUT", backend.takeRequest("/v2/teams/B/join").getMethod());
        // AssociationEvent reloads the list
        assertEquals("/v2/teams", backend.takeRequest("/v2/teams").getPath());

        // Row 1 is club A, and clicking it opens A's page with tId "A".
        shadowOf(list).performItemClick(1);
        assertEquals("A", shadowOf(screen).getNextStartedActivity().getStringExtra("tId"));
    }
}
