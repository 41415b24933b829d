/*
 * Fills in and submits the honour upload form. Each picker is a MaterialDialog confirmed with its
 * positive button, the date comes from a DatePickerDialog fragment whose listener is called
 * directly, and photos arrive through onActivityResult. Submitting uploads each local photo as
 * multipart to /v1/assets. It then posts the form with the returned URLs, plus the user fields and
 * pointType read from SharedPreferences. The settings extra decides which rows show: with type 2
 * the match type and the level must be picked too. A rejected post keeps the form open.
 */
package com.allano.chori.android.activity.outside;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allano.chori.android.testsupport.Backend;
import com.blankj.utilcode.util.SPUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;

import static com.allano.chori.android.testsupport.Backend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Upload an honour certificate: photos to /v1/assets, then the form with their URLs. */
@RunWith(RobolectricTestRunner.class)
public class UploadHonorActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Confirms the latest dialog through its positive button, accepting whatever choice it
     * currently holds.
     */
    private static void choose() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void uploadsPhotosThenTheCertificate() throws Exception {
        SPUtils.getInstance().put("user_info", "{\"_id\":\"s1\",\"aId\":\"a1\",\"grade\":3,\"klass\":2}");
        // pointType is read from SharedPreferences and posted as it stands.
        SPUtils.getInstance().put("pointType", 2);
        backend.answer("/v1/assets", 200, "{\"url\":\"/u/1.jpg\"}").answer("/v2/extra/students/certificate", 200, "{}");
        UploadHonorActivity activity = Robolectric.buildActivity(UploadHonorActivity.class, new Intent()
                .putExtra("settings", "{\"extraSetting\":{\"type\":0,\"s_lv\":[2],\"p_lv\":[1]}}")).setup().get();
        // extraSetting type 0 hides the match-type row and row 4.
        assertEquals(View.GONE, activity.uploadHonorMatchTypeRl.getVisibility());
        assertEquals(View.GONE, activity.activityUploadHonorLine4Rl.getVisibility());

        // An empty form is refused first for its missing subject.
        activity.onRightTextClick();
        assertEquals("请选择科目", toast());

        activity.selectSubject();
        choose();
        activity.activity_upload_honor_line2_et.setText("Piano");
        activity.selectRange();
        choose();
        // With s_lv [2] the range accepted here shows as 省级 and is posted as s_lv 2.
        assertEquals("省级", activity.activity_upload_honor_line3_tv.getText().toString());
        activity.selectDate();
        // The date picker is shown as a fragment; executing pending transactions commits it so it
        // can be found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // A date in the future is refused with a toast.
        picker.getOnDateSetListener().onDateSet(picker, 2099, 0, 1);
        assertEquals("选择的时间不能晚于当前时间", toast());
        // Months are zero-based, so month index 2 is shown as 3月.
        picker.getOnDateSetListener().onDateSet(picker, 2026, 2, 5);
        assertEquals("2026年3月5日", activity.activity_upload_honor_line5_tv.getText().toString());

        // A real file is written to the cache dir so the upload can read its bytes; its name p.jpg
        // becomes the multipart filename.
        File photo = new File(activity.getCacheDir(), "p.jpg");
        new FileOutputStream(photo).write(new byte[]{1, 2, 3});
        activity.onActivityResult(204, 204, new Intent().putStringArrayListExtra("photoPath",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The grid holds one cell more than the single photo.
        assertEquals(2, activity.activity_upload_honor_gv.getAdapter().getCount());

        activity.onRightTextClick();
        backend.idle();
        // The photo upload is taken before the form post.
        RecordedRequest upload = backend.takeRequest("/v");
        assertEquals("/v1/assets", upload.getPath());
        String multipart = upload.getBody().readUtf8();
        assertTrue(multipart.contains("name=\"data\"; filename=\"p.jpg\""));
        JSONObject body = new JSONObject(backend.takeRequest("/v").getBody().readUtf8());
        assertEquals("Piano", body.getString("title"));
        assertEquals("mu", body.getString("subject"));
        // type 1 is posted while the match-type row is hidden.
        assertEquals(1, body.getInt("type"));
        assertEquals(2, body.getInt("s_lv"));
        assertEquals(1, body.getInt("p_lv"));
        assertEquals(2, body.getInt("pointType"));
        // grade 3 comes from the stored user.
        assertEquals(3, body.getInt("grade"));
        // The certificate array holds the URL returned by the upload, not the local path.
        assertEquals("/u/1.jpg", body.getJSONArray("certificate").getString(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedCertificateKeepsTheForm() throws Exception {
        // The upload succeeds but the form post is answered with a 400.
        backend.answer("/v1/assets", 200, "{\"url\":\"/u/1.jpg\"}").answer("/v2/extra/students/certificate", 400, "{}");
        UploadHonorActivity activity = Robolectric.buildActivity(UploadHonorActivity.class, new Intent()
                .putExtra("settings", "{\"extraSetting\":{\"type\":2,\"s_lv\":[1],\"p_lv\":[3,4]}}")).setup().get();
        // extraSetting type 2 shows the match-type row.
        assertEquals(View.VISIBLE, activity.uploadHonorMatchTypeRl.getVisibility());
        activity.selectSubject();
        choose();
        activity.activity_upload_honor_line2_et.setText("Choir");
        // onViewClicked opens another dialog, confirmed on the next line; type 2 ends up in the
        // posted body.
        activity.onViewClicked();
        choose();
        activity.selectRange();
        choose();
        activity.onRightTextClick();
        // With p_lv offering 3 and 4, a level must be picked before the form is accepted.
        assertEquals("请选择获奖等级", toast());
        activity.selectLevel();
        choose();
        activity.selectDate();
        activity.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.getOnDateSetListener().onDateSet(picker, 2026, 0, 1);
        File photo = new File(activity.getCacheDir(), "p.jpg");
        new FileOutputStream(photo).write(new byte[]{1});
        activity.onActivityResult(204, 204, new Intent().putStringArrayListExtra("photoPath",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        activity.onRightTextClick();
        backend.idle();
        // The upload request is taken and discarded so that the next request taken is the form
        // post.
        backend.takeRequest("/v");
        JSONObject body = new JSONObject(backend.takeRequest("/v").getBody().readUtf8());
        assertEquals(2, body.getInt("type"));
        // The level accepted from the dialog is posted as 3, the first value in p_lv.
        assertEquals(3, body.getInt("p_lv"));
        assertEquals("上传失败", toast());
        // A 400 answer shows the upload-failed toast and leaves the form open.
        assertFalse(activity.isFinishing());
    }
}
