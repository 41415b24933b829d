/*
 * Shows the summary after an exercise is submitted: the number of questions, the score, the total
 * score, the time taken, and a grid with one cell per question. initBindView starts a MyAsynTask
 * through initData. Only then does it read the isCloseErrorBook and json extras, and the task's
 * onSuccess callback later fills the views from the returned JSON array and from that parsed json
 * object. Tapping the success text, or releasing a touch on a grid cell, opens
 * ExerciseResultDetailActivity with the chosen position.
 */
package com.allano.chori.android.activity.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.ExerciseShowResultAdapter;
import com.allano.chori.android.listener.ExectAsynWorkListener;
import com.allano.chori.android.utils.MyAsynTask;
import com.allano.chori.android.view.ExerciseGridView;
import com.blankj.utilcode.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseShowResultActivity extends BaseActivity {

    public TextView exercise_result_number,exercise_show_result_score_tv,exercise_show_result_total_score_tv,
             exercise_show_result_time_tv,exercise_show_result_success_tv;
    /**
     * Custom grid whose touch listener, rather than onItemClick, drives highlighting and
     * navigation.
     */
    public ExerciseGridView  exercise_show_result_gv;

    private String exerciseIno;
    private MyAsynTask myAsynTask;
    /**
     * Callback handed to MyAsynTask; its onSuccess receives the result string and builds the whole
     * display.
     */
    public ExectAsynWorkListener exectAsynWorkListener;

    private ExerciseShowResultAdapter exerciseShowResultAdapter;
    /**
     * Copied into every intent that opens the detail screen, so the detail screen receives the
     * flag this screen was started with.
     */
    boolean isCloseErrorBook;
    /**
     * Parsed from the "json" extra. onSuccess reads score and total_score from it. It stays null
     * if parsing throws a JSONException.
     */
    JSONObject jsonObject;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle("作业结果");
        // Starts the task before jsonObject and isCloseErrorBook are read below, so both are
        // assigned only after the task has been started.
        initData();

        isCloseErrorBook = getIntent().getBooleanExtra("isCloseErrorBook",false);
        String json = getIntent().getStringExtra("json");
        try {
             jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        exercise_show_result_success_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen at the first question, with position 0.
                startActivity(new Intent(ExerciseShowResultActivity.this, ExerciseResultDetailActivity.class)
                        .putExtra("from", "ExerciseShowResultActivity")
                        .putExtra("position", 0)
                        .putExtra("isCloseErrorBook",isCloseErrorBook)
                );
            }
        });

    }

    private void initData() {
        try {
            exectAsynWorkListener = new ExectAsynWorkListener(){
                @Override
                public void onSuccess(String result) {
                    try {
                        // The whole result must parse as an array, and each element must carry a
                        // "type" string. A missing "type" throws JSONException, which jumps to the
                        // catch and leaves every view below unset.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String type = jsonObject.getString("type");
                            if ((!StringUtils.equals(type, "melody")) && (!StringUtils.equals(type, "lyrics"))) {
                                if (jsonObject.has("commits")) {
                                    JSONObject commitsOject = jsonObject.getJSONObject("commits");
                                    int singleSocre = commitsOject.getInt("score");
                                }
                            }
                        }
                        exercise_result_number.setText("共" + jsonArray.length() + "题");
                        // Here jsonObject means the field parsed from the intent, because the
                        // loop's local variable of the same name is out of scope. optInt falls
                        // back to 0 when a key is missing.
                        exercise_show_result_score_tv.setText(String.valueOf(jsonObject.optInt("score", 0)));
                        exercise_show_result_total_score_tv.setText("总分：" + jsonObject.optInt("total_score", 0));
                        int time_cost = getIntent().getIntExtra("time_cost", 0);
                        // Under 60 seconds only seconds are shown; otherwise the text is whole
                        // minutes plus the remainder. For example, 45 gives 45秒 and 125 gives
                        // 2分钟5秒.
                        exercise_show_result_time_tv.setText("" + (time_cost < 60 ? time_cost % 60 + "秒" : time_cost / 60 + "分钟" + time_cost % 60 + "秒"));

                        // The adapter gets the full array, including the melody and lyrics entries
                        // the loop above skips, so the grid has one cell per element.
                        exerciseShowResultAdapter = new ExerciseShowResultAdapter(ExerciseShowResultActivity.this,jsonArray);
                        exercise_show_result_gv.setAdapter(exerciseShowResultAdapter);
                        exercise_show_result_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                            }
                        });
                        exercise_show_result_gv.setOnTouchInvalidPositionListener(new ExerciseGridView.OnTouchInvalidPositionListener() {
                            @Override
                            public void onTouchDown(int position) {
                                // Touch down marks the cell at position as pressed, and the redraw
                                // shows the highlight.
                                exerciseShowResultAdapter.setmPosition(position);
                                exerciseShowResultAdapter.setmClick(true);
                                exerciseShowResultAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onTouchUp(int position) {
                                // Touch up clears the pressed state and then opens the detail
                                // screen at the released position.
                                exerciseShowResultAdapter.setmPosition(position);
                                exerciseShowResultAdapter.setmClick(false);
                                exerciseShowResultAdapter.notifyDataSetChanged();
                                startActivity(new Intent(ExerciseShowResultActivity.this, ExerciseResultDetailActivity.class)
                                        .putExtra("from", "ExerciseShowResultActivity")
                                        .putExtra("position", position)
                                        .putExtra("isCloseErrorBook",isCloseErrorBook)
                                );
                            }

                            @Override
                            public void onRefresh(int position) {
                                // Clears the pressed highlight without navigating, and leaves
                                // mPosition unchanged.
                                exerciseShowResultAdapter.setmClick(false);
                                exerciseShowResultAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            myAsynTask = new MyAsynTask(exectAsynWorkListener);
            myAsynTask.execute();

        } catch (Exception e) {
            // Catches anything thrown while building the listener or starting the task, so the
            // screen stays open with its views unfilled.
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_exercise_show_result;
    }
}
