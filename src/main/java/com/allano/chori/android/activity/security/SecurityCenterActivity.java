/*
 * Shows the security center screen with the stored phone number and rows that open the password
 * editor, the binding screen or a logout confirmation. The view fields are filled by
 * SecurityCenterActivity_ViewBinding, which also sends clicks on the three rows to onViewClicked.
 * Logging out asks for confirmation first, then returns to the login screen alone and removes push
 * info.
 */
package com.allano.chori.android.activity.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.login.LoginActivity;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

/** 安全中心
 *
 */
public class SecurityCenterActivity extends BaseActivity {
    /**
     * Assigned by SecurityCenterActivity_ViewBinding, not in this class; that binding must have
     * run before onResume reads tvPhone.
     */
    TextView powEdit;
    TextView outLogin;
    TextView tvPhone;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getString(R.string.security_center));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once at creation, so a number changed on another screen
        // shows when the user comes back.
        String phoneNum = SPUtils.getInstance().getString("user_phone", "");
        tvPhone.setText(phoneNum);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_edit_password:
                startActivity(new Intent(SecurityCenterActivity.this, EditPwdActivity.class).putExtra("type", 1));

                break;
            case R.id.out_login:
                // Nothing is logged out until the dialog's confirm button is pressed; the cancel
                // button only dismisses the dialog.
                final CustomDialog dialog = new CustomDialog(SecurityCenterActivity.this);
                dialog.setMessage(getString(R.string.sure_exit_account));
                dialog.setYesOnclickListener(getString(R.string.confirm), new CustomDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // LoginActivity is started before
                        // finishOtherActivities(LoginActivity.class) runs, so the login screen
                        // survives while this activity and every other open one is closed.
                        Intent intent = new Intent(SecurityCenterActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        ActivityUtils.finishOtherActivities(LoginActivity.class);
                        HttpUtils.removePushInfo(SecurityCenterActivity.this);
                    }
                });
                dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.rl_bangding:
                startActivity(new Intent(this, BangDingActivity.class));
                break;

        }
    }



    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_security_center;
    }
}
