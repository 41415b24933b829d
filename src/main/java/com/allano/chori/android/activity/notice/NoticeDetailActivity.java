/*
 * Shows one notification fetched by the "id" extra and fills the text views only after the reply
 * arrives. initBindView starts the request. On a code 200 reply the parsed NoticeBean is posted on
 * the default EventBus. Then either the screen closes with a toast when the status is nonzero, or
 * initView shows the notice. Any other code shows the server's "msg" text as a toast.
 */
package com.allano.chori.android.activity.notice;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.bean.NoticeBean;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.MyToastUtil;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 通知详情
 */

public class NoticeDetailActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_notice_detail;
    }


    @Override
    public void initBindView(Bundle savedInstanceState) {

        initData();
    }

    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;

    private void initView() {
        // The title is set here, so it appears only once a notice with status 0 has loaded.
        setTitle("通知详情");

        if (bean != null) {
            // A subject of "mu" shows 音; any other value shows 美.
            if (StringUtils.equals(bean.getSubject(), "mu")) {
                tvSubject.setText("音");
            } else {
                tvSubject.setText("美");
            }
            tvTeacher.setText(bean.getName());
            tvTitle.setText(bean.getTitle());
            // getC is read as milliseconds and shown with year, month, day, hour and minute.
            tvTime.setText(TimeUtils.millis2String(bean.getC(),new SimpleDateFormat("yyyy年MM月dd日 HH:mm")));
            tvContent.setText(bean.getContent());
        }

    }

    private NoticeBean bean;
    private String id;

    private void initData() {
        id = getIntent().getStringExtra("id");
        String url = Constants.URL("/v2/users/notification");
        ENet.get(url + "?id=" + id, this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (200 == jsonObject.optInt("code")) {
                        bean = JSON.parseObject(jsonObject.optString("data"), NoticeBean.class);
                        // Posted before the status check, so NoticeListActivity, which subscribes
                        // to NoticeBean, reloads even when the notice is found withdrawn.
                        EventBus.getDefault().post(bean);
                        // Any nonzero status is treated as withdrawn: a toast is shown and the
                        // activity finishes without filling the views.
                        if (bean.getStatus() != 0) {
                            MyToastUtil.showToast("通知已被撤回！");
                            finish();
                        } else {
                            initView();
                        }
                    } else {
                        MyToastUtil.showToast(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests that were started with this activity as tag.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
