/*
 * Drives the honour list screen with a stored user and a province code. The indicators answer
 * gives each subject an extra_mode and also carries the extraSetting later handed to the upload
 * screen, and the certificate list answers with two rows. The first test follows the request
 * parameters, the switch to the passed tab, and the subject popup hiding and showing the upload
 * bar. It then checks the launches of the upload screen and the detail screen. The second test
 * binds one view holder to both rows in turn, to show that slots hidden for the first row come
 * back for the second.
 */
package com.allano.chori.android.activity.outside;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.adapter.BonusAdapter;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My honour certificates by review status and subject (BonusAdapter rows). */
@RunWith(RobolectricTestRunner.class)
public class MyHonorActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * The two rows differ in type: h1 is type 1, while h2 is type 3 with p_lv 5. The adapter hides
     * a block for h1 and shows it for h2.
     */
    private static final String ROWS = "{\"data\":[{\"_id\":\"h1\",\"title\":\"Piano\",\"subject\":\"mu\",\"type\":1,\"s_lv\":2,\"p_lv\":1,"
            + "\"getTime\":0,\"reviewStatus\":0,\"certificate\":[\"/c.jpg\"]},"
            + "{\"_id\":\"h2\",\"title\":\"Choir\",\"subject\":\"mu\",\"type\":3,\"s_lv\":2,\"p_lv\":5,\"getTime\":0,\"reviewStatus\":0}]}";

    /**
     * Runs before every test, so each test starts with the same stored user and the same two
     * canned answers.
     */
    @Before
    public void user() {
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\",\"aId\":\"a1\"}");
        // This code comes back as the ac1 parameter of the first request.
        SPUtils.getInstance().put("user_school_pro_code", "11");
        // mu has extra_mode 1 and ar has 0; the upload bar is visible only while mu is picked.
        backend.answer("/v2/indicators", 200, "[{\"setting\":{\"mu\":{\"extra_mode\":1},\"ar\":{\"extra_mode\":0}},"
                + "\"extraSetting\":{\"type\":0,\"s_lv\":[2],\"p_lv\":[1]}}]");
        backend.answer("/v2/extra/teachers/certificate", 200, ROWS);
    }

    /**
     * Opens the subject popup from the right text, then clicks the icon with the given view id.
     */
    private void pickSubject(MyHonorActivity activity, int id) {
        activity.getRightText().performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
    }

    @Test
    public void listsCertificatesPerTabAndSubject() throws Exception {
        MyHonorActivity activity = Robolectric.setupActivity(MyHonorActivity.class);
        backend.idle();
        assertEquals("11", backend.takeRequest("/v").getRequestUrl().queryParameter("ac1"));
        String list = backend.takeRequest("/v").getPath();
        // The default list asks for reviewStatus 0, subject mu, and the stored sId and aId.
        assertTrue(list, list.startsWith("/v2/extra/teachers/certificate?") && list.contains("reviewStatus=0")
                && list.contains("sId=s1") && list.contains("subject=mu") && list.contains("aId=a1"));
        RecyclerView rv = activity.activityMyHonorDataLv;
        assertEquals(2, rv.getAdapter().getItemCount());
        // After loading, pointType 1 is kept in SharedPreferences; the upload test posts the
        // pointType it finds there.
        assertEquals(1, SPUtils.getInstance().getInt("pointType"));

        // Switching to the passed tab asks for the list again with reviewStatus 1.
        activity.activityMyHonorPassed.performClick();
        backend.idle();
        assertTrue(backend.takeRequest("/v").getPath().contains("reviewStatus=1"));

        // a subject without extra mode hides the upload bar; coming back shows it again
        pickSubject(activity, R.id.select_subject_ar_iv);
        assertEquals(View.GONE, activity.activityMyHonorBottomRl.getVisibility());
        pickSubject(activity, R.id.select_subject_mu_iv);
        // The backend idles after switching back to mu so that any reload finishes before the bar
        // is checked.
        backend.idle();
        assertEquals(View.VISIBLE, activity.activityMyHonorBottomRl.getVisibility());

        activity.activityMyHonorUploadTv.performClick();
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(UploadHonorActivity.class.getName(), upload.getComponent().getClassName());
        // The settings extra carries the indicators entry, including its extraSetting.
        assertTrue(upload.getStringExtra("settings").contains("extraSetting"));

        // A RecyclerView creates view holders only during a layout pass, so it is measured and
        // laid out at screen size. Only then can the holder for position 0 be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HonorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row is passed to the detail screen as a JSON string with its _id.
        assertTrue(detail.getStringExtra("data").contains("\"_id\":\"h1\""));
    }

    @Test
    public void aRecycledRowShowsTheSlotsAnEarlierRowHid() throws Exception {
        MyHonorActivity activity = Robolectric.setupActivity(MyHonorActivity.class);
        backend.idle();
        BonusAdapter adapter = (BonusAdapter) activity.activityMyHonorDataLv.getAdapter();
        // The holder is created and bound by hand so the same holder can be rebound, as happens to
        // a recycled row.
        BaseViewHolder holder = adapter.onCreateViewHolder(activity.activityMyHonorDataLv, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Piano", ((TextView) holder.getView(R.id.item_my_honor_name_tv)).getText().toString());
        // For h1, which is type 1, the item_my_honor_ll block is hidden.
        assertEquals(View.GONE, holder.getView(R.id.item_my_honor_ll).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        // Rebinding to h2 must make the block visible again, because the holder still carries GONE
        // from h1.
        assertEquals(View.VISIBLE, holder.getView(R.id.item_my_honor_ll).getVisibility());
        assertEquals(View.VISIBLE, holder.getView(R.id.item_my_honor_time_tv).getVisibility());
        assertEquals("团队", ((TextView) holder.getView(R.id.item_my_honor_type_tv)).getText().toString());
        // A p_lv of 5 is shown as 三等奖.
        assertEquals("三等奖", ((TextView) holder.getView(R.id.item_my_honor_level_tv)).getText().toString());
    }
}
