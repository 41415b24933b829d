/*
 * Shows the published tasks for one subject as an expandable list grouped by textbook unit, with a
 * placeholder picture when there is nothing to show. initData works out the textbook code once
 * from stored preferences. Every resume and every pull-to-refresh then calls initLessons, which
 * fetches the units and, only after they arrive, fetches the tasks and renders them. unitList,
 * taskList and textbook are shared between these steps, and a reply that fails to parse switches
 * to the placeholder. Tapping a task marks it on the server when needed and opens its detail
 * screen.
 */
package com.allano.chori.android.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.TaskListAdapter;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.Task;
import com.allano.chori.android.model.Unit;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.JsonHelper;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListActivity extends BaseActivity{
    @BindView(R.id.activity_task_rl)
    public RelativeLayout activity_task_rl;
    @BindView(R.id.activity_task_lv)
    public ExpandableListView activity_task_lv;
    @BindView(R.id.empty_view)
    ImageView emptyView;
    @BindView(R.id.activity_task_refreshLayout)
    public RefreshLayout refreshLayout;
    /**
     * Subject key from the intent; it selects the textbook entry and the placeholder picture, and
     * is passed on to the detail and history screens.
     */
    private String subject = "";
    private List<Unit> unitList = new ArrayList<Unit>();
    private List<Task> taskList = new ArrayList<Task>();
    /**
     * Textbook code used in both queries; it stays empty when no stored entry matches, and then
     * initLessons shows the placeholder.
     */
    String textbook = "";
    private int term;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_task_list;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setRightText(R.string.history_task);
        setTitle(getString(R.string.task_list));
        initData();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner closes after a fixed 1.5 seconds, whenever the request below
                // finishes.
                refreshLayout.finishRefresh(1500);
                initLessons();
            }
        });
    }

    private void initData(){
        subject = getIntent().getStringExtra("subject");
        term = SPUtils.getInstance().getInt("user_thrm_code", 1);
        String teachingmaterial = SPUtils.getInstance().getString("user_teaching_material_code");
        // The stored value must be a JSON array whose first object maps each subject to a string
        // that is itself a JSON array of per-grade entries. Any missing key or malformed text
        // lands in the catch and leaves textbook unchanged. Term falls back to 1 when none was
        // stored.
        try {
            JSONArray arrays = new JSONArray(teachingmaterial);
            JSONObject temp = arrays.getJSONObject(0);

            String str = temp.getString(subject);
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String grade = item.getString("grade");
                // Keeps the entry for the user's grade, and the last one wins if several match.
                // That entry holds one object per term, keyed by the term number as text, so term
                // 2 reads item["2"].textbook.
                if (HttpUtils.getGrade() == Integer.parseInt(grade)) {
                    JSONObject object = item.getJSONObject(String.valueOf(term));
                    textbook = object.getString("textbook");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first one included, so returning from another screen refetches
        // units and tasks.
        initLessons();
    }

    /**
     * true shows the placeholder and hides the list, and false does the reverse. The art picture
     * is used only for subject "ar"; any other subject gets the music one.
     */
    private void showPlace(boolean show){
        if(show){
            if(subject.equals("ar")){
                emptyView.setImageResource(R.drawable.rw_art_empty);
            }else{
                emptyView.setImageResource(R.drawable.rw_mu_empty);
            }
        }
        activity_task_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        activity_task_lv.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void initLessons(){
        if(StringUtils.isEmpty(textbook)){
            showPlace(true);
        }else{
            // Units come first because renderTaskList uses them as the list groups, and tasks are
            // requested only from inside this success callback.
            ENet.get(Constants.URL("/v2/lessons") + "?textbook=" + textbook, this, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        // A body that does not parse as a unit list shows the placeholder and
                        // skips the task request.
                        unitList = (List<Unit>) JsonHelper.parserJson2List(response.body().toString(), new TypeToken<ArrayList<Unit>>() {
                        }.getType());
                        initTasks();
                    } catch (Exception e) {
                        showPlace(true);
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // A failed request only logs, and the list keeps whatever it showed before.
                    Log.i("devlog", "COMMITS onError");
                }
            });
        }
    }

    private void initTasks() {
        if(StringUtils.isEmpty(textbook)){
            return;
        }
        // The query combines grade, class, year and aId from HttpUtils with the term and textbook
        // chosen in initData.
        ENet.get(Constants.URL("/v2/taskspublish") + "?grade=" + HttpUtils.getGrade() + "&term=" + term + "&aId=" + HttpUtils.getAId() + "&year=" + HttpUtils.getYear() + "&klass=" + HttpUtils.getKlass() + "&textbook=" + textbook, this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    taskList = (List<Task>) JsonHelper.parserJson2List(response.body().toString(), new TypeToken<ArrayList<Task>>() {
                    }.getType());
                    renderTaskList();
                } catch (Exception e) {
                    showPlace(true);
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void renderTaskList() {
        // A null or empty unit list leaves the visibility as it was. An empty task list still
        // renders the units, all collapsed.
        if(unitList!=null&&taskList!=null&&unitList.size()!=0){
            showPlace(false);
            // Groups tasks by unit number, e.g. tasks with units 1, 1 and 3 give {1: [a, b], 3:
            // [c]}.
            final Map<Integer, List<Task>> map = new HashMap<Integer, List<Task>>();
            for (Task task : taskList) {
                int unit = task.getUnit();
                if (map.get(unit) == null) {
                    List<Task> tl = new ArrayList<Task>();
                    tl.add(task);
                    map.put(unit, tl);
                } else {
                    map.get(unit).add(task);
                }
            }
            TaskListAdapter adapter = new TaskListAdapter(this, unitList, map);
            activity_task_lv.setAdapter(adapter);
            for (int i = 0; i < unitList.size(); i++) {
                // A group opens only when it has tasks: with the map above and units whose getI is
                // 1, 2 and 3, groups 0 and 2 open and group 1 stays closed.
                if (!map.isEmpty() && unitList.get(i) != null && map.get(unitList.get(i).getI()) != null){
                    activity_task_lv.expandGroup(i);
                }
            }
            adapter.notifyDataSetChanged();
            activity_task_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                public boolean onChildClick(ExpandableListView parent,
                                            View v, int gP, int cP, long id) {
                    // The child position indexes the task list stored under the group's unit
                    // number, the same map the adapter was given.
                    if (!map.isEmpty() && map.get(unitList.get(gP).getI()) != null) {
                        final Task task = map.get(unitList.get(gP).getI()).get(cP);
                        if(!task.isMarked()){
                            // Marks the task without waiting; the reply is ignored and the detail
                            // screen opens regardless.
                            ENet.post(Constants.URL("/v2/taskspublish") + "/" + task.getId() + "/marked",TaskListActivity.this,new JSONObject(),new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {

                                }
                            });
                        }
                        if (NetworkUtils.isNetworkAvailable(TaskListActivity.this)) {
                            Intent intent = new Intent(TaskListActivity.this, TaskDetailDisplayActivity.class);
                            intent.putExtra("fromPager", "TaskListActivity");
                            intent.putExtra("tid", task.gettId());
                            intent.putExtra("pid", task.getId());
                            intent.putExtra("description", task.getDescription());
                            intent.putExtra("subject", subject);
                            startActivity(intent);
                        } else {
                            MyToastUtil.showToast(getString(R.string.no_net));
                        }

                        // true consumes the click, while false lets a click in a group without
                        // tasks fall through to the default handling.
                        return true;
                    }
                    return false;
                }

            });
        }
    }

    @Override
    public void onRightTextClick() {
        super.onRightTextClick();
        Intent intent = new Intent(this, HistotyTaskListActivity.class);
        intent.putExtra("subject", subject);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with this activity so no callback reaches views after the screen
        // is gone.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
