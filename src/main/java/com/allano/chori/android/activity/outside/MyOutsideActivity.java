/*
 * Lists the school's activities from /v2/moments/listBySId page by page, with pull-to-refresh and
 * load-more, and swaps between the list and an empty placeholder. count is the zero-based page and
 * limit the page size. initData requests offset count*limit, clears the list when page 0 arrives
 * and otherwise appends. Refresh and the UpdateOutside event reset count to 0, load-more adds one,
 * and a failed load-more steps back. The right text and the placeholder button both open
 * CreateAlbumActivity.
 */
package com.allano.chori.android.activity.outside;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.ActivityDisplayAdapter;
import com.allano.chori.android.bean.ActivitiesDisplayItemBean;
import com.allano.chori.android.event.UpdateOutside;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyOutsideActivity extends BaseActivity {
    /**
     * Public so the binding class can assign these views.
     */
    public RelativeLayout school_no_album;
    public TextView school_add_album_tv;

    public ListView school_lv;
    public RefreshLayout refreshLayout;


    /**
     * Click handler that the binding class wires to school_add_album_tv.
     */
    public void addAblumTv() {
        lanuchAlbum();
    }

    /**
     * Page index. With count 2 and limit 20 the request asks for offset 40.
     */
    private int count = 0;
    private int limit = 20;

    public ActivityDisplayAdapter activityDisplayAdapter;
    /**
     * The adapter holds this list, so it is changed in place and followed by notifyDataSetChanged
     * rather than being replaced.
     */
    List<ActivitiesDisplayItemBean> activitiesDisplayItemBeanList = new ArrayList<>();
    Gson gson = new Gson();


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_outside;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.outside_activity);

        initViews();
        initData();
        // Registered after the first load starts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initViews() {
        getRightText().setTextSize(16);
        activityDisplayAdapter = new ActivityDisplayAdapter(this, activitiesDisplayItemBeanList);
        // The adapter reports empty data through this callback, which switches to the placeholder.
        activityDisplayAdapter.setNoActivityCallBack(new ActivityDisplayAdapter.EmptyActivitiesListener() {
            @Override
            public void emptyData() {
                initNoAlbum();
            }
        });
        school_lv.setAdapter(activityDisplayAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 0 and the list is cleared when that page arrives, so
                // earlier pages are not appended again.
                count = 0;
                initData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more advances by exactly one page.
                count = count + 1;
                initData();
            }
        });
    }

    private void initNoAlbum() {
        setRightText("");
        getRightText().setVisibility(View.GONE);
        school_no_album.setVisibility(View.VISIBLE);
        school_lv.setVisibility(View.GONE);
    }

    private void initHaveAlbum() {
        setRightText("发布活动");
        getRightText().setVisibility(View.VISIBLE);
        school_no_album.setVisibility(View.GONE);
        school_lv.setVisibility(View.VISIBLE);
    }

    private void lanuchAlbum() {
        Intent intent = new Intent(this, CreateAlbumActivity.class);
        startActivity(intent);
    }

    private void initData() {
        // Paging parameters are appended to the URL directly; offset is count*limit.
        ENet.get(Constants.URL("/v2/moments/listBySId") + "?sId=" + HttpUtils.getId() + "&limit=" + limit + "&offset=" + count * limit, this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // Both indicators are stopped before parsing, so a body that throws below
                    // still ends the spinner.
                    if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
                    if (refreshLayout.isLoading()) refreshLayout.finishLoadmore();
                    final int code = response.code();
                    if (code == 200) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code1 = jsonObject.optInt("code");
                        // The body's own code must also be 200 before rows are taken; otherwise
                        // the list is unchanged, but visibility below is still recomputed.
                        if (200 == code1) {
                            List<ActivitiesDisplayItemBean> itemBeans = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<ActivitiesDisplayItemBean>>() {
                            }.getType());
                            // Later pages append after the rows already shown.
                            if (count == 0) activitiesDisplayItemBeanList.clear();
                            if (itemBeans != null)
                                activitiesDisplayItemBeanList.addAll(itemBeans);
                        }
                        // Visibility follows the total list size, not the size of this page, so an
                        // empty later page keeps the list showing.
                        if (activitiesDisplayItemBeanList.size() > 0) {
                            setRightText("发布活动");
                            getRightText().setVisibility(View.VISIBLE);
                            school_no_album.setVisibility(View.GONE);
                            school_lv.setVisibility(View.VISIBLE);
                        } else {
                            setRightText("");
                            getRightText().setVisibility(View.GONE);
                            school_no_album.setVisibility(View.VISIBLE);
                            school_lv.setVisibility(View.GONE);
                        }
                        activityDisplayAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                    // A failed load-more steps the page back, so the next attempt retries it. For
                    // example, count 3 fails, becomes 2, and the next load-more asks for 3 again.
                    if (count > 0) count = count - 1;
                }
            }
        });
    }

    @Override
    public void onRightTextClick() {
        super.onRightTextClick();
        lanuchAlbum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateOutside event) {

        // An external update reloads from page 0, which replaces the whole list.
        count = 0;

        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this activity, then stops receiving events.
        ENet.cancelRequest(this);
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
