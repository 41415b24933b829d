/*
 * Lists the user's notifications, opens NoticeDetailActivity for a tapped row, and shows an image
 * in place of the list when nothing has loaded. The adapter is built once over mData, and each
 * load clears and refills that same list before notifying, so the adapter never needs replacing.
 * The activity registers on the default EventBus and reloads the whole list whenever a NoticeBean
 * event arrives on the main thread. NoticeDetailActivity posts such an event on each successful
 * load.
 */
package com.allano.chori.android.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.notice.NoticeAdapter;
import com.allano.chori.android.bean.NoticeBean;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.MyToastUtil;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * description: 通知列表
 */

public class NoticeListActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_notice_list;
    }

    /**
     * Shared with the adapter; it is only cleared and refilled, never reassigned.
     */
    private List<NoticeBean> mData = new ArrayList<>();

    private NoticeAdapter mAdapter;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // initView must run before initData, because the response callback uses mAdapter.
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    @BindView(R.id.lv_data)
    ListView lvData;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;

    private void initView() {
        String id = getIntent().getStringExtra("id");
        // Any non-empty "id" extra only shows the withdrawn toast; the id is not used further.
        if (!StringUtils.isEmpty(id)) {
            MyToastUtil.showToast("通知已被撤回！");
        }
        mAdapter = new NoticeAdapter(this, mData);
        lvData.setAdapter(mAdapter);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
                // position indexes mData directly, because the adapter was built over that same
                // list.
                intent.putExtra("id", mData.get(position).get_id());
                startActivity(intent);
            }
        });
        setTitle("通知");
    }

    private void initData() {
        String url = Constants.URL("/v2/users/notificationList");
        ENet.get(url, this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // With a non-200 code the old items stay, and the empty check below runs on
                    // them.
                    if (200 == jsonObject.optInt("code")) {
                        mData.clear();
                        mData.addAll(JSON.parseArray(jsonObject.optString("data"), NoticeBean.class));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        MyToastUtil.showToast(jsonObject.optString("msg"));
                    }
                    if (mData.size() == 0) {
                        ivNoData.setVisibility(View.VISIBLE);
                        lvData.setVisibility(View.GONE);
                    } else {
                        ivNoData.setVisibility(View.GONE);
                        lvData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // If parsing fails after clear has run, mData is empty and the no-data image
                    // shows; otherwise the old items stay visible.
                    e.printStackTrace();
                    MyToastUtil.showToast("数据解析失败");
                    mAdapter.notifyDataSetChanged();
                    boolean empty = mData.size() == 0;
                    ivNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
                    lvData.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        ENet.cancelRequest(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void read(NoticeBean bean) {
        initData();
    }
}
