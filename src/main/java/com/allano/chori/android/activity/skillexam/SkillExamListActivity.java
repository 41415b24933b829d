/*
 * Lists skill exams for the current student's grade, class and aId in pages of limit items, under
 * two tabs that choose the type sent to "/v2/skillExams", either "scene" or "noscene". selectType
 * resets the list and loads the first page; pull-to-refresh reloads from offset 0, and load-more
 * asks for the next page, with the page index kept in count. requestGeneration is raised on each
 * tab switch and captured by every request, so a response for the tab the user left is dropped
 * instead of mixing into the new list. Tapping a row opens SkillExamInfoActivity with that exam as
 * JSON, and the right-hand text opens the history screen.
 */
package com.allano.chori.android.activity.skillexam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.skillexam.SkillExamInfoModel;
import com.allano.chori.android.utils.CodeUtils;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.TimeFormatUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 技能考核列表
 */
public class SkillExamListActivity extends BaseActivity {


    TextView activitySkillExamSceneTv;
    TextView activitySkillExamLongTv;
    ListView activitySkillExamDataLv;
    ImageView activitySkillExamNoDataIv;
    SmartRefreshLayout activitySkillExamRefreshSrl;
    /**
     * Backing list shared with commonAdapter; it is cleared and appended to in place, so each
     * change is followed by notifyDataSetChanged.
     */
    List<SkillExamInfoModel> data;
    CommonAdapter<SkillExamInfoModel> commonAdapter;
    /**
     * Type string sent with every request; it must be set before selectType, because selectType
     * sends the request immediately.
     */
    private String examType = "scene";
    /**
     * Index of the last requested page; the offset is count * limit, so count 2 with limit 20 asks
     * for offset 40.
     */
    private int count = 0;
    private int limit = 20;
    /**
     * Raised only on tab switches; a callback whose captured value differs from this one is stale
     * and is ignored.
     */
    private int requestGeneration = 0;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        initView();
    }


    private void initView() {
        setTitle(R.string.skill_exam);
        setRightText(R.string.history_skill_exam);
        data = new ArrayList<>();
        SPUtils.getInstance().put("SP_SHOW_SKILL_EXAM", false);
        commonAdapter = new CommonAdapter<SkillExamInfoModel>(SkillExamListActivity.this, R.layout.item_skill_exam, data) {
            @Override
            protected void convert(ViewHolder holder, SkillExamInfoModel s, int position) {
                TextView typeTv = holder.getView(R.id.item_skill_exam_type_tv);
                holder.setText(R.id.item_skill_exam_title_tv, s.getTitle());

                String time;
                String locate;
                // Same rule as the detail screen: scene exams show a time window and an address,
                // others show the exam window and the reading window.
                if (StringUtils.equals(s.getType(), "scene")) {
                    time = getString(R.string.time) + "：" + TimeUtils.millis2String(s.getT0(), TimeFormatUtil.mdhmFormat) + "-"
                            + TimeUtils.millis2String(s.getT1(), TimeFormatUtil.mdhmFormat);
                    locate = getString(R.string.place) + "：" + s.getAddress();
                } else {
                    time = getString(R.string.exam_time) + "：" + TimeUtils.millis2String(s.getT0(), TimeFormatUtil.mdhmFormat) + "-"
                            + TimeUtils.millis2String(s.getT1(), TimeFormatUtil.mdhmFormat);
                    locate = getString(R.string.reading_time) + "：" + TimeUtils.millis2String(s.getT_t0(), TimeFormatUtil.mdhmFormat) + "-"
                            + TimeUtils.millis2String(s.getT_t1(), TimeFormatUtil.mdhmFormat);
                }
                holder.setText(R.id.item_skill_exam_time_tv, time);
                holder.setText(R.id.item_skill_exam_locate_tv, locate);
                holder.setText(R.id.item_skill_exam_subject_tv, getString(R.string.ke_mu) + "：" + CodeUtils.subject(s.getSubject()));
                // grade is read as 1-based here too: grade 3 shows GRADES_ARRAY[2].
                holder.setText(R.id.item_skill_exam_grade_tv, getString(R.string.grade) + "：" + Constants.GRADES_ARRAY[s.getGrade() - 1]);
                holder.setText(R.id.item_skill_exam_name_tv, getString(R.string.literature_details_people) + s.getOwner_name());

                // skill status: 0 = reading paper, 1 = in exam, 2 = not started
                switch (s.getSkillStatus()) {
                    case 0:
                        typeTv.setText(R.string.reading_paper);
                        typeTv.setTextColor(getResources().getColor(R.color.white));
                        typeTv.setBackground(getResources().getDrawable(R.drawable.shape_green_4dp));
                        holder.getView(R.id.item_skill_exam_type_view).setBackgroundColor(getResources().getColor(R.color.main_color));
                        break;
                    case 1:
                        typeTv.setText(R.string.is_exam);
                        typeTv.setTextColor(getResources().getColor(R.color.main_color));
                        typeTv.setBackground(getResources().getDrawable(R.drawable.shape_green_line_4dp));
                        holder.getView(R.id.item_skill_exam_type_view).setBackgroundColor(getResources().getColor(R.color.main_color));
                        break;
                    case 2:
                        typeTv.setText(R.string.not_start);
                        typeTv.setTextColor(getResources().getColor(R.color.expect_works_color));
                        typeTv.setBackground(getResources().getDrawable(R.drawable.shape_bbbbbb_line_4dp));
                        holder.getView(R.id.item_skill_exam_type_view).setBackgroundColor(getResources().getColor(R.color.expect_works_color));
                        break;
                    default:
                        break;
                }
            }
        };
        activitySkillExamDataLv.setAdapter(commonAdapter);
        activitySkillExamDataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SkillExamListActivity.this, SkillExamInfoActivity.class);
                // The model is sent as a JSON string under "data", and SkillExamInfoActivity
                // parses it back into a SkillExamInfoModel.
                intent.putExtra("data", JSON.toJSON(data.get(position)).toString());
                startActivity(intent);
            }
        });
        // Any non-empty type other than "scene" selects the second tab but is sent to the server
        // unchanged; without the extra, the default "scene" is used.
        String type = getIntent().getStringExtra("type");
        if (!StringUtils.isEmpty(type)) {
            examType = type;
            if (StringUtils.equals(type, "scene")) {
                selectType(0);
            } else {
                selectType(1);
            }
        } else {
            selectType(0);
        }
        activitySkillExamRefreshSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 0 under the current generation, so only a tab switch,
                // not a refresh, causes earlier responses to be ignored.
                data.clear();
                commonAdapter.notifyDataSetChanged();
                count = 0;
                initData(count * limit);
            }
        });
        activitySkillExamRefreshSrl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // count is advanced before the request, and onError steps it back if this page
                // fails.
                count++;
                initData(count * limit);
            }
        });
    }

    private void selectType(int type) {
        // Raising the generation first makes any response for the previous type be discarded while
        // the list is cleared and refilled.
        requestGeneration++;
        data.clear();
        commonAdapter.notifyDataSetChanged();
        count = 0;
        initData(count * limit);
        switch (type) {
            case 0:
                activitySkillExamSceneTv.setBackground(getResources().getDrawable(R.drawable.my_honor_left_select_bg));
                activitySkillExamSceneTv.setTextColor(getResources().getColor(R.color.white));

                activitySkillExamLongTv.setBackground(getResources().getDrawable(R.drawable.my_honor_right_unselect_bg));
                activitySkillExamLongTv.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case 1:
                activitySkillExamSceneTv.setBackground(getResources().getDrawable(R.drawable.my_honor_left_unselect_bg));
                activitySkillExamSceneTv.setTextColor(getResources().getColor(R.color.main_color));

                activitySkillExamLongTv.setBackground(getResources().getDrawable(R.drawable.my_honor_right_select_bg));
                activitySkillExamLongTv.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Handles both tab views; reselecting the tab that is already active still clears the list and
     * reloads it.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_skill_exam_scene_tv:
                examType = "scene";
                selectType(0);
                break;
            case R.id.activity_skill_exam_long_tv:
                this.examType = "noscene";
                selectType(1);
                break;
        }
    }

    private void initData(int count) {
        Map<String, String> map = new HashMap<>();
        map.put("grade", String.valueOf(HttpUtils.getGrade()));
        map.put("klass", String.valueOf(HttpUtils.getKlass()));
        map.put("aId", String.valueOf(HttpUtils.getAId()));
        map.put("type", examType);
        map.put("devType", "app");
        map.put("offset", String.valueOf(count));
        map.put("limit", String.valueOf(limit));
        // Offset and generation are captured so the callbacks can still tell which request they
        // answer after the fields have moved on.
        final int requestOffset = count;
        final int requestGen = requestGeneration;
        ENet.get(Constants.URL("/v2/skillExams"), SkillExamListActivity.this, map, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A stale response from a tab the user has left returns here, before it touches
                // data or the refresh indicators.
                if (requestGen != requestGeneration) {
                    return;
                }
                if (response.code() == 200) {
                    String result1 = response.body();
                    // Starts as an empty object, so a body that is not JSON falls through with
                    // optInt returning 0 and shows the toast with an empty msg.
                    JSONObject result = new JSONObject();
                    try {
                        result = new JSONObject(result1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (result.optInt("code") == 200) {
                        // Pages are appended, so rows build up across load-more calls until a
                        // refresh or tab switch clears data.
                        List<SkillExamInfoModel> list = JSON.parseArray(result.optString("data"), SkillExamInfoModel.class);
                        if (list != null) {
                            data.addAll(list);
                        }
                    } else {
                        MyToastUtil.showToast(result.optString("msg"));
                    }
                }
                // setEmptyView makes the ListView show the no-data image whenever the adapter is
                // empty; both indicators are stopped because either refresh or load-more may have
                // started this request.
                if (activitySkillExamDataLv != null && activitySkillExamRefreshSrl != null && commonAdapter != null) {
                    activitySkillExamDataLv.setEmptyView(activitySkillExamNoDataIv);
                    activitySkillExamRefreshSrl.finishLoadmore();
                    activitySkillExamRefreshSrl.finishRefresh();
                    commonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Undoes the page step for a failed load-more: count 1 (offset 20) goes back to 0,
                // so the next load-more asks for offset 20 again. First pages (offset 0) and stale
                // requests leave count alone.
                if (requestGen == requestGeneration && requestOffset > 0) {
                    SkillExamListActivity.this.count--;
                }
                // On error, the no-data image is toggled directly from the current list size
                // instead of through the empty view.
                if (data.size() == 0) {
                    activitySkillExamNoDataIv.setVisibility(View.VISIBLE);
                } else {
                    activitySkillExamNoDataIv.setVisibility(View.GONE);
                }
                activitySkillExamRefreshSrl.finishLoadmore();
                activitySkillExamRefreshSrl.finishRefresh();
            }
        });
    }

    @Override
    public void onRightTextClick() {
        super.onRightTextClick();
        startActivity(new Intent(SkillExamListActivity.this, SkillExamHistoryActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests started with this activity as their tag before teardown.
        ENet.cancelRequest(SkillExamListActivity.this);
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_skill_exam_list;
    }
}
