/*
 * Robolectric tests for the login screen. They cover picking region, stage and school, and logging
 * in by student number, phone, automatic login and WeChat broadcast. They also cover the agreement
 * links and the update popup. start() queues the divisions reply before the activity is created,
 * because the screen requests it during setup, and then idles the backend to deliver it. Saved
 * choices live in SPUtils; seedStoredLogin writes those of a returning user. A successful login is
 * checked as a chain: sessions, then indicators and schedules, which answerLoginChain queues, then
 * MainActivity started and the login screen finishing.
 */
package com.allano.chori.android.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.MainActivity;
import com.allano.chori.android.activity.security.ForgetPwdActivity;
import com.allano.chori.android.testsupport.Backend;
import com.allano.chori.android.testsupport.Ui;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * One province "P" (11) containing city "C" (1101) and district "D" (110101). Children are
     * objects keyed by code, not arrays.
     */
    private static final String DIVISIONS = "[{\"name\":\"P\",\"code\":\"11\",\"children\":{\"1101\":{\"name\":\"C\",\"code\":\"1101\","
            + "\"children\":{\"110101\":{\"name\":\"D\",\"code\":\"110101\"}}}}}]";
    /**
     * Session reply. ac1 11 and ac2 1101 match the DIVISIONS codes, and the indicators request
     * echoes them.
     */
    private static final String USER = "{\"Authorization\":\"t\",\"_id\":\"u1\",\"aId\":\"a1\",\"sn\":\"s1\",\"ac1\":11,"
            + "\"ac2\":1101,\"grade\":3,\"klass\":2,\"term\":1,\"schedules\":[]}";

    private LoginActivity start() throws Exception {
        // The answer must be queued before setupActivity, otherwise the setup request gets no
        // reply.
        backend.answer("/v2/divisions", 200, DIVISIONS);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        backend.idle();
        return activity;
    }

    /** Stored choices of an earlier login: region, stage, school, account and password. */
    private void seedStoredLogin() {
        SPUtils sp = SPUtils.getInstance();
        sp.put("user_school_pro", "P");
        sp.put("user_school_city", "C");
        sp.put("user_school_area", "D");
        sp.put("user_school_pro_code", "11");
        sp.put("user_school_city_code", "1101");
        sp.put("user_school_area_code", "110101");
        sp.put("user_period_code", "0");
        sp.put("user_aid", "sc1");
        sp.put("user_sn", "s1");
        sp.put("user_pwd", "abc123");
        // This is the same key and value the privacy checkbox writes, as asserted in
        // logsInWithStudentNumberAndPassword.
        sp.put("agreePravicy", "1");
    }

    private void answerLoginChain() {
        backend.answer("/v2/indicators", 200, "[{\"p_frequency\":1}]");
        backend.answer("/v2/schedules", 200, "[]");
    }

    private void assertMainStarted(LoginActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows the login screen closed itself after starting the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosesRegionStageAndSchool() throws Exception {
        LoginActivity activity = start();
        // Consumes the setup request so that later takeRequest calls see only requests made after
        // it.
        backend.takeRequest("/v2/divisions");
        Ui.tap(activity.findViewById(R.id.login_area_select_ll));
        // Confirming without changing the wheels keeps the first entries, joined with three
        // spaces: "P   C   D".
        Ui.clickInDialog(activity.getString(R.string.yes));
        assertEquals("P   C   D", ((TextView) activity.findViewById(R.id.login_area_tv)).getText().toString());
        backend.idle();

        backend.answer("/v2/authorities", 200, "[{\"name\":\"School\",\"_id\":\"sc1\"}]");
        Ui.tap(activity.findViewById(R.id.login_school_select_ll));
        backend.idle();
        Uri query = Uri.parse(backend.takeRequest("/v2/authorities").getPath());
        // The school query sends the periods "2,4,5,6", the province code as ac1 and the district
        // code as ac3.
        assertEquals("2,4,5,6", query.getQueryParameter("periods"));
        assertEquals("11", query.getQueryParameter("ac1"));
        assertEquals("110101", query.getQueryParameter("ac3"));
        Ui.clickInDialog(activity.getString(R.string.yes));
        assertEquals("School", ((TextView) activity.findViewById(R.id.login_school_tv)).getText().toString());
    }

    @Test
    public void regionListFallsBackToTheShippedAssetAndTheSchoolNeedsARegion() throws Exception {
        // No divisions reply is queued, so the region list comes from the asset shipped with the
        // app. Its first entries are 北京市 / 北京市 / 东城区.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        backend.idle();
        // Tapping the school picker before a region is chosen shows the select_area toast and
        // opens nothing.
        Ui.tap(activity.findViewById(R.id.login_school_select_ll));
        assertEquals(activity.getString(R.string.select_area), Backend.toast());
        Ui.tap(activity.findViewById(R.id.login_area_select_ll));
        Ui.clickInDialog(activity.getString(R.string.yes));
        assertEquals("北京市   北京市   东城区", ((TextView) activity.findViewById(R.id.login_area_tv)).getText().toString());
    }

    @Test
    public void regionRoutesLaterCallsToItsPrivateServers() throws Exception {
        seedStoredLogin();
        // The config maps the seeded user_period_code "0" to an apiUrl and a cdnUrl. The apiUrl is
        // the backend itself, so later calls still reach the test server after Constants is
        // rewritten.
        String config = "{\"data\":{\"periodConfig\":{\"0\":{\"apiUrl\":\"" + backend.url() + "\",\"cdnUrl\":\"http://cdn.test\"}}}}";
        backend.answer("/v2/divisions/privatization", 200, config);
        start();
        RecordedRequest request = backend.takeRequest("/v2/divisions/privatization");
        assertEquals("110101", Uri.parse(request.getPath()).getQueryParameter("ac3"));
        assertEquals(backend.url(), Constants.BASE_URL);
        assertEquals("http://cdn.test", Constants.CDN_URL);
    }

    @Test
    public void logsInWithStudentNumberAndPassword() throws Exception {
        // Only the school id is stored and the agreement is unchecked, so the first tap is refused
        // with the agreement toast.
        SPUtils.getInstance().put("user_aid", "sc1");
        LoginActivity activity = start();
        ((EditText) activity.findViewById(R.id.et_tn)).setText("s1");
        ((EditText) activity.findViewById(R.id.et_password)).setText("abc123");
        Ui.tap(activity.findViewById(R.id.btn_login));
        assertEquals("请阅读并勾选相关协议", Backend.toast());

        Ui.tap(activity.findViewById(R.id.agreePrivacyBox));
        assertEquals("1", SPUtils.getInstance().getString("agreePravicy"));
        backend.answer("/v2/sessions", 200, USER);
        answerLoginChain();
        Ui.tap(activity.findViewById(R.id.btn_login));
        backend.idle();
        JSONObject body = new JSONObject(backend.takeRequest("/v2/sessions").getBody().readUtf8());
        // Student-number login sends type 2 and the school id. The password is sent as the
        // lowercase MD5 hex of the plain text, while user_pwd stores the plain text.
        assertEquals(2, body.getInt("type"));
        assertEquals("sc1", body.getString("school_id"));
        assertEquals(EncryptUtils.encryptMD5ToString("abc123").toLowerCase(), body.getString("password"));
        // The indicators query takes ac1 and ac2 from the session reply.
        Uri indicators = Uri.parse(backend.takeRequest("/v2/indicators").getPath());
        assertEquals("11", indicators.getQueryParameter("ac1"));
        assertEquals("1101", indicators.getQueryParameter("ac2"));
        assertNotNull(backend.takeRequest("/v2/schedules"));
        assertMainStarted(activity);
        assertEquals("u1", new JSONObject(SPUtils.getInstance().getString("user_info")).getString("_id"));
        assertEquals("abc123", SPUtils.getInstance().getString("user_pwd"));
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndEmptyFieldsAreRefusedFirst() throws Exception {
        LoginActivity activity = start();
        // With nothing stored, the school check runs before any field check.
        Ui.tap(activity.findViewById(R.id.btn_login));
        assertEquals(activity.getString(R.string.select_your_school), Backend.toast());

        // The phone button switches to phone login, after which the label offers 学号登录. The
        // empty-account check then comes before the empty-password check.
        Ui.tap(activity.findViewById(R.id.bottom_btn_phone));
        assertEquals("学号登录", ((TextView) activity.findViewById(R.id.tv_phone_login)).getText().toString());
        Ui.tap(activity.findViewById(R.id.btn_login));
        assertEquals("请输入账号", Backend.toast());
        ((EditText) activity.findViewById(R.id.et_tn)).setText("13800000000");
        Ui.tap(activity.findViewById(R.id.btn_login));
        assertEquals(activity.getString(R.string.pwd_not_null), Backend.toast());

        ((EditText) activity.findViewById(R.id.et_password)).setText("abc123");
        Ui.tap(activity.findViewById(R.id.agreePrivacyBox));
        // Phone login posts to a different path. A 400 reply's error_msg is shown as the toast,
        // and the login button is enabled again for a retry.
        backend.answer("/v2/sessions/login", 400, "{\"error_msg\":\"密码错误\"}");
        Ui.tap(activity.findViewById(R.id.btn_login));
        backend.idle();
        JSONObject body = new JSONObject(backend.takeRequest("/v2/sessions/login").getBody().readUtf8());
        // Phone login sends type 4, with the typed number as login_name.
        assertEquals(4, body.getInt("type"));
        assertEquals("13800000000", body.getString("login_name"));
        assertEquals("密码错误", Backend.toast());
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void logsInAutomaticallyWithTheStoredChoices() throws Exception {
        seedStoredLogin();
        // With autoLogin_v2 set, an empty privatization config keeps the current base URL, and the
        // stored account logs in with no tap.
        SPUtils.getInstance().put("autoLogin_v2", "1");
        backend.answer("/v2/divisions/privatization", 200, "{\"data\":{}}");
        backend.answer("/v2/sessions", 200, USER);
        answerLoginChain();
        LoginActivity activity = start();
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.autologinBox)).isChecked());
        // The sleep and the two idles give the automatic login and its follow-up requests time to
        // finish before the session request is read.
        Thread.sleep(400);
        backend.idle();
        backend.idle();
        JSONObject body = new JSONObject(backend.takeRequest("/v2/sessions").getBody().readUtf8());
        // login_name comes from the stored user_sn.
        assertEquals("s1", body.getString("login_name"));
        assertMainStarted(activity);
    }

    @Test
    public void opensTheUserAgreementAndThePrivacyPolicy() throws Exception {
        LoginActivity activity = start();
        Ui.tap(activity.findViewById(R.id.agreementBtn));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Both agreement links open with ACTION_VIEW at fixed addresses. Forgot-password starts
        // ForgetPwdActivity.
        assertEquals("http://app.example/user-agreement.html", intent.getDataString());
        Ui.tap(activity.findViewById(R.id.privacyBtn));
        assertEquals("http://app.example/privacy-policy.html", shadowOf(activity).getNextStartedActivity().getDataString());
        Ui.tap(activity.findViewById(R.id.tv_forget_password));
        assertEquals(ForgetPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logsInWithWechat() throws Exception {
        seedStoredLogin();
        // Removing the stored agreement makes the first WeChat tap show the agreement toast.
        SPUtils.getInstance().remove("agreePravicy");
        LoginActivity activity = start();
        Ui.tap(activity.findViewById(R.id.bottom_btn_wechat));
        assertEquals("请阅读并勾选相关协议", Backend.toast());
        Ui.tap(activity.findViewById(R.id.agreePrivacyBox));
        Ui.tap(activity.findViewById(R.id.bottom_btn_wechat));
        assertTrue(activity.isProgressShowing());

        answerLoginChain();
        // The WeChat result arrives as this local broadcast, with the user JSON in "go_login". No
        // sessions request follows: the flow goes straight on to the schedules request.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("wxEntry_Login_message_handle").putExtra("go_login", USER));
        backend.idle();
        assertNotNull(backend.takeRequest("/v2/schedules"));
        assertMainStarted(activity);
        // After a WeChat login, user_thrm_code is 1.
        assertEquals(1, SPUtils.getInstance().getInt("user_thrm_code", 0));
    }

    @Test
    public void offersTheAppUpdateAndOpensTheDownload() throws Exception {
        // A stored updateBean makes the popup appear on start, showing the name with a "V" prefix.
        SPUtils.getInstance().put("updateBean", "{\"code\":99,\"name\":\"2.0\",\"description\":\"d\",\"url\":\"http://x/a.apk\"}");
        LoginActivity activity = start();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("V2.0", ((TextView) popup.getContentView().findViewById(R.id.popupwindow_version_code_tv)).getText().toString());
        // The update button closes the popup and opens a dialog. Its positive button opens the
        // bean's url.
        Ui.tap(popup.getContentView().findViewById(R.id.popupwindow_update_app_update_bt));
        assertTrue(!popup.isShowing());
        Ui.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("http://x/a.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
