/*
 * Shows an expandable list of one subject's exam results. The list is drawn twice: first from the
 * "array" and "commitResult" JSON extras alone, then again once the subject's questions arrive
 * from the server, this time with those questions passed to the adapter. Tapping any child row
 * after the first opens ExerciseResultDetailActivity for the matching commit, after the unit,
 * textbook, grade and subject are stored in shared preferences. Requests tied to this activity are
 * cancelled in onDestroy.
 */
package com.allano.chori.android.activity.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.EvalutionDetailAdapter;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.listener.ExectAsynWorkListener;
import com.allano.chori.android.utils.MyAsynTask;
import com.allano.chori.android.utils.MyToastUtil;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;

public class EvalutionDetailActivity extends BaseActivity {

    @BindView(R.id.activity_evalution_detail_elv)
    public ExpandableListView activity_evalution_detail_elv;

    public ExectAsynWorkListener exectAsynWorkListener;

    /**
     * Null until the questions request succeeds, so the first render hands the adapter null.
     */
    private JSONObject exerciseJsonObject;
    private MyAsynTask myAsynTask;

    private String subject = "";
    private String eIdUrl = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_evalution_detail;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getString(R.string.test_detail));
        initData();
    }

    private void initData() {
        subject = getIntent().getStringExtra("subject");
        initExercise();
    }

    private void initExercise() {
        JSONArray array = null;
        try {
            // Malformed JSON in either extra is only logged and skips the first render. The
            // questions request below is still sent.
            array = new JSONArray(getIntent().getStringExtra("array"));
            JSONObject commitResult = new JSONObject(getIntent().getStringExtra("commitResult"));
            renderListView(array, commitResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //请求该科目的题目
        ENet.get(Constants.URL("/v2/exams/questions") + "?subject=" + subject, EvalutionDetailActivity.this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    exerciseJsonObject = new JSONObject(response.body().toString());
                    // The list is built again with the exam's questions, so its header can offer
                    // the exam once more.
                    renderListView(new JSONArray(getIntent().getStringExtra("array")), new JSONObject(getIntent().getStringExtra("commitResult")));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed questions request is only logged, so the list keeps whatever the first
                // render showed.
                Log.e("EvalutionDetailActivity", response.getException().toString());
            }
        });
    }

    private void renderListView(JSONArray array, final JSONObject commitResult) {
        // A missing or empty result array, or missing commits, shows a toast instead of the list.
        if (array == null || array.length() <= 0 || commitResult == null) {
            showToast(getString(R.string.no_test_info));
        } else {
            EvalutionDetailAdapter adapter = new EvalutionDetailAdapter(this, array, commitResult, exerciseJsonObject);
            activity_evalution_detail_elv.setAdapter(adapter);
            activity_evalution_detail_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Row 0 of each group is not a commit, so returning false leaves that tap to
                    // the list's default handling. Commit rows start at 1.
                    if (childPosition == 0) {
                        return false;
                    }
                    try {
                        if (NetworkUtils.isConnected()) {
                            Intent intent = new Intent(EvalutionDetailActivity.this, ExerciseResultDetailActivity.class);
                            intent.putExtra("from", "EvalutionDetailActivity");
                            // commitResult maps each group's "_id" to that group's commits, and
                            // row n shows commit n - 1. For example, group 2 row 3 opens the
                            // commit at index 2 of the array under element 2's "_id".
                            JSONArray answers = commitResult.getJSONArray(array.getJSONObject(groupPosition).getString("_id"));
                            intent.putExtra("commits_id", answers.getJSONObject(childPosition - 1).getString("_id"));
                            // Unit and grade default to 1 when the launching intent lacks them,
                            // and the values are stored before the next screen starts.
                            SPUtils.getInstance().put("exerciseUnit", getIntent().getIntExtra("unit", 1));
                            SPUtils.getInstance().put("exerciseTextbook", getIntent().getStringExtra("textbook"));
                            SPUtils.getInstance().put("exerciseGrade", getIntent().getIntExtra("grade", 1));
                            SPUtils.getInstance().put("exerciseSubject", subject);
                            startActivity(intent);
                        } else {
                            MyToastUtil.showToast(getString(R.string.no_net));
                        }
                    } catch (Exception e) {
                        // A missing key or index is only logged, and the tap still counts as
                        // handled.
                        e.printStackTrace();
                    }
                    return true;
                }
            });
            //默认展开第一个Item
            activity_evalution_detail_elv.expandGroup(0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests tagged with this activity are dropped before teardown, so their
        // callbacks do not render into a destroyed screen.
        ENet.cancelRequest(this);
        super.onDestroy();
    }

}
