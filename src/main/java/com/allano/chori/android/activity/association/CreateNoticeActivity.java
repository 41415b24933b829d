/*
 * Lets the user write a team notice with a title and a body, and posts it to the server. The
 * association id is read from the launching intent in initBindView. submit, wired to the create
 * text view, first checks that both fields are filled. It then builds a JSON body and posts it to
 * the teamnews path with the id appended. A 200 response closes the screen, and onDestroy cancels
 * any requests tagged with this activity.
 */
package com.allano.chori.android.activity.association;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.http.ENet;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：团队新建公告
 */
public class CreateNoticeActivity extends BaseActivity {

    TextView create_notice_create_tv;
    EditText create_notice_detail_et;
    EditText create_notice_name_et;

    private String associationId;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        initData();
    }

    private void initData() {
        associationId = getIntent().getStringExtra("associationId");
    }

    //发布公告
    public void submit() {
        if (!checkout()) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", create_notice_name_et.getText().toString());
            jsonObject.put("info", create_notice_detail_et.getText().toString());
            // The type field is fixed at 1 for every notice sent from this screen.
            jsonObject.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ENet.post(Constants.URL("/v2/teamnews/") + associationId, CreateNoticeActivity.this, jsonObject, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only status 200 counts as success; any other code that reaches onSuccess shows
                // the failure toast and keeps the screen open.
                if (response.code() == 200) {
                    showToast(getResources().getString(R.string.issue_success));
                    finish();
                } else {
                    showToast(getResources().getString(R.string.issue_fail));
                }
            }
        });
    }

    /**
     * The body is checked before the title, so when both are empty only the body message is shown.
     */
    private boolean checkout() {
        if ("".equals(create_notice_detail_et.getText().toString())){
            showToast(getString(R.string.notice_content_not_empty));
            return false;
        }
        if ("".equals(create_notice_name_et.getText().toString())){
            showToast(getString(R.string.notice_theme_not_empty));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        ENet.cancelRequest(CreateNoticeActivity.this);
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_create_notice;
    }
}
