/*
 * Walks the account-security screens end to end: recovering a forgotten password by phone and SMS
 * code, replacing the default password, the security centre, and binding, unbinding or changing
 * the phone. Each step builds the next screen from the intent the previous one started, so extras
 * such as the account id and the code travel as they do in the app. Server replies are prepared
 * per path before the tap that triggers them, and afterwards the tests check the sent JSON bodies
 * and the saved preferences.
 */
package com.allano.chori.android.activity.security;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.MainActivity;
import com.allano.chori.android.activity.login.LoginActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Reply to an SMS code request; its identityCode 1234 is the code the code screens accept, so
     * tests type 1234 to pass and anything else to fail.
     */
    private static final String CODE_SENT = "{\"code\":200,\"msg\":\"已发送\",\"data\":{\"identityCode\":\"1234\"}}";

    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup runs create, start, resume and visible, and the idle after it lets requests sent
        // during startup get their answers before the caller asserts.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        backend.idle();
        return activity;
    }

    /** Starts the screen that from started, with the extras it was given. */
    private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The assertion fails at the step where the previous screen started some other screen, so
        // a wrong navigation is reported where it happens.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the new password twice and submits it. */
    private void submit(EditPwdActivity edit, String password, String again) throws Exception {
        type(edit, R.id.pwd_new_et, password);
        type(edit, R.id.pwd_again, again);
        // The idle after the tap makes sure the toast or request caused by submitting is in place
        // when the caller checks it.
        Ui.tap(edit.findViewById(R.id.sub_tv));
        backend.idle();
    }

    private JSONObject body(String path) throws Exception {
        // Reads the recorded body for the path as UTF-8 JSON so tests can check single fields.
        return new JSONObject(backend.takeRequest(path).getBody().readUtf8());
    }

    @Test
    public void resetsAForgottenPasswordBySmsCode() throws Exception {
        backend.answer("/v2/settings/qqGroupNum", 200, "{\"code\":200,\"data\":[{\"helpInfo\":\"h\"}]}");
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, new Intent());
        // The hint text must begin with the notice for users who have no bound phone.
        assertTrue(((TextView) forget.findViewById(R.id.tv_phone)).getText().toString().startsWith("如未绑定手机号"));
        Ui.tap(forget.findViewById(R.id.btn_login));

        GengHuanActivity phone = next(forget, GengHuanActivity.class);
        // A null data field means no account owns the number, so the user stays on this screen
        // with a toast; the second answer carries an _id and lets the flow go on.
        backend.answer("/v2/students/exist", 200, "{\"code\":200,\"data\":null}");
        type(phone, R.id.et_enter, "13900000000");
        Ui.tap(phone.findViewById(R.id.tv_next));
        backend.idle();
        assertEquals("该手机号未绑定账号", Backend.toast());
        backend.answer("/v2/students/exist", 200, "{\"code\":200,\"data\":{\"_id\":\"u1\"}}");
        Ui.tap(phone.findViewById(R.id.tv_next));
        backend.idle();

        backend.answer("/v2/students/getIdentityCode", 200, CODE_SENT);
        JIeChuActivity code = next(phone, JIeChuActivity.class);
        // The code screen requests an SMS code as soon as it opens, with type 2 for this recovery
        // flow.
        assertEquals(2, body("/v2/students/getIdentityCode").getInt("type"));
        assertEquals("已发送", Backend.toast());
        type(code, R.id.et_enter, "9999");
        // No idle is needed: the typed code is checked against the identityCode from the earlier
        // reply, so a wrong code only raises a toast.
        Ui.tap(code.findViewById(R.id.tv_next));
        assertEquals("验证码错误，请重新输入", Backend.toast());
        type(code, R.id.et_enter, "1234");
        Ui.tap(code.findViewById(R.id.tv_next));

        EditPwdActivity edit = next(code, EditPwdActivity.class);
        backend.answer("/v2/students/updateStuPassword", 200, "{}");
        submit(edit, "abc123", "abc123");
        JSONObject sent = body("/v2/students/updateStuPassword");
        // Recovery sends the new password as lower-case MD5 hex, with the account id from the
        // phone check and the SMS code, yet user_pwd keeps the plain password.
        assertEquals(EncryptUtils.encryptMD5ToString("abc123").toLowerCase(), sent.getString("newPassword"));
        assertEquals("u1", sent.getString("_id"));
        assertEquals("1234", sent.getString("identityCode"));
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals("abc123", SPUtils.getInstance().getString("user_pwd"));
    }

    @Test
    public void replacesTheDefaultPasswordAndRefusesWeakOnes() throws Exception {
        // Extra type 1 opens the default-password mode, and opening it stamps user_time_modifypwd
        // with a positive time.
        EditPwdActivity edit = open(EditPwdActivity.class, new Intent().putExtra("type", 1));
        assertTrue(SPUtils.getInstance().getLong("user_time_modifypwd") > 0);
        // Each row holds the new password, its repeat and the expected toast, tried in order:
        // empty, too short, mismatch, equal to the initial 123456, and letters only, which gets
        // the same hint as too short.
        String[][] refused = {{"", "", edit.getString(R.string.not_null_new_pwd)}, {"ab1", "ab1", edit.getString(R.string.edit_new_pwd_hit)},
                {"abc123", "abc124", edit.getString(R.string.nnconsistent_password)}, {"123456", "123456", "新密码不能和初始密码相同!"},
                {"abcdef", "abcdef", edit.getString(R.string.edit_new_pwd_hit)}};
        for (String[] attempt : refused) {
            submit(edit, attempt[0], attempt[1]);
            assertEquals(attempt[2], Backend.toast());
        }
        backend.answer("/v2/students/password", 200, "{}");
        submit(edit, "abc123", "abc123");
        JSONObject sent = body("/v2/students/password");
        // This mode sends the passwords unhashed, with 123456 as the old one, and goes to
        // MainActivity instead of the login screen.
        assertEquals("abc123", sent.getString("newPassword"));
        assertEquals("123456", sent.getString("oldPassword"));
        assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals("abc123", SPUtils.getInstance().getString("user_pwd"));
    }

    @Test
    public void securityCentreShowsThePhoneAndLogsOut() throws Exception {
        SPUtils.getInstance().put("user_phone", "138");
        SecurityCenterActivity centre = open(SecurityCenterActivity.class, new Intent());
        assertEquals("138", ((TextView) centre.findViewById(R.id.tv_phone)).getText().toString());
        Ui.tap(centre.findViewById(R.id.rl_bangding));
        assertEquals(BangDingActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        Ui.tap(centre.findViewById(R.id.out_login));
        // Logout waits for the confirm button in a dialog, and only then opens the login screen
        // and finishes the centre.
        Ui.clickInDialog(centre.getString(R.string.confirm));
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void bindsAPhone() throws Exception {
        BangDingActivity bind = open(BangDingActivity.class, new Intent());
        // No user_phone is saved in this test, and the screen starts with the prompt to enter a
        // number to bind.
        assertEquals("请输入需要绑定的手机号", ((TextView) bind.findViewById(R.id.tv_tips)).getText().toString());
        type(bind, R.id.et_enter, "139");
        // A number owned by another account stops the flow with a toast; once exist returns null,
        // the same button requests a code and is relabelled as the confirm-binding button.
        backend.answer("/v2/students/exist", 200, "{\"code\":200,\"data\":{\"_id\":\"other\"}}");
        Ui.tap(bind.findViewById(R.id.tv_next));
        backend.idle();
        assertEquals("该手机号已绑定账号", Backend.toast());

        backend.answer("/v2/students/exist", 200, "{\"code\":200,\"data\":null}");
        backend.answer("/v2/students/getIdentityCode", 200, CODE_SENT);
        Ui.tap(bind.findViewById(R.id.tv_next));
        backend.idle();
        assertEquals("确认绑定", ((TextView) bind.findViewById(R.id.tv_next)).getText().toString());
        backend.answer("/v2/students/bindingPhone", 200, "{\"code\":200}");
        type(bind, R.id.et_enter, "1234");
        Ui.tap(bind.findViewById(R.id.tv_next));
        backend.idle();
        JSONObject sent = body("/v2/students/bindingPhone");
        assertEquals("139", sent.getString("phone"));
        assertEquals("1234", sent.getString("identityCode"));
        // On success the bound number is saved to user_phone and the screen closes.
        assertEquals("139", SPUtils.getInstance().getString("user_phone"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void unbindsThePhone() throws Exception {
        SPUtils.getInstance().put("user_phone", "138");
        BangDingActivity bind = open(BangDingActivity.class, new Intent());
        assertEquals("当前绑定手机号:138", ((TextView) bind.findViewById(R.id.tv_phone)).getText().toString());
        Ui.tap(bind.findViewById(R.id.tv_jiechu));
        backend.answer("/v2/students/getIdentityCode", 200, CODE_SENT);
        JIeChuActivity unbind = next(bind, JIeChuActivity.class);
        backend.answer("/v2/students/unBindingPhone", 200, "{\"code\":200}");
        type(unbind, R.id.et_enter, "1234");
        Ui.tap(unbind.findViewById(R.id.tv_next));
        backend.idle();
        assertEquals("138", body("/v2/students/unBindingPhone").getString("phone"));
        // Unbinding removes user_phone completely and finishes both the code screen and the bind
        // screen that opened it.
        assertNull(SPUtils.getInstance().getString("user_phone", null));
        assertTrue(unbind.isFinishing());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void changesTheBoundPhone() throws Exception {
        SPUtils.getInstance().put("user_phone", "138");
        BangDingActivity bind = open(BangDingActivity.class, new Intent());
        Ui.tap(bind.findViewById(R.id.rl_edit_phone));
        GengHuanActivity change = next(bind, GengHuanActivity.class);
        type(change, R.id.et_enter, "138");
        Ui.tap(change.findViewById(R.id.tv_next));
        // The number that is already bound is refused with a toast; no exist reply is prepared for
        // this try.
        assertEquals("请输入新的手机号", Backend.toast());
        backend.answer("/v2/students/exist", 200, "{\"code\":200,\"data\":null}");
        type(change, R.id.et_enter, "137");
        Ui.tap(change.findViewById(R.id.tv_next));
        backend.idle();

        backend.answer("/v2/students/getIdentityCode", 200, CODE_SENT);
        JIeChuActivity code = next(change, JIeChuActivity.class);
        backend.answer("/v2/students/updateBindingPhone", 200, "{\"code\":200}");
        type(code, R.id.et_enter, "1234");
        Ui.tap(code.findViewById(R.id.tv_next));
        backend.idle();
        // The new number is sent as newPhone and saved, and all three screens in the chain finish.
        assertEquals("137", body("/v2/students/updateBindingPhone").getString("newPhone"));
        assertEquals("137", SPUtils.getInstance().getString("user_phone"));
        assertTrue(code.isFinishing());
        assertTrue(change.isFinishing());
        assertTrue(bind.isFinishing());
    }
}
