/*
 * Runs a phone-binding screen through three states held in type. With no stored user_phone the
 * screen starts at 0: yanzheng sends a GET to check whether the typed number already belongs to an
 * account, and if it does not, sendYan requests a code. A successful send moves the screen to 1,
 * which reuses the same input box for the code, and confirmBangding compares the typed code with
 * the one the server returned before a PUT binds the number. A stored phone starts the screen at
 * 2, which shows the bound number with links to change or unbind it. initView repaints the layout
 * for the current type, and daoJiShi runs the 60-second resend countdown on tvCount.
 */
package com.allano.chori.android.activity.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.MyToastUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BangDingActivity extends BaseActivity {
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.et_enter)
    EditText etEnter;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rl_shuru)
    RelativeLayout rlShuru;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.rl_no_phone)
    RelativeLayout rlNoPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_jiechu)
    TextView tvJiechu;
    @BindView(R.id.pow_edit)
    TextView powEdit;
    @BindView(R.id.rl_edit_phone)
    RelativeLayout rlEditPhone;
    @BindView(R.id.ll_hasphone)
    LinearLayout llHasphone;
    /**
     * Starts as the stored number and is overwritten with the typed text by yanzheng. sendYan,
     * confirmBangding and the saved preference all read this field.
     */
    private String phone;
    /**
     * Moves to 1 only in sendYan's success callback. 2 is set only at start, from a stored phone.
     */
    private int type = 0;// 0:新设置，1:已发送验证码，2:已经绑定过
    /**
     * Holds the code returned by a successful send. confirmBangding checks the typed code against
     * this value on the device, so no typed code can match before a send succeeds.
     */
    private String identityCode;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle("绑定手机");
        // A missing key defaults to empty, which StringUtils.isEmpty treats as no bound phone, so
        // the screen goes to state 0.
        phone = SPUtils.getInstance().getString("user_phone", "");
        if (StringUtils.isEmpty(phone)) {
            type = 0;
        } else {
            type = 2;
        }

        // Must run after type is set, because initView branches on it.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bang_ding;
    }

    @OnClick({R.id.rl_edit_phone, R.id.tv_count, R.id.tv_next, R.id.tv_jiechu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_edit_phone:
                startActivity(new Intent(this, GengHuanActivity.class));
                break;
            case R.id.tv_count:
                // A resend reuses the current phone. daoJiShi starts here at once and again from
                // sendYan's success callback, which cancels the first timer and replaces it.
                sendYan();
                daoJiShi();
                break;
            case R.id.tv_next:
                // There is no case for 2, so in the already-bound state a tap on the next button
                // does nothing.
                switch (type) {
                    case 0:
                        // 验证是否已绑定
                        yanzheng();
                        break;
                    case 1:
                        // 确认绑定
                        confirmBangding();
                        break;
                }
                break;
            case R.id.tv_jiechu:
                // 解除绑定
                startActivity(new Intent(this, JIeChuActivity.class).putExtra("type", 0));
                break;
        }
    }

    /**
     * 选择绑定手机号之后的验证
     */
    private void yanzheng() {
        if (StringUtils.isEmpty(etEnter.getText().toString())) {
            MyToastUtil.showToast("请输入手机号");
            return;
        }
        // Stored before the request so that sendYan, called from the callback, sends the same
        // number.
        phone = etEnter.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("userType", "student");

        ENet.get(Constants.URL("/v2/students/exist"), this, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only HTTP 200 is handled here; any other status that reaches onSuccess shows
                // nothing.
                if (response.code() == 200) {
                    JSONObject json;
                    try {
                        json = new JSONObject(response.body());
                        if (200 == json.optInt("code")) {
                            // A null data or a data object without _id means no account owns the
                            // number. For example, {"code":200,"data":null} leads to sendYan,
                            // while a data object holding an _id shows the already-bound toast.
                            if (json.isNull("data") || json.optJSONObject("data").isNull("_id")) {
                                // 手机号未绑定，发送验证码
                                sendYan();
                            } else {
                                // 手机号已经被绑定
                                MyToastUtil.showToast("该手机号已绑定账号");
                            }

                        } else {
                            // Shows the server's error_msg as it is; if the field is missing,
                            // optString gives an empty toast.
                            MyToastUtil.showToast(json.optString("error_msg"));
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
                MyToastUtil.showToast("网络错误");
            }
        });

    }

    /**
     * 发送验证码
     */
    private void sendYan() {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("type", 2);
            params.put("userType", "student");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // There is no onError override, so a failed send changes neither type nor the view and
        // shows no toast from this class.
        ENet.put(Constants.URL("/v2/students/getIdentityCode"), this, params, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    JSONObject json;
                    try {
                        json = new JSONObject(response.body());
                        if (json.optInt("code") == 200) {
                            MyToastUtil.showToast(json.optString("msg"));
                            // The code to match comes back in the response and is kept for
                            // confirmBangding's comparison.
                            identityCode = json.optJSONObject("data").optString("identityCode");
                            // Switching to 1 and repainting turns the input box into the code
                            // field and the next button into the confirm action.
                            type = 1;
                            initView();
                            daoJiShi();
                        } else {
                            MyToastUtil.showToast(json.optString("error_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToastUtil.showToast("网络错误");
                    }
                }
            }
        });
    }

    private void initView() {
        switch (type) {
            // initView runs with type 0 only from initBindView, and state 0 is chosen only for an
            // empty stored phone, so the inner block runs on that first display.
            case 0:
                llHasphone.setVisibility(View.GONE);
                rlNoPhone.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(phone)) {
                    tvTips.setVisibility(View.VISIBLE);
                    rlShuru.setVisibility(View.VISIBLE);
                    tvTips.setText("请输入需要绑定的手机号");
                    etEnter.setHint("请输入手机号");
                    // The countdown label stays hidden until daoJiShi makes it visible.
                    tvCount.setVisibility(View.GONE);
                }
                break;
            // Only text changes here: the panel stays as state 0 left it, and clearing the input
            // removes the typed phone so the code can be entered.
            case 1:
                tvTips.setText("验证码已发送至手机号\n" + phone);
                etEnter.setText("");
                etEnter.setHint("请输入验证码");
                tvNext.setText("确认绑定");
                break;
            case 2:
                rlNoPhone.setVisibility(View.GONE);
                llHasphone.setVisibility(View.VISIBLE);
                tvPhone.setText("当前绑定手机号:" + phone);
                break;
        }
    }

    /**
     * Kept so that a new countdown or onDestroy can cancel the one that is running, because its
     * callbacks write to tvCount.
     */
    CountDownTimer timer;

    private void daoJiShi() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tvCount.setVisibility(View.VISIBLE);
        // Disabled while counting so that taps cannot send again until onFinish enables it.
        tvCount.setEnabled(false);
        tvCount.setTextColor(getResources().getColor(R.color.count_timer));
        tvCount.setBackground(getResources().getDrawable(R.drawable.shape_gray_20dp));
        // Runs 60 000 ms in 1 000 ms ticks. onTick shows whole seconds by integer division, so 59
        // 500 ms left displays 59.
        timer = new CountDownTimer(1000 * 60, 1000L) {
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

    private void confirmBangding() {
        if (StringUtils.isEmpty(etEnter.getText().toString())) {
            showToast("请输入验证码");
            return;
        }
        // The typed code must equal the stored identityCode exactly, including case and spaces,
        // before any bind request is sent.
        if (StringUtils.equals(identityCode, etEnter.getText().toString())) {
            // 验证码正确
            JSONObject params = new JSONObject();
            try {
                params.put("phone", phone);
                params.put("identityCode", identityCode);
                params.put("userType", "student");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ENet.put(Constants.URL("/v2/students/bindingPhone"), this, params, new StringCallback(){
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.code() == 200) {
                        JSONObject json;
                        try {
                            json = new JSONObject(response.body());
                            if (json.optInt("code") == 200) {
                                MyToastUtil.showToast("绑定手机成功");
                                // Saving the number makes the next opening of this screen start in
                                // state 2.
                                SPUtils.getInstance().put("user_phone", phone);
                                finish();
                            } else {
                                MyToastUtil.showToast(json.optString("error_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToastUtil.showToast("网络错误");
                        }
                    }
                }
            });
        } else {
            MyToastUtil.showToast("验证码错误，请重新输入");
        }
    }

    @Override
    protected void onDestroy() {
        // Called with the same activity that every ENet request here passed in.
        ENet.cancelRequest(this);
        super.onDestroy();
        // The timer is cancelled as well, because its onTick and onFinish write to tvCount.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
