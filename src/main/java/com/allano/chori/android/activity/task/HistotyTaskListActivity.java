/*
 * Shows previously published tasks for one subject as a pinned-section list grouped by grade and
 * term. initBindView reads the subject, initViews attaches the adapter and the click handler, and
 * initDatas fetches the termgroup data. dealHistoryTask handles each returned task object,
 * appending a header bean the first time its grade-term label appears and then an item bean. The
 * adapter is built on historyTaskBeanList itself, so appending beans and then calling
 * notifyDataSetChanged is how rows reach the screen. countBg tints each item and, once parsing
 * ends, decides whether the empty-state image replaces the list.
 */
package com.allano.chori.android.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.HistoryTaskAdapter;
import com.allano.chori.android.bean.HistoryTaskBean;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.HttpUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistotyTaskListActivity extends BaseActivity {
    @BindView(R.id.activity_history_list_rl)
    public RelativeLayout activity_history_list_rl;
    @BindView(R.id.lv_pinned_section)
    public PinnedSectionListView lv_pinned_section;
    /**
     * Built over historyTaskBeanList, so beans appended to that list appear after
     * notifyDataSetChanged without giving the adapter a new list.
     */
    private HistoryTaskAdapter historyTaskAdapter;
    @BindView(R.id.history_task_iv_no_data)
    ImageView historyTaskIvNoData;                  //无数据时显示图片
    /**
     * Grade-term labels that already have a header row, so a label gets one header even when its
     * tasks arrive in several inner arrays.
     */
    private ArrayList<String> gradeList = new ArrayList<>();
    private ArrayList<HistoryTaskBean> historyTaskBeanList = new ArrayList<>();
    private String subject = "";                        //科目
    private String[] gradeInfStr = Constants.GRADES_ARRAY;    //全部年级
    private String currentTextBook = "";                //当前的科目版本

    @Override
    public void initBindView(Bundle savedInstanceState) {
        // subject feeds the request URL, the choice of empty-state picture and the detail Intent.
        subject = getIntent().getStringExtra("subject");
        currentTextBook = SPUtils.getInstance().getString(subject);
        setTitle(R.string.history_task);
        initViews();
        initDatas();
    }

    private void initViews() {
        historyTaskAdapter = new HistoryTaskAdapter(historyTaskBeanList);
        lv_pinned_section.setAdapter(historyTaskAdapter);
        lv_pinned_section.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps straight into historyTaskBeanList because the adapter was
                // built on that list, and header rows (type 0) return early so they cannot be
                // opened.
                HistoryTaskBean tempHistoryTaskBean = historyTaskBeanList.get(i);
                if (tempHistoryTaskBean.getType() == 0) return;
                Intent intent = new Intent(HistotyTaskListActivity.this, TaskDetailDisplayActivity.class);
                intent.putExtra("fromPager", "HistotyTaskListActivity");    //查看老师已布置任务tdd
                intent.putExtra("tid", tempHistoryTaskBean.getTid());
                intent.putExtra("pid", tempHistoryTaskBean.getPid());
                intent.putExtra("description", tempHistoryTaskBean.getDescription());
                intent.putExtra("subject", subject);    //科目
                startActivity(intent);
            }
        });
    }

    /**
     * Number of item rows added so far; its value modulo 4 picks each item's background, and a
     * value of zero after parsing means there is nothing to show.
     */
    private int countBg = 0;
    /**
     * true shows the empty-state container with a subject-specific picture and hides the list;
     * false does the reverse.
     */
    private void showPlace(boolean visible) {
        if (visible) {
            if (subject.equals("ar")) {
                historyTaskIvNoData.setImageResource(R.drawable.rw_art_empty);
            } else {
                historyTaskIvNoData.setImageResource(R.drawable.rw_mu_empty);
            }
        }
        activity_history_list_rl.setVisibility(visible ? View.VISIBLE : View.GONE);
        lv_pinned_section.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void initDatas() {
        // The query carries the account id, current grade, subject and class, all read from
        // HttpUtils except subject; this activity is passed along so that onDestroy can cancel the
        // request.
        ENet.get(Constants.URL("/v2/taskspublish/termgroup") + "?aId=" + HttpUtils.getAId() + "&gtc=" + HttpUtils.getGrade() + "&subject=" + subject + "&klass=" + HttpUtils.getKlass(), this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String result = response.body();
                    // The body is expected to be three nested JSON arrays whose innermost elements
                    // are task objects; any other shape throws and reaches the catch, which shows
                    // the empty state.
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONArray value = array.getJSONArray(i);
                        for (int j = 0; j < value.length(); j++) {
                            JSONArray subvalue = value.getJSONArray(j);
                            for (int m = 0; m < subvalue.length(); m++) {
                                JSONObject temVaule = subvalue.getJSONObject(m);
                                dealHistoryTask(temVaule);
                            }
                        }
                    }
                    // Decided only after every object is handled: if no item passed the filter,
                    // for example because every task belongs to the current grade and term,
                    // countBg stays 0 and the placeholder shows.
                    showPlace(countBg == 0);
                    historyTaskAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    showPlace(true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Does nothing beyond the base callback, so on failure the views keep whatever
                // state they already had.
                super.onError(response);
            }
        });
    }

    public void dealHistoryTask(JSONObject temVaule) {
        try {
            // Objects without a textbook are skipped, and while subject is empty every object is
            // skipped.
            if (!temVaule.isNull("textbook") && !subject.equals("")) {
                //添加 Header 数据
                if (!(temVaule.getString("term").equals(String.valueOf(HttpUtils.getTerm()))
                        && temVaule.optString("grade").equals(String.valueOf(HttpUtils.getGrade())))) {
                    // Only tasks whose term or grade differs from the current ones get here. A
                    // missing grade becomes 0 and gives an empty label, and a missing term counts
                    // as 1; for example, grade 3 with term 2 gives gradeInfStr[2] followed by 下.
                    int grade = !temVaule.isNull("grade") ? temVaule.getInt("grade") : 0;
                    int term = !temVaule.isNull("term") ? temVaule.getInt("term") : 1;
                    StringBuilder gradeString = new StringBuilder();
                    if (grade != 0) {
                        gradeString.append(gradeInfStr[grade - 1]);
                        gradeString.append(term == 1 ? "上" : "下");
                    }
                    // A header is appended only before the first item with this label; later items
                    // with the same label are appended without a new header.
                    if (!gradeList.contains(gradeString.toString())) {
                        gradeList.add(gradeString.toString());
                        HistoryTaskBean historyTaskBeanHeadre = new HistoryTaskBean();
                        historyTaskBeanHeadre.setType(0);
                        historyTaskBeanHeadre.setGradeInf(gradeString.toString());
                        historyTaskBeanList.add(historyTaskBeanHeadre);
                    }
                    //添加 Item 数据
                    HistoryTaskBean historyTaskBean = new HistoryTaskBean();
                    historyTaskBean.setType(1);
                    if (!temVaule.isNull("unit_name"))
                        historyTaskBean.setUnitInf(temVaule.getString("unit_name"));
                    if (!temVaule.isNull("title"))
                        historyTaskBean.setTaskTitle(temVaule.getString("title"));
                    if (!temVaule.isNull("type"))
                        historyTaskBean.setTaskType(temVaule.getInt("type"));
                    if (!temVaule.isNull("_id"))
                        historyTaskBean.setPid(temVaule.getString("_id"));
                    if (!temVaule.isNull("tId"))
                        historyTaskBean.setTid(temVaule.getString("tId"));
                    if (!temVaule.isNull("description"))
                        historyTaskBean.setDescription(temVaule.getString("description"));
                    // Cycles backgrounds 0 to 3 by running count: the first item gets 0, and the
                    // fifth gets 4 % 4 = 0 again.
                    historyTaskBean.setContentBg(countBg % 4);
                    countBg++;
                    historyTaskBeanList.add(historyTaskBean);
                }
            }
        } catch (Exception e) {
            // A field of the wrong type stops this one object and shows the empty state, but later
            // objects can still be added, and onSuccess then sets visibility again from countBg.
            showPlace(true);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Passes the same object that initDatas gave to ENet.get, before the base teardown runs.
        ENet.cancelRequest(this);
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_history_task_list;
    }
}
