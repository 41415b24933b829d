/*
 * Forgot-password screen. On setup it finds the phone text view and requests group-number settings
 * from the server. On a successful, non-empty reply it shows a fixed message telling the user to
 * contact a teacher if no phone is bound. Its button handler opens GengHuanActivity with a "from"
 * extra, which switches that screen into password-recovery mode.
 */
package com.allano.chori.android.activity.security;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.bean.QQGroupBean;
import com.allano.chori.android.http.ENet;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class ForgetPwdActivity extends BaseActivity {


    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle("忘记密码");

        // tvPhone must be found before initQQGroup runs, because the request callback writes to
        // it.
        tvPhone = findViewById(R.id.tv_phone);

        initQQGroup();
    }

    private TextView tvPhone;

    private void initQQGroup() {
        ENet.get(Constants.URL("/v2/settings/qqGroupNum"), ForgetPwdActivity.this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    QQGroupBean bean = JSON.parseObject(response.body(), QQGroupBean.class);
                    // Returns silently on a null body, a missing or empty data list, or a null
                    // first element; the first element is only checked here, never read.
                    if (bean == null || bean.getData() == null || bean.getData().size() <= 0 || bean.getData().get(0) == null)
                        return;

                    // The text is fixed and does not depend on the response content, but it is
                    // shown only when the checks above pass.
                    runOnUiThread(() -> tvPhone.setText("如未绑定手机号，请联系老师重置密码！\n "));

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void onViewClicked() {
        startActivity(new Intent(this, GengHuanActivity.class).putExtra("from","forget"));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void onDestroy() {
        // Cancels requests started with this activity before it is torn down.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
