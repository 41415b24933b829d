/*
 * Lists one subject's unit exams in pages of 20 and starts an exam when one is tapped. initData
 * fetches a page by offset, using ids, grade, class and term from HttpUtils, and appends the
 * fastjson-parsed models to the list the adapter shows. onResume, pull-to-refresh and load-more
 * all go through initData. A tap fetches that exam's questions, stores its unit, textbook, grade
 * and subject in shared preferences, and opens ExerciseActivity once a test recording shows the
 * microphone can start. If permission is denied, a dialog offers the system settings screen.
 */
package com.allano.chori.android.activity.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.ExamListAdapter;
import com.allano.chori.android.bean.ExamListModel;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.singrecord.utils.core.Callback;
import com.allano.chori.android.singrecord.utils.core.Recorder;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.JumpPermissionManagementUtils;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.SPUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;

public class ExamListActivity extends BaseActivity {

    @BindView(R.id.lv_exerices_list)
    ListView lvExericesList;
    @BindView(R.id.activity_refreshLayout)
    SmartRefreshLayout activityRefreshLayout;

    ExamListAdapter mAdapter;
    /**
     * Filled by initData and read by position in the item click handler, so it must stay in step
     * with the rows on screen.
     */
    List<ExamListModel> examListModels;
    private JSONObject exerciseJsonObject;

    /**
     * Counts the pages loaded past the first. The offset is count * limit, so with limit 20 the
     * third load-more asks for offset 60.
     */
    private int count = 0;
    private int limit = 20;
    private String subject;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exercise_list;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        initView();
        subject = getIntent().getStringExtra("subject");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from the first page, and the list is emptied first so
        // rows are not doubled. It is null only before initView has run.
        if (examListModels != null){
            examListModels.clear();
            mAdapter.notifyDataSetChanged();
        }
        count = 0;
        initData(0);
    }

    private void initView() {
        setTitle(R.string.exam_list);
        examListModels = new ArrayList<>();
        mAdapter = new ExamListAdapter(this, R.layout.adapter_eaxms_item,examListModels);
        lvExericesList.setAdapter(mAdapter);

        activityRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets paging to the first page and empties the adapter before
                // reloading.
                count = 0;
                mAdapter.cleanData();
                mAdapter.notifyDataSetChanged();
                initData(count);
            }
        });
        activityRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                count++;
                // count is raised before the request, and onError steps it back when the page
                // fails.
                initData(count * limit);
            }
        });
        lvExericesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgress();
                // The exam id is taken from examListModels at the tapped position, and the subject
                // is the one read from the intent.
                ENet.get(Constants.URL("/v2/exams/questions") + "?type=unit&subject=" + subject + "&_id=" + examListModels.get(position).get_id(), ExamListActivity.this, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A non-200 reply or a parse error opens nothing and falls through to
                            // dismissProgress.
                            if (200 == response.code()){
                                toExercise(response.body());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // The progress dialog is closed here and in onError rather than in
                        // onFinish.
                        dismissProgress();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissProgress();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });
    }

    private void toExercise(String response) throws JSONException {
        exerciseJsonObject = new JSONObject(response);
        // getString throws when "eId" is missing, before the "questions" check, and onSuccess
        // catches that. A reply without "questions" opens nothing.
        String eId = exerciseJsonObject.getString("eId");
        if (!exerciseJsonObject.has("questions")) {
            return;
        }
        JSONArray questions = exerciseJsonObject.optJSONArray("questions");
        // optInt and optString give 0 or "" for missing keys, and those values are still stored in
        // preferences.
        int unit = exerciseJsonObject.optInt("unit");
        String testBook = exerciseJsonObject.optString("textbook");
        int grade = exerciseJsonObject.optInt("grade");
        String subject = exerciseJsonObject.optString("subject");
        Intent intent = new Intent(this, ExerciseActivity.class);
        intent.putExtra("eId", eId);
        intent.putExtra("questions", questions.toString());
        SPUtils.getInstance().put("exerciseUnit", unit);
        SPUtils.getInstance().put("exerciseTextbook", testBook);
        SPUtils.getInstance().put("exerciseGrade", grade);
        SPUtils.getInstance().put("exerciseSubject", subject);
        SPUtils.getInstance().put("isDefault", false);
        // The recorder serves only as a microphone check. onStart stops it at once and launches
        // the exam, so ExerciseActivity opens only when recording can begin.
        Recorder recorder = new Recorder();
        recorder.setCallback(new Callback() {
            @Override
            public void onStart() {
                recorder.stop();
                startActivity(intent);
            }

            @Override
            public void onPermissionDenied() {
                // runOnUiThread ensures the dialog is built on the UI thread, whichever thread
                // delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final CustomDialog dialog = new CustomDialog(ExamListActivity.this);
                        dialog.setMessage(getString(R.string.open_permission) + getString(R.string.mic_permission) + getString(R.string.to_use_function_normal));
                        dialog.setTitle(getString(R.string.permission_application));
                        dialog.setYesOnclickListener(getString(R.string.to_set), new CustomDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // Opens the app's permission settings through
                                // JumpPermissionManagementUtils and then closes the dialog.
                                JumpPermissionManagementUtils.GoToSetting(ExamListActivity.this);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener(getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            }

            @Override
            public void onBufferAvailable(byte[] buffer) {

            }

            @Override
            public void onFinish() {

            }
        });
        recorder.start();
    }


    /**
     * offset is the number of exams to skip. Results are only ever appended, so callers clear the
     * list first when starting over.
     */
    private void initData(int offset) {
        Map<String, String> params = new HashMap<>();
        params.put("sId", HttpUtils.getId());
        params.put("aId", HttpUtils.getAId());
        params.put("type", "unit");
        params.put("grade", String.valueOf(HttpUtils.getGrade()));
        params.put("klass", String.valueOf(HttpUtils.getKlass()));
        params.put("limit", String.valueOf(limit));
        params.put("offset", String.valueOf(offset));
        params.put("term", String.valueOf(HttpUtils.getTerm()));
        params.put("subject", subject);
        ENet.get(Constants.URL("/v2/exams/unitExamsList"), this, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.code() == 200) {
                    String resultInfo = response.body();
                    if (resultInfo != null) {
                        // The body must be a JSON array of exam objects, and each page's items are
                        // added after those already shown.
                        examListModels.addAll(JSON.parseArray(resultInfo, ExamListModel.class));
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Both indicators are ended, whichever gesture started this load.
                activityRefreshLayout.finishLoadmore();
                activityRefreshLayout.finishRefresh();
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed next page is asked for again on the next load-more.
                if (offset > 0) {
                    count--;
                }
                activityRefreshLayout.finishLoadmore();
                activityRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this activity, including a pending exam fetch, are cancelled before
        // teardown.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
