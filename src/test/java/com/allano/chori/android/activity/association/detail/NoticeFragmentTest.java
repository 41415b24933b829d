/*
 * Checks the notices tab of a club page: opening it lists the notices with each title in 【】
 * brackets, and a confirmed delete sends a DELETE for that notice. openNotices opens the page with
 * NOTICES as the answer, switches to the tab and idles until the list is bound. deleteFirst taps
 * the first row's delete icon and confirms through the latest dialog. A 200 answer removes the
 * row, while a 403 keeps it and toasts delete_fail.
 */
package com.allano.chori.android.activity.association.detail;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.AssociationActivity;
import com.allano.chori.android.activity.association.Clubs;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Notices of the club, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class NoticeFragmentTest {
    @Rule
    public Backend backend = new Backend();

    // The feed and the notices share the path /v2/teamnews/T1, so the notice also reads as a post.
    private static final String NOTICES = "[{\"_id\":\"X1\",\"type\":1,\"role\":0,\"title\":\"t\",\"info\":\"i\","
            + "\"c\":1546300800000,\"author\":{\"_id\":\"U9\",\"grade\":1,\"klass\":1}}]";

    private RecyclerView openNotices() throws InterruptedException {
        AssociationActivity page = Clubs.open(backend, Clubs.team(1, Clubs.ME), NOTICES);
        // Calling backend.idle after the tab switch lets its load finish before the list is read.
        Clubs.click(page.association_header_notice_tv);
        backend.idle();
        RecyclerView list = page.findViewById(R.id.fragment_association_notice_rv);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void deleteFirst(RecyclerView list) {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_association_delete_iv).performClick();
        // The confirm goes through the yes button of the latest dialog, so the delete icon must
        // have opened that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    @Test
    public void showsNoticesAndDeletesOne() throws Exception {
        RecyclerView list = openNotices();
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_association_name_tv);
        // The title t is shown wrapped in 【】.
        assertEquals("【t】", name.getText().toString());

        backend.answer("/v2/teamnews/X1", 200, "{}");
        deleteFirst(list);
        backend.idle();
        assertEquals("DELETE", backend.takeRequest("/v2/teamnews/X1").getMethod());
        // Once the delete gets a 200 answer, the notice leaves the adapter.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedDeleteKeepsTheNotice() throws Exception {
        RecyclerView list = openNotices();
        // A 403 counts as a failed delete: the screen shows a delete_fail toast and keeps the row.
        backend.answer("/v2/teamnews/X1", 403, "{}");
        deleteFirst(list);
        backend.idle();
        assertEquals(list.getContext().getString(R.string.delete_fail), Backend.toast());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
