/*
 * Checks a new password typed twice and sends it with one of two requests, chosen by the type
 * extra. Type 0 sends an MD5 of the password together with the phone, id and code passed in by the
 * caller. Type 1 sends the plain password with the fixed default as the old one. A shared callback
 * saves the new password on success, then leaves the login screen as the only activity for type 0
 * or the main screen for type 1. Two eye icons toggle whether each field is masked.
 */
package com.allano.chori.android.activity.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.MainActivity;
import com.allano.chori.android.activity.login.LoginActivity;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/*
**Activity的功能：修改密码/第一次设置密码
*/

public class EditPwdActivity extends BaseActivity {
  @BindView(R.id.pwd_new_et)
  EditText pwdNewEt;
  @BindView(R.id.pwd_again)
  EditText pwdAgain;
  @BindView(R.id.sub_tv)
  TextView subTv;
  @BindView(R.id.tv_forgetPassword)
  TextView tvForgetPassword;
  @BindView(R.id.contentTitle)
  TextView contentTitle;
  @BindView(R.id.pwd_old_et)
  EditText pwdOldEt;
  @BindView(R.id.ll_divide)
  LinearLayout llDivide;

  CustomDialog dialog;

  /**
   * Read from the intent with a default of 1; any value other than 0 takes the default-password
   * path in editPwd.
   */
  private int type = 0;
  @BindView(R.id.iv_show_type_new)
  ImageView ivShowTypeNew;
  @BindView(R.id.iv_show_type_new_confirm)
  ImageView ivShowTypeNewConfirm;
  /**
   * Each flag tracks one field's visibility, and both fields start masked.
   */
  private boolean isShowPwd = false;
  private boolean isShowPwdConfirm = false;

  @Override
  public void initBindView(Bundle savedInstanceState) {
    setTitle("修改密码");
    type = getIntent().getIntExtra("type", 1);
    // The old-password row, its divider and the forgot link are hidden for both types, so only the
    // new and confirm fields are used.
    pwdOldEt.setVisibility(View.GONE);
    llDivide.setVisibility(View.GONE);
    tvForgetPassword.setVisibility(View.GONE);
    if (type == 1) {
      setTitle("设置新密码");
      contentTitle.setText("检测到您一直在使用默认密码\n为了您的账号安全，请修改密码");
    } else {
      contentTitle.setText("修改密码");
    }
    // Records when this screen was opened, whether or not the change later succeeds.
    long time = System.currentTimeMillis();
    SPUtils.getInstance().put("user_time_modifypwd", time);

  }

  @OnClick(R.id.sub_tv)
  public void onViewClicked() {
    editPwd();
  }

