/*
 * Lets a student browse past unit evaluations for one subject and open their results. On start it
 * requests the exam groups and shows either a placeholder or an expandable list, expanding groups
 * that match the current grade and term. A child tap starts a chain of calls: initExam fetches
 * that unit's exams, then their commits, and showEvalutionDetail keeps only exams that have
 * commits and opens EvalutionDetailActivity. The subject field read in initExams is reused by
 * every later request and by the detail intent.
 */
package com.allano.chori.android.activity.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.HistoryEvalutionAdapter;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史测评
 */

public class HistoryEvalutionActivity extends BaseActivity {

    @BindView(R.id.activity_history_evalution_elv)
    public ExpandableListView activity_history_evalution_elv;
    @BindView(R.id.activity_history_evalution_no_rl)
    public RelativeLayout activity_history_evalution_no_rl;
    @BindView(R.id.activity_history_evalution_no_iv)
    public ImageView activity_history_evalution_no_iv;

    private String subject = "";
    /**
     * Comma-joined list of exam ids built in initExam; it is checked only for emptiness before the
     * commit request.
     */
    private String eIdUrl = "";
    List<String> strings = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_history_evalution;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(R.string.history_exam);
        initExams();
    }

    private void initExams() {
        subject = getIntent().getStringExtra("subject");
        // Sends the subject unencoded, with the account id, type=unit and the current grade as
        // gtc; the response is expected as a JSON array of groups, each an array of children, each
        // an array of exam objects.
        ENet.get(Constants.URL("/v2/exams/group") + "?subject=" + subject + "&aId=" +
                HttpUtils.getAId() + "&type=unit&gtc=" + HttpUtils.getGrade(), this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONArray array = new JSONArray(response.body());
                    // An empty result shows the placeholder, using one image for subject "mu" and
                    // another for every other subject, and hides the list.
                    if (array.length() <= 0) {
                        activity_history_evalution_no_rl.setVisibility(View.VISIBLE);
                        if (subject.equals("mu")){
                            activity_history_evalution_no_iv.setImageResource(R.drawable.zy_mu_empty);
                        }else {
                            activity_history_evalution_no_iv.setImageResource(R.drawable.zy_art_empty);
                        }
                        activity_history_evalution_elv.setVisibility(View.GONE);
                        return;
                    }
                    activity_history_evalution_no_rl.setVisibility(View.GONE);
                    activity_history_evalution_elv.setVisibility(View.VISIBLE);
                    renderListView(array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Exceptions from here, such as a group with no children, reach the catch in the group
     * request's onSuccess.
     */
    private void renderListView(final JSONArray array) throws Exception {
        initArray(array);
        final HistoryEvalutionAdapter historyEvalutionAdapter = new HistoryEvalutionAdapter(HistoryEvalutionActivity
                .this, array);
        activity_history_evalution_elv.setAdapter(historyEvalutionAdapter);
        activity_history_evalution_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

                try {
                    // A child is an array of exam objects that share a unit, so the first object
                    // supplies grade, term, unit and textbook.
                    JSONArray jsonArray = array.getJSONArray(i).getJSONArray(i1);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    initExam(jsonObject.getInt("grade"), jsonObject.getInt("term"),
                            jsonObject.getInt("unit"), jsonObject.getString("textbook"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returning true consumes the click so the list does no default handling.
                return true;
            }
        });

        // Expands each group whose first exam matches the user's current grade and term; this
        // reads array[i][0][0], so every group needs at least one child holding one object.
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONArray(i).getJSONArray(0).getJSONObject(0);
            if (HttpUtils.getGrade() == jsonObject.getInt("grade") && HttpUtils.getTerm() ==
                    jsonObject.getInt("term")) {
                activity_history_evalution_elv.expandGroup(i);
            }
        }
        historyEvalutionAdapter.notifyDataSetChanged();
    }

    /**
     * Reads grade, year and term from every exam and discards the values; a missing or non-integer
     * field raises a JSONException that is logged, and the rest of that group is skipped.
     */
    private void initArray(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONArray jsonArray = array.getJSONArray(i);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONArray jsonArray1 = jsonArray.getJSONArray(j);
                    for (int k = 0; k < jsonArray1.length(); k++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(k);
                        jsonObject.getInt("grade");
                        jsonObject.getInt("year");
                        jsonObject.getInt("term");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initExam(final int grade, final int term, final int unit, final String textbook) {
        // Adds klass and the chosen grade, term and unit to the query; each element of the
        // response is an exam object with an "_id".
        ENet.get(Constants.URL("/v2/exams") + "?subject=" + subject + "&aId=" + HttpUtils.getAId() +
                "&grade=" + grade + "&term=" + term + "&unit=" + unit + "&klass=" + HttpUtils.getKlass() + "&gtc=" + HttpUtils.getGrade(), this,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            final JSONArray array = new JSONArray(response.body());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // The first id replaces the field's old value and later ids are
                                // appended; for example, ids a, b and c give "a,b,c".
                                if (i == 0) {
                                    eIdUrl = jsonObject.getString("_id");
                                } else {
                                    eIdUrl = eIdUrl + "," + jsonObject.getString("_id");
                                }
                            }
                            // When no id was collected, a toast is shown and the commit request is
                            // skipped.
                            if (StringUtils.isEmpty(eIdUrl)){
                                showToast(getString(R.string.no_history_exam));
                                return;
                            }
                            // Query parameters for the commit lookup; every value is sent as a
                            // string.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("sId", HttpUtils.getId());
                            map.put("aId", HttpUtils.getAId());
                            map.put("gtc", String.valueOf(HttpUtils.getGrade()));
                            map.put("subject", subject);
                            map.put("grade", String.valueOf(grade));
                            map.put("unit", String.valueOf(unit));
                            map.put("term", String.valueOf(term));
                            map.put("klass", String.valueOf(HttpUtils.getKlass()));
                            ENet.get(Constants.URL("/v2/commits/unitList"), HistoryEvalutionActivity.this,
                                    map, new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            try {
                                                // A non-200 HTTP status shows a toast, but the body
                                                // is still parsed below.
                                                if (200 != response.code()) {
                                                    MyToastUtil.showToast("网络错误");
                                                }
                                                JSONObject object = new JSONObject(response.body());
                                                // The body's own "code" field decides success, and
                                                // "data" holds the commits keyed by exam id.
                                                if (200 == object.optInt("code")) {
                                                    showEvalutionDetail(grade, unit, textbook,
                                                            array, object.optJSONObject("data"));
                                                } else {
                                                    MyToastUtil.showToast(object.optString("msg"));
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Keeps only the exams whose id maps to a non-empty commit array in jsonObject; for example,
     * exams a, b and c with data {a:[x], b:[]} leave only a.
     */
    private void showEvalutionDetail(int grade, int unit, String textbook, JSONArray array,
                                     JSONObject jsonObject) throws Exception {
        // Missing exams or a missing data object end with the no-history toast and no navigation.
        if (null == array || array.length() <= 0 || null == jsonObject) {
            showToast(getString(R.string.no_history_exam));
            return;
        }
        JSONArray ary = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            String key = json.getString("_id");

            if (jsonObject.has(key)) {
                JSONArray arr = jsonObject.getJSONArray(key);
                if (arr.length() > 0) {
                    ary.put(array.getJSONObject(i));
                }
            }
        }
        // If no exam has commits, a toast is shown instead of opening the detail screen.
        if (ary.length() <= 0) {
            showToast(getString(R.string.no_history_exam));
            return;
        }
        Intent intent = new Intent(HistoryEvalutionActivity.this, EvalutionDetailActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("grade", grade);
        intent.putExtra("unit", unit);
        intent.putExtra("textbook", textbook);
        // The filtered exams and the full commit object are passed as JSON strings, together with
        // subject, grade, unit and textbook.
        intent.putExtra("array", ary.toString());
        intent.putExtra("commitResult", jsonObject.toString());
        startActivity(intent);
    }

}
