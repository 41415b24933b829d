/*
 * Phone-number entry step shared by two flows, chosen by whether the launching intent has a "from"
 * extra. With it the screen does password recovery; without it, it changes the bound phone. On
 * submit the typed number is checked locally, then sent as a GET to the exists endpoint with
 * userType student. In change mode the number must be unregistered and JIeChuActivity opens with
 * type 1. In recovery mode it must be registered and JIeChuActivity opens with type 2 plus the
 * account id.
 */
package com.allano.chori.android.activity.security;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * Describe: 更换手机号
 */
public class GengHuanActivity extends BaseActivity {

    public GengHuanActivity() {
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // Only the presence of the extra is checked, so any value of "from" selects recovery mode.
        if (getIntent().hasExtra("from")) {
            setTitle("找回密码");
            // Only recovery mode changes the tip text; change mode keeps the layout's text.
            tvTips.setText("请输入已绑定的手机号");
        } else {
            setTitle("更换手机号");
        }
    }

    public void onViewClicked() {
        if (StringUtils.isEmpty(etEnter.getText().toString())) {
            MyToastUtil.showToast("请输入手机号");
            return;
        }
        // In change mode, typing the phone already saved under user_phone is rejected because
        // nothing would change. Recovery mode skips this check, since there the bound number is
        // exactly what is expected.
        if (StringUtils.equals(SPUtils.getInstance().getString("user_phone"), etEnter.getText().toString()) && !getIntent().hasExtra("from")) {
            MyToastUtil.showToast("请输入新的手机号");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("phone", etEnter.getText().toString());
        map.put("userType", "student");
        // The progress indicator is dismissed in both onSuccess and onError, so every finished
        // request hides it.
        showProgress();
        ENet.get(Constants.URL("/v2/students/exist"), this, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissProgress();
                // A non-200 HTTP status reaching onSuccess hides the progress indicator but shows
                // no message.
                if (response.code() == 200) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        if (obj.optInt("code") == 200) {
                            if (!getIntent().hasExtra("from")) {
                                // Change mode: null data, or data without _id, means no account
                                // uses the number, so verification proceeds with type 1. Otherwise
                                // the number is rejected as bound to another account.
                                if (obj.isNull("data") || obj.optJSONObject("data").isNull("_id")) {
                                    Intent intent = new Intent(GengHuanActivity.this, JIeChuActivity.class);
                                    intent.putExtra("phone", etEnter.getText().toString());
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                } else {
                                    MyToastUtil.showToast("该手机号已绑定其他账号");
                                }
                            } else {
                                // Recovery mode inverts the test: the number must belong to an
                                // account, and that account's _id is forwarded as "id".
                                if (obj.isNull("data") || obj.optJSONObject("data").isNull("_id")) {
                                    MyToastUtil.showToast("该手机号未绑定账号");
                                } else {
                                    Intent intent = new Intent(GengHuanActivity.this, JIeChuActivity.class);
                                    intent.putExtra("phone", etEnter.getText().toString());
                                    intent.putExtra("id", obj.optJSONObject("data").optString("_id"));
                                    intent.putExtra("type", 2);
                                    startActivity(intent);
                                }
                            }

                        } else {
                            // Server-level failure inside an HTTP 200 reply; optString gives an
                            // empty string if error_msg is absent.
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
                dismissProgress();
                MyToastUtil.showToast("网络错误");
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_geng_huan;
    }

    /**
     * Assigned by GengHuanActivity_ViewBinding rather than in this class.
     */
    EditText etEnter;
    TextView tvNext;
    TextView tvTips;


    @Override
    protected void onDestroy() {
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
