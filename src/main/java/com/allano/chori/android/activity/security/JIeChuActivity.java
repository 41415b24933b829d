/*
 * Verification-code step for three flows, selected by the intent's "type" extra: 0 unbinds the
 * saved phone, 1 binds a new phone, 2 continues password recovery. On setup it picks the phone for
 * the type, shows it and requests a code at once. Each successful request stores the returned code
 * and starts a 60-second resend countdown. For unbinding and recovery, the next button compares
 * the input with the stored code locally; for binding, it sends the input unchecked. Successful
 * unbind or rebind updates the saved user_phone and closes earlier screens; recovery opens
 * EditPwdActivity.
 */
package com.allano.chori.android.activity.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.MyToastUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JIeChuActivity extends BaseActivity {


    public JIeChuActivity() {

    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        initView();
    }


    /**
     * Target phone: read from preferences for type 0 and from the intent for types 1 and 2.
     */
    private String phone;
    /**
     * Code from the last successful send. It is null until that reply arrives, so a submit before
     * then fails the local comparison in types 0 and 2.
     */
    private String identityCode;
    /**
     * Account id, set only for type 2 and forwarded to EditPwdActivity.
     */
    private String id;
    /**
     * 0:解绑
     * 1更换手机号
     * 2找回密码
     */
    private int type = 0;

    public void onViewClicked(View view) {
        // Dispatches by view id: the countdown view resends a code, and the next button acts
        // according to type.
        switch (view.getId()) {
            case R.id.tv_count:
                sendYan();
                break;
            case R.id.tv_next:
                // A type outside 0 to 2 makes the next button do nothing.
                switch (type) {
                    case 0:
                        jieChu();
                        break;
                    case 1:
                        gengHuan();
                        break;
                    case 2:
                        if (!StringUtils.isEmpty(etEnter.getText().toString())) {
                            // StringUtils.equals treats a null identityCode as a mismatch instead
                            // of throwing.
                            if (StringUtils.equals(identityCode, etEnter.getText().toString())) {
                                // Passes type 0 to EditPwdActivity together with the phone, the
                                // account id and the verified code.
                                startActivity(new Intent(this, EditPwdActivity.class).putExtra("type", 0).putExtra("phone", phone)
                                        .putExtra("id", id).putExtra("identityCode", identityCode));
                            } else {
                                MyToastUtil.showToast("验证码错误，请重新输入");
                            }
                        } else {
                            MyToastUtil.showToast("请输入验证码");
                        }
                        break;
                }
                break;
        }
    }


    private void initView() {
        // A missing extra defaults to 0, the unbind flow.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                setTitle("解除绑定");
                // Falls back to an empty string when no phone is saved.
                phone = SPUtils.getInstance().getString("user_phone", "");
                etEnter.setHint("请输入验证码");
                break;
            case 1:
                phone = getIntent().getStringExtra("phone");
                setTitle("绑定手机号");
                etEnter.setHint("请输入验证码");
                tvNext.setText("绑定手机号");
                break;
            case 2:
                phone = getIntent().getStringExtra("phone");
                id = getIntent().getStringExtra("id");
                setTitle("找回密码");
                etEnter.setHint("请输入验证码");
                tvNext.setText("下一步");
                break;
        }
        tvTips.setText("验证码已发送至手机号\n" + phone);
        // Requests a code as soon as the screen opens, so the user need not tap resend first.
        sendYan();
    }

    private void sendYan() {
        JSONObject obj = new JSONObject();
        try {
            // Every flow sends type 2 and userType student, whatever this activity's own type
            // field holds.
            obj.put("type", 2);
            obj.put("phone", phone);
            obj.put("userType", "student");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ENet.put(Constants.URL("/v2/students/getIdentityCode"), this, obj, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                if (response.code() == 200) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        // The body's code is checked separately from the HTTP status. Only a code
                        // of 200 stores identityCode and starts the countdown, so a failed resend
                        // leaves tvCount as it was.
                        if (obj.optInt("code") == 200) {
                            MyToastUtil.showToast(obj.optString("msg"));
                            identityCode = obj.optJSONObject("data").optString("identityCode");

                            //60秒计时
                            daoJiShi();
                        } else {
                            MyToastUtil.showToast(obj.optString("error_msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToastUtil.showToast("网络错误");
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport errors show the response message. The unbind and rebind requests below
                // define no onError and show nothing.
                MyToastUtil.showToast(response.message());
            }
        });
    }

    CountDownTimer timer;
    EditText etEnter;
    TextView tvNext;
    TextView tvCount;
    TextView tvTips;
    RelativeLayout rlShuru;

    //计时
    private void daoJiShi() {
        // Cancels any running countdown first, so a resend never leaves two timers updating the
        // same view.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tvCount.setVisibility(View.VISIBLE);
        // Disabled during the countdown so resend cannot be tapped; onFinish enables it again.
        tvCount.setEnabled(false);
        tvCount.setTextColor(getResources().getColor(R.color.count_timer));
        tvCount.setBackground(getResources().getDrawable(R.drawable.shape_gray_20dp));
        // 60 000 ms in total with a tick every 1 000 ms. Integer division truncates, so 45 500 ms
        // remaining displays as 45.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCount.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                tvCount.setEnabled(true);
                tvCount.setText("重新发送");
                tvCount.setTextColor(getResources().getColor(R.color.white));
                tvCount.setBackground(getResources().getDrawable(R.drawable.shape_green_20dp));
            }
        };
        timer.start();
    }


    /**
     * 解除绑定
     */
    private void jieChu() {
        if (StringUtils.isEmpty(etEnter.getText().toString())) {
            MyToastUtil.showToast("请输入验证码");
            return;
        }
        // Checks the input against the stored code before sending; the code is also sent in the
        // request body.
        if (!etEnter.getText().toString().equals(identityCode)) {
            MyToastUtil.showToast("验证码错误，请重新输入");
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("phone", phone);
            obj.put("identityCode", etEnter.getText().toString());
            obj.put("userType", "student");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ENet.put(Constants.URL("/v2/students/unBindingPhone"), this, obj, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                if (response.code() == 200) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        if (obj.optInt("code") == 200) {
                            MyToastUtil.showToast("解绑手机成功");
                            // Drops the saved phone, then closes any BangDingActivity and this
                            // screen. A later type 0 screen would then read an empty phone.
                            SPUtils.getInstance().remove("user_phone");
                            ActivityUtils.finishActivity(BangDingActivity.class);
                            finish();

                        } else {
                            MyToastUtil.showToast(obj.optString("error_msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToastUtil.showToast("网络错误");
                    }
                }
            }
        });
    }


    /**
     * 更换手机
     */
    private void gengHuan() {
        // Unlike jieChu, there is no local comparison with identityCode here; the input goes
        // straight to the server.
        if (StringUtils.isEmpty(etEnter.getText().toString())) {
            MyToastUtil.showToast("请输入验证码");
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            // The phone from the intent is sent as newPhone.
            obj.put("newPhone", phone);
            obj.put("identityCode", etEnter.getText().toString());
            obj.put("userType", "student");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ENet.put(Constants.URL("/v2/students/updateBindingPhone"), this, obj, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                if (response.code() == 200) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        if (obj.optInt("code") == 200) {
                            MyToastUtil.showToast("修改绑定手机成功");
                            // Saves the new phone, then closes BangDingActivity and
                            // GengHuanActivity so the user returns past both.
                            SPUtils.getInstance().put("user_phone", phone);
                            ActivityUtils.finishActivity(BangDingActivity.class);
                            ActivityUtils.finishActivity(GengHuanActivity.class);
                            finish();
                        } else {
                            MyToastUtil.showToast(obj.optString("error_msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToastUtil.showToast("网络错误");
                    }
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_jie_chu;
    }

    @Override
    protected void onDestroy() {
        ENet.cancelRequest(this);
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from updating tvCount after the activity
        // is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
