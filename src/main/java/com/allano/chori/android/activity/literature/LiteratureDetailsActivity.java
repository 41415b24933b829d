/*
 * Shows one art performance passed in the intent as "actDetail": title, teacher name, type, place,
 * start and end times, description, member total, one row per taking-part class, and a list of
 * assets. initData redraws all of this from the artListModel field. It runs first with the
 * intent's copy and again after each pull-to-refresh replaces the field with the server's copy.
 * Tapping a class row opens DetailClassStudentActivity for that grade and class. Requests tagged
 * with this activity are cancelled on destroy.
 */
package com.allano.chori.android.activity.literature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.ActListAcapter;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.ArtListModel;
import com.blankj.utilcode.util.TimeUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;

/**
 * 文艺演出详情页
 */
public class LiteratureDetailsActivity extends BaseActivity {

    @BindView(R.id.act_det_title_tv)
    TextView actDetTitleTv;
    @BindView(R.id.tec_det_name)
    TextView tecDetName;
    @BindView(R.id.act_det_type)
    TextView actDetType;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.act_address_det)
    TextView actAddressDet;
    @BindView(R.id.start_time_detail_tv)
    TextView startTimeDetailTv;
    @BindView(R.id.end_time_det_tv)
    TextView endTimeDetTv;
    @BindView(R.id.act_details_tv)
    TextView actDetailsTv;
    @BindView(R.id.det_nub_tv)
    TextView detNubTv;
    @BindView(R.id.add_student_ll)
    LinearLayout addStudentLl;
    @BindView(R.id.act_image_rv)
    RecyclerView rvList;
    @BindView(R.id.act_details_sv)
    ScrollView actDetailsSv;
    @BindView(R.id.detail_tv)
    TextView detailTv;
    @BindView(R.id.act_content_tv)
    TextView coutentTv;
    @BindView(R.id.activity_refreshLayout)
    SmartRefreshLayout activityRefreshLayout;

    /**
     * Current performance, read by every render step: set from the intent, then replaced after
     * each successful refresh.
     */
    public ArtListModel artListModel;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // The "actDetail" extra is required, because initRefresh, the title and initData all read
        // it at once.
        artListModel = getIntent().getParcelableExtra("actDetail");
        initRefresh();
        setTitle(artListModel.getTitle());
        initData();
    }


    private void initRefresh() {
        final Map<String, String> map = new HashMap<>();
        map.put("id", artListModel.get_id());
        activityRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                if (artListModel == null) {
                    return;
                }
                // Each pull requests /v2/artperformance/ plus the id of whatever model the field
                // holds at that moment.
                ENet.get(Constants.URL("/v2/artperformance/") + artListModel.get_id(), LiteratureDetailsActivity.this, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only HTTP 200 re-renders: fastjson parses the body's "data" object into
                        // a new model that replaces the field. A JSONException keeps the old
                        // model, and the spinner stops in every case.
                        if (response.code() == 200) {
                            try {
                                JSONObject json = new JSONObject(response.body());
                                JSONObject jsonObject = json.getJSONObject("data");
                                artListModel = com.alibaba.fastjson.JSON.parseObject(jsonObject.toString(), ArtListModel.class);
                                initData();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        activityRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Errors also stop the spinner, so the layout does not stay in its
                        // refreshing state.
                        activityRefreshLayout.finishRefresh();
                    }
                });

            }
        });
    }

    private void initData() {
        initDetail();
        // The content label and its divider show only when at least one asset exists. A null or
        // empty list hides both.
        if (artListModel.getAssets() != null && artListModel.getAssets().size() > 0) {
            coutentTv.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            coutentTv.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        initListAdapter();
    }


    private void initDetail() {

        actDetTitleTv.setText(artListModel.getTitle());
        tecDetName.setText(artListModel.getC_name());
        // Only the exact type "mu" shows 音乐; every other value, including any other case or
        // spelling, shows 美术.
        actDetType.setText(artListModel.getType().equals("mu") ? "音乐" : "美术");
        actAddressDet.setText(artListModel.getWhere());
        // Begin and end are epoch milliseconds, formatted with an unpadded month and day followed
        // by 24-hour time.
        startTimeDetailTv.setText(TimeUtils.millis2String(artListModel.getBegin_time(), new SimpleDateFormat("yyyy年M月d日 HH:mm")));
        endTimeDetTv.setText(TimeUtils.millis2String(artListModel.getEnd_time(), new SimpleDateFormat("yyyy年M月d日 HH:mm")));
        actDetailsTv.setText(artListModel.getDetail());
        detNubTv.setText(String.valueOf(artListModel.getTotal_member()) + "人");
        // Milliseconds left until the end. A negative value means the performance is over and
        // shows detailTv; zero or more hides it.
        long tfTime = artListModel.getEnd_time() - TimeUtils.getNowMills();
        if (tfTime < 0) {
            detailTv.setVisibility(View.VISIBLE);
        } else {
            detailTv.setVisibility(View.GONE);
        }

        // Class rows are rebuilt from the members list on every render, including after a refresh.
        addView(addStudentLl);
    }


    /**
     * 添加视图
     */
    private void addView(LinearLayout addViewLl) {
        // Clearing first stops repeated renders from stacking duplicate class rows.
        addViewLl.removeAllViews();

        for (int i = 0; i < artListModel.getMembers().size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.itme_add_student, null);
            TextView gradeTv = view.findViewById(R.id.grade_tv);
            TextView studentCountTv = view.findViewById(R.id.student_count_tv);

            final ArtListModel.MembersBeanX membersBeanX = artListModel.getMembers().get(i);
            // Grades are 1-based: grade 3, class 2 shows GRADES_ARRAY[2] then "2班". The grade must
            // lie between 1 and the array length.
            gradeTv.setText(Constants.GRADES_ARRAY[membersBeanX.getGrade() - 1] + membersBeanX.getKlass() + "班"); //设置班级
            studentCountTv.setText(artListModel.getMembers().get(i).getMembers().size() + "人"); //查看班级学生人数

            // Copied into finals so each row's click listener keeps its own grade and class.
            final int grade_int = membersBeanX.getGrade();
            final int klass_int = membersBeanX.getKlass();

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { //查看班级学生
                    // Grade and class go as strings, and the target joins them into a key to pick
                    // the matching group from the passed model.
                    startActivity(new Intent(LiteratureDetailsActivity.this, DetailClassStudentActivity.class)
                            .putExtra("artListModel", artListModel).putExtra("klass", String.valueOf(klass_int)).putExtra("grade", String.valueOf(grade_int)));
                }
            });
            addViewLl.addView(view);
        }
    }

    private ActListAcapter artListAdapter;

    /**
     * 加载适配器
     */
    private void initListAdapter() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setHasFixedSize(true);
        // With nested scrolling off, the list moves with the outer ScrollView instead of scrolling
        // on its own.
        rvList.setNestedScrollingEnabled(false);
        // A new adapter, built with the performance id, replaces the old one on every render.
        artListAdapter = new ActListAcapter(R.layout.item_create_literature_act, artListModel.get_id());
        rvList.setAdapter(artListAdapter);
        artListAdapter.setNewData(artListModel.getAssets());
        // Focusing the ScrollView after the list is filled keeps focus off the RecyclerView.
        actDetailsSv.setFocusableInTouchMode(true);
        actDetailsSv.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this activity, so a late response does not update views of
        // a destroyed screen.
        ENet.cancelRequest(this);
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_details_literature;
    }
}
