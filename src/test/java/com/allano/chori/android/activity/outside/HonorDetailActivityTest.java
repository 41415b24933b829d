/*
 * Shows an honour certificate's detail, built from two JSON string extras, and deletes it through
 * a popup and a confirmation dialog. The settings extra decides which form rows are visible, and
 * reviewStatus decides whether the delete menu is offered. The delete helper walks the whole menu
 * path and runs twice on one screen. The first DELETE gets a 400 and the screen stays open; the
 * second gets a 200 and the screen finishes.
 */
package com.allano.chori.android.activity.outside;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.allano.chori.android.R;
import com.allano.chori.android.testsupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;

import static com.allano.chori.android.testsupport.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View an honour certificate and delete it. */
@RunWith(RobolectricTestRunner.class)
public class HonorDetailActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Settings with extraSetting type 0; with them the match-type row and row 4 are hidden.
     */
    private static final String SETTINGS = "{\"extraSetting\":{\"type\":0,\"s_lv\":[2],\"p_lv\":[1]}}";

    /**
     * Performs one delete. The right icon opens a popup that dims the window to alpha 0.5, and the
     * popup's delete entry brings alpha back to 1. The dialog's yes button then sends the request,
     * and idle lets its answer arrive before the caller checks the result.
     */
    private void delete(HonorDetailActivity activity) throws Exception {
        activity.getRightIcon().performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0.001f);
        popup.getContentView().findViewById(R.id.popup_honor_delete).performClick();
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        backend.idle();
    }

    @Test
    public void showsTheCertificateAndDeletesIt() throws Exception {
        // The certificate is passed as a JSON string, not as a parsed bean.
        HonorDetailActivity activity = Robolectric.buildActivity(HonorDetailActivity.class, new Intent()
                .putExtra("settings", SETTINGS)
                .putExtra("data", "{\"_id\":\"h1\",\"title\":\"Piano\",\"subject\":\"mu\",\"type\":1,\"s_lv\":2,\"p_lv\":1,"
                        + "\"getTime\":0,\"reviewStatus\":0,\"certificate\":[\"/c.jpg\"]}")).setup().get();
        assertEquals("Piano", activity.activity_upload_honor_line2_et.getText().toString());
        assertEquals("音乐", activity.activity_upload_honor_line1_tv.getText().toString());
        // With reviewStatus 0 the status icon is shown and the delete menu stays reachable.
        assertEquals(View.VISIBLE, activity.activityUploadHonorStatusIv.getVisibility());
        assertEquals(View.GONE, activity.uploadHonorMatchTypeRl.getVisibility());
        assertEquals(View.GONE, activity.activityUploadHonorLine4Rl.getVisibility());
        // The grid has one cell for the single certificate image.
        assertEquals(1, activity.activity_upload_honor_gv.getAdapter().getCount());

        backend.answer("/v2/extra/students/h1", 400, "{}");
        delete(activity);
        // The delete is sent as DELETE to the id's path even when it fails. The failure shows only
        // in the toast and in the screen staying open.
        RecordedRequest first = backend.takeRequest("/v");
        assertEquals("DELETE", first.getMethod());
        assertEquals("/v2/extra/students/h1", first.getPath());
        assertEquals("删除失败", toast());
        assertFalse(activity.isFinishing());

        // A new answer is queued for the second try, so the helper can run again on the same
        // screen.
        backend.answer("/v2/extra/students/h1", 200, "{}");
        delete(activity);
        assertEquals("删除成功", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPassedCertificateCannotBeDeleted() {
        // Settings type 2 and a certificate with reviewStatus 1, one that has already passed
        // review.
        HonorDetailActivity activity = Robolectric.buildActivity(HonorDetailActivity.class, new Intent()
                .putExtra("settings", "{\"extraSetting\":{\"type\":2,\"p_lv\":[3]}}")
                .putExtra("data", "{\"_id\":\"h2\",\"subject\":\"ar\",\"type\":3,\"s_lv\":1,\"p_lv\":3,\"reviewStatus\":1}")).setup().get();
        // reviewStatus 1 hides the right icon, so the delete popup cannot be reached.
        assertEquals(View.GONE, activity.getRightIcon().getVisibility());
        assertEquals(View.VISIBLE, activity.uploadHonorMatchTypeRl.getVisibility());
        assertEquals(View.VISIBLE, activity.activityUploadHonorLine4Rl.getVisibility());
        // A type of 3 is shown as 团队 in row 6.
        assertEquals("团队", activity.activityUploadHonorLine6Tv.getText().toString());
    }
}
