/*
 * Loads the signed-in user's wrong answers for one subject, grouped by the server, and shows them
 * in an expandable list, or shows a placeholder when there are none. The request runs in every
 * onResume, so the list reloads each time the screen comes back to the front, and renderListView
 * sets a new adapter on each load. Tapping a child row copies that row's questions into a new
 * array, writes the array to a file and opens ExerciseResultDetailActivity with a "from" extra
 * naming this screen. Requests are started with this activity as tag and cancelled in onDestroy.
 */
package com.allano.chori.android.activity.notebook;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.exercise.ExerciseResultDetailActivity;
import com.allano.chori.android.adapter.WrongQuestionAdapter;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.utils.HttpUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.utils.NetworkUtils;
import com.allano.chori.android.utils.StorgeExerciseDataUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WrongQuestionActivity extends BaseActivity {
    /**
     * Subject filter taken from the launching intent; it starts empty and is read again in each
     * onResume.
     */
    private String subject = "";
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_wrong_question;
    }

    @BindView(R.id.activity_wrong_question_elv)
    public ExpandableListView activity_wrong_question_elv;
    @BindView(R.id.activity_wrong_question_no_rl)
    public RelativeLayout activity_wrong_question_no_rl;


    @Override
    public void initBindView(Bundle savedInstanceState) {
        String title = getString(R.string.wrong_topic);
        setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        subject = getIntent().getStringExtra("subject");
        // Builds a query of the form ...?sId=<user id>&subject=<subject>, with the subject added
        // as it is, without encoding.
        String url = Constants.URL("/v2/mistakes/group") + "?sId=" + HttpUtils.getId() + "&subject=" + subject;
        ENet.get(url, this, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The body must be a JSON array of groups, each group an array of children,
                    // and each child an array of mistake records, as the click handler reads them.
                    // A body that does not parse only logs the exception and leaves both views as
                    // they were.
                    JSONArray array = new JSONArray(response.body());
                    // An empty array shows the placeholder and hides the list; any other length
                    // does the reverse.
                    if (array.length() <= 0) {
                        activity_wrong_question_no_rl.setVisibility(View.VISIBLE);
                        activity_wrong_question_elv.setVisibility(View.GONE);
                    } else {
                        activity_wrong_question_no_rl.setVisibility(View.GONE);
                        activity_wrong_question_elv.setVisibility(View.VISIBLE);
                        renderListView(array);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets a fresh adapter over the group array, wires child clicks, then expands the groups that
     * match the user's current grade and term.
     */
    private void renderListView(final JSONArray array) {
        final WrongQuestionAdapter adapter = new WrongQuestionAdapter(this, array);
        activity_wrong_question_elv.setAdapter(adapter);

        activity_wrong_question_elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                try {
                    // Stays null when the tapped child has no records, and then only the "no wrong
                    // question" toast is shown.
                    JSONArray dealErrorBookJsonArrayTemp = null;
                    JSONArray jsonArray = array.getJSONArray(groupPosition);
                    if ((jsonArray.getJSONArray(childPosition)) != null && (jsonArray.getJSONArray(childPosition).length() > 0)) {
                        dealErrorBookJsonArrayTemp = new JSONArray();
                        for (int j = 0; j < (jsonArray.getJSONArray(childPosition)).length(); j++) {
                            // Records lacking either "question" or "_id" are skipped, so the built
                            // array can be shorter than the child, or empty.
                            if (!jsonArray.getJSONArray(childPosition).getJSONObject(j).isNull("question") &&
                                    !jsonArray.getJSONArray(childPosition).getJSONObject(j).isNull("_id")) {
                                // put changes the question object held inside the fetched array
                                // itself; e.g. {"_id":"a1","question":{...}} adds "errorId":"a1"
                                // to that question.
                                JSONObject jsonObject1 = jsonArray.getJSONArray(childPosition).getJSONObject(j).getJSONObject("question");
                                jsonObject1.put("errorId", jsonArray.getJSONArray(childPosition).getJSONObject(j).getString("_id"));
                                dealErrorBookJsonArrayTemp.put(jsonObject1);
                            }
                        }
                        final JSONArray finalDealErrorBookJsonArrayTemp = dealErrorBookJsonArrayTemp;
                        // If every record was skipped, the tap does nothing and no toast appears.
                        if ((finalDealErrorBookJsonArrayTemp != null) && (finalDealErrorBookJsonArrayTemp.length() > 0)) {
                            if (NetworkUtils.isNetworkAvailable(WrongQuestionActivity.this)) {
                                // The storage permission is asked for because the questions are
                                // saved to a file before the next screen starts; on denial
                                // onFailed does nothing.
                                AndPermission.with(WrongQuestionActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(new PermissionListener() {
                                    @Override
                                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                                        Intent intent = new Intent(WrongQuestionActivity.this,
                                                ExerciseResultDetailActivity.class);
                                        intent.putExtra("from", "WrongQuestionActivity");
                                        // The questions travel as JSON text in exercise.txt; the
                                        // intent itself carries only the "from" marker.
                                        StorgeExerciseDataUtils.storgeExerciseData2File(finalDealErrorBookJsonArrayTemp.toString(), "exercise.txt");
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onFailed(int requestCode, List<String> deniedPermissions) {

                                    }
                                }).start();
                            } else {
                                MyToastUtil.showToast(getString(R.string.no_net));
                            }
                        }
                    } else {
                        MyToastUtil.showToast(getString(R.string.no_wrong_question));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns true on every path, including a JSON error, so the click always counts
                // as handled.
                return true;
            }
        });
        try {
            // Expands each group whose first record matches the user's grade and term; e.g. with
            // grade 3 and term 1, only groups whose first record has grade 3 and term 1 open.
            for (int i = 0; i < array.length(); i++) {
                // Reads the first record of the group's first child. Because the try wraps the
                // whole loop, one error here stops the loop and the groups after it stay
                // collapsed.
                JSONObject jsonObject = array.getJSONArray(i).getJSONArray(0).getJSONObject(0);
                if (HttpUtils.getGrade() == jsonObject.getInt("grade") && HttpUtils.getTerm() == jsonObject.getInt("term")) {
                    activity_wrong_question_elv.expandGroup(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests that were started with this activity as tag.
        ENet.cancelRequest(this);
        super.onDestroy();
    }
}