  private void editPwd() {
    // The checks run in order and stop at the first failure; every check before the pattern test
    // uses trimmed text.
    if (pwdNewEt.getText().toString().trim().length() == 0
        || pwdAgain.getText().toString().trim().length() == 0) {
      showToast(R.string.not_null_new_pwd);
      return;
    }

    // A field shorter than 6 characters after trimming fails with the same hint as the pattern
    // check.
    if (pwdNewEt.getText().toString().trim().length() < 6
        || pwdAgain.getText().toString().trim().length() < 6) {
      showToast(R.string.edit_new_pwd_hit);
      return;
    }

    // Compares the trimmed texts, so "abc123 " and "abc123" count as equal.
    if (pwdNewEt.getText().toString().trim().equals(pwdAgain.getText().toString().trim()) == false) {
      showToast(R.string.nnconsistent_password);
      return;
    }
    if (pwdNewEt.getText().toString().trim().equals("123456")) {
      showToast("新密码不能和初始密码相同!");
      return;
    }

    // Accepts 6 to 18 ASCII letters and digits that are neither all digits nor all letters.
    // "abc123" passes, "123456789" and "abcdef" fail, and "abc-123" fails on the hyphen.
    String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$";
    Pattern p = Pattern.compile(regex);
    // Matches the untrimmed new field, so leading or trailing spaces fail here even though the
    // earlier checks trimmed them.
    Matcher m = p.matcher(pwdNewEt.getText().toString());
    boolean isVaild = m.matches();
    if (isVaild == false) {
      showToast(R.string.edit_new_pwd_hit);
      return;
    }

    JSONObject json = new JSONObject();
    try {
      if (type == 0) {
        // 通过验证码重置密码
        json.put("newPassword",
            EncryptUtils.encryptMD5ToString(pwdAgain.getText().toString().trim()).toLowerCase());
        // The value hashed above is the confirm field as lowercase hex MD5, which equals the new
        // field after the match check. A missing extra gives null, and JSONObject.put removes the
        // key for a null value.
        json.put("phone", getIntent().getStringExtra("phone"));
        json.put("_id", getIntent().getStringExtra("id"));
        json.put("identityCode", getIntent().getStringExtra("identityCode"));
        json.put("userType", "student");
      } else {
        // This path sends the trimmed password as typed, without hashing.
        json.put("newPassword", pwdAgain.getText().toString().trim());
        // 旧密码为默认密码
        json.put("oldPassword", "123456");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The two types use different endpoints but share one callback.
    if (type == 0) {
      ENet.put(Constants.URL("/v2/students/updateStuPassword"), this, json, callback);
    } else {
      ENet.put(Constants.URL("/v2/students/password"), this, json, callback);
    }
  }

  @OnClick(R.id.tv_forgetPassword)
  public void forgetPwd() {
    //忘记密码
    Intent intent = new Intent(this, ForgetPwdActivity.class);
    startActivity(intent);
  }

  /**
   * Counts as success when the response is non-null, has a body and has HTTP 200; the body's own
   * code field is not checked.
   */
  StringCallback callback = new StringCallback() {
    @Override
    public void onSuccess(Response<String> response) {
      if (response != null
          && response.body() != null
          && response.code() == 200
      ) {
        Toast.makeText(getApplicationContext(), "密码修改成功", Toast.LENGTH_LONG).show();
        // Stores the trimmed plain password, not the hash sent for type 0.
        SPUtils.getInstance().put("user_pwd", pwdNewEt.getText().toString().trim());
        SPUtils.getInstance().put(Constants.SHOW_USERINFO_DIALOG, HttpUtils.getId());
        if (type==0){
            Intent intent = new Intent(EditPwdActivity.this, LoginActivity.class);
            startActivity(intent);
            // Starting the target first and then finishing every other activity leaves it as the
            // only screen.
            ActivityUtils.finishOtherActivities(LoginActivity.class);
            HttpUtils.removePushInfo(EditPwdActivity.this);
        }else {
            //跳转到首页
            Intent intent = new Intent(EditPwdActivity.this, MainActivity.class);
            startActivity(intent);
            ActivityUtils.finishOtherActivities(MainActivity.class);
            HttpUtils.removePushInfo(EditPwdActivity.this);
        }
      }
    }

    @Override
    public void onError(Response<String> response) {
      super.onError(response);
      // Shows the same failure message for either request type.
      showToast(getString(R.string.change_pwd_fail));
    }
  };

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_edit_pwd;
  }

  /**
   * 密码可见/不可见
   */
  @OnClick({R.id.iv_show_type_new, R.id.iv_show_type_new_confirm})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_show_type_new:
        isShowPwd = !isShowPwd;//重新赋值当前状态
        // HideReturnsTransformationMethod shows the text plainly and PasswordTransformationMethod
        // masks it; the icon changes to match.
        if (isShowPwd) {
          pwdNewEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          ivShowTypeNew.setImageDrawable(getResources().getDrawable(R.drawable.kejian));
        } else {
          pwdNewEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
          ivShowTypeNew.setImageDrawable(getResources().getDrawable(R.drawable.bikejian));
        }
        break;
      case R.id.iv_show_type_new_confirm:
        isShowPwdConfirm = !isShowPwdConfirm;//重新赋值当前状态
        if (isShowPwdConfirm) {
          pwdAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          ivShowTypeNewConfirm.setImageDrawable(getResources().getDrawable(R.drawable.kejian));
        } else {
          pwdAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
          ivShowTypeNewConfirm.setImageDrawable(getResources().getDrawable(R.drawable.bikejian));
        }
        break;
    }
  }
}
