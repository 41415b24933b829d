/*
 * Checks the two shared CustomDialog helpers: the exit alert with title, message, confirm and
 * cancel, and the one-button notice read from stored preferences. Each test works with the
 * dialog's views by id, taps them and checks their text, visibility and whether the dialog is
 * still showing.
 */
package com.allano.chori.android.utils;

import android.view.View;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Reads a TextView's text by id. The cast fails if the view is not a TextView.
     */
    private static String text(CustomDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void exitAlertAsksWithTitleAndOnlyCancelCloses() {
        int[] yes = new int[1];
        CustomDialog dialog = new CustomDialog(backend.topActivity);
        ExitAlertUtils.showExitAlert(dialog, "T", "C", () -> yes[0]++);
        assertTrue(dialog.isShowing());
        assertEquals("T", text(dialog, R.id.title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.custom_dialog_title_ll).getVisibility());
        assertEquals("C", text(dialog, R.id.message));
        assertEquals(backend.topActivity.getString(R.string.confirm), text(dialog, R.id.yes));
        assertEquals(backend.topActivity.getString(R.string.cancel), text(dialog, R.id.no));
        // Confirm runs the callback once but leaves the dialog open. Only cancel closes it, as the
        // end of the test shows.
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(1, yes[0]);
        assertTrue(dialog.isShowing());
        // After reMoveClick, a tap on confirm no longer reaches the callback, so the count stays
        // 1.
        dialog.reMoveClick();
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(1, yes[0]);
        // The alert is shown again on the same dialog, so that cancel can be checked separately.
        ExitAlertUtils.showExitAlert(dialog, "T", "C", () -> yes[0]++);
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noticeShowsTheStoredTextUntilConfirmed() {
        // The stored text, not an argument, is what the notice displays.
        SPUtils.getInstance().put("SP_NOTICE_CONTENT", "Server maintenance");
        StringBuilder calls = new StringBuilder();
        NoticeUtils.showNotice(new NoticeUtils.ShowNoticeListener() {
            @Override
            public void onShow() {
                calls.append("show ");
            }

            @Override
            public void onDismiss() {
                calls.append("dismiss");
            }
        });
        // showNotice returns nothing, so the dialog is fetched as the most recently shown one.
        CustomDialog dialog = (CustomDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Server maintenance", text(dialog, R.id.message));
        assertEquals(View.GONE, dialog.getNo().getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.custom_dialog_title_ll).getVisibility());
        dialog.findViewById(R.id.yes).performClick();
        // The idle lets onDismiss run after the tap. The order is then "show " first and "dismiss"
        // second.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("show dismiss", calls.toString());
    }
}
