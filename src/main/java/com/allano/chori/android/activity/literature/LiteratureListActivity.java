/*
 * Lists art performances from /v2/artperformance, twenty at a time, and opens
 * LiteratureDetailsActivity for a tapped row. count is the page index shared by refresh, load-more
 * and the request callbacks. Refresh resets it to 0 and empties the adapter, load-more raises it,
 * and a failed request steps it back. Each successful response replaces the adapter's data with
 * the parsed page.
 */
package com.allano.chori.android.activity.literature;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.LiteratureAdapter;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.ArtListModel;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * 文艺演出列表页
 */
public class LiteratureListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadmoreListener {

    @BindView(R.id.literature_lv)
    public ListView literatureLv;
    @BindView(R.id.activity_refreshLayout)
    SmartRefreshLayout activityRefreshLayout;
    @BindView(R.id.empty_view)
    ImageView emptyView;

    private LiteratureAdapter mAdapter;
    private List<ArtListModel> listModels;


    @Override
    public void initBindView(Bundle savedInstanceState) {
        if (Constants.isShowCustom) {
            setTitle("学校活动");
        } else {
            setTitle(getString(R.string.literature_title));
        }
        initListData();
    }

    /**
     * 初始化数据
     */
    private void initListData() {
        activityRefreshLayout.setOnRefreshListener(this);
        activityRefreshLayout.setOnLoadmoreListener(this);
        literatureLv.setOnItemClickListener(this);
        listModels = new ArrayList<>();
        mAdapter = new LiteratureAdapter(this, R.layout.item_literature, listModels);
        literatureLv.setAdapter(mAdapter);
        // The adapter starts on an empty list, and the first page is requested at once.
        getListData();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { //详情
        // The row's model is passed as a Parcelable under "actDetail", the key
        // LiteratureDetailsActivity reads.
        startActivity(new Intent(this, LiteratureDetailsActivity.class).putExtra("actDetail", (Parcelable) mAdapter.getData().get(position)));
    }

    /**
     * Zero-based page index. The offset is count times 20, so count 2 asks for rows from offset
     * 40.
     */
    private int count;

    /**
     * 获取文艺演出列表
     */
    public void getListData() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("type", "sId");
            params.put("limit", "20");
            params.put("offset", String.valueOf(count * 20));
            ENet.get(Constants.URL("/v2/artperformance"), this, params, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.code() == 200) {
                        try {
                            listModels = JSON.parseArray(response.body(), ArtListModel.class);
                            mAdapter.setData(listModels);
                            // The empty view is attached only after a successful response, so no
                            // placeholder shows while the first page loads.
                            literatureLv.setEmptyView(emptyView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Both finish calls run on every outcome, since one request serves both
                    // refresh and load-more.
                    activityRefreshLayout.finishRefresh();
                    activityRefreshLayout.finishLoadmore();
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Stepping back makes the next load-more retry the failed page, and the index
                    // never drops below 0.
                    if (count > 0) {
                        count--;
                    }
                    activityRefreshLayout.finishRefresh();
                    activityRefreshLayout.finishLoadmore();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this activity, so their callbacks do not run after destroy.
        ENet.cancelRequest(this);
        super.onDestroy();
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        count++;
        getListData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        count = 0;
        // Clearing the adapter's own list shows an empty list while page 0 loads.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        getListData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_literature;
    }
}
