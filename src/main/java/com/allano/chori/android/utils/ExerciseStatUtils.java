/*
 * Records answer timing into a caller-owned map from question index, as a string, to a JSONArray
 * of events. For choices, each select appends a {selectTime} object and each cancel stamps
 * cancelTime on the latest one, so a check must come before a cancel for an index. For gaps, each
 * non-empty entry appends an object mapping the trimmed text to the time it was recorded. All
 * times come from System.currentTimeMillis().
 */
package com.allano.chori.android.utils;

import android.widget.EditText;

import com.blankj.utilcode.util.StringUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseStatUtils {
    public static void choiceTypeCheckStat(int choiceIndex, Map<String, JSONArray> exerciseStat) {
        JSONArray jsonArray;
        // 选择题--选中相关信息统计
        if (exerciseStat.containsKey(choiceIndex + "")) {
            jsonArray = exerciseStat.get(choiceIndex+"");
            // A key that is present with a null array records nothing.
            if (jsonArray != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("selectTime", System.currentTimeMillis());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The first select for an index creates its array with one entry, so index 2 maps "2"
            // to [{selectTime: t}].
            jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("selectTime", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
            exerciseStat.put(choiceIndex + "", jsonArray);
        }
    }

    public static void choiceTypeCancelStat(int choiceIndex, Map<String, JSONArray> exerciseStat) {
        JSONArray jsonArray;

        // 选择题--取消选中相关信息统计
        if (exerciseStat.containsKey(choiceIndex + "")) {
            jsonArray = exerciseStat.get(choiceIndex+"");
            if (jsonArray != null) {
                try {
                    // Only the last entry gets cancelTime, which pairs the cancel with the most
                    // recent select. An empty array or a missing key is ignored.
                    if(jsonArray.length()-1>=0){
                        JSONObject o = (JSONObject) jsonArray.get(jsonArray.length() - 1);
                        if (o != null) {
                            o.put("cancelTime", System.currentTimeMillis());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void gapTypeStat(Map<String, JSONArray> exerciseStat, EditText edit, int gapIndex) {
        JSONArray jsonArray;

        if (exerciseStat.containsKey(gapIndex + "")) {
            jsonArray = exerciseStat.get(gapIndex + "");
            JSONObject jObj2;
            jObj2 = new JSONObject();
            if (edit != null) {
                try {
                    // Blank or whitespace-only text is skipped, and text such as " abc " is stored
                    // as {"abc": t}.
                    if(!StringUtils.isEmpty(edit.getText().toString().trim().toString())){
                        jObj2.put(edit.getText().toString().trim().toString(), System.currentTimeMillis());
                        jsonArray.put(jObj2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            jsonArray = new JSONArray();
            JSONObject jObj = new JSONObject();
            if (edit != null) {
                try {
                    if(!StringUtils.isEmpty(edit.getText().toString().trim().toString())){
                        jObj.put(edit.getText().toString().trim().toString(), System.currentTimeMillis());
                        jsonArray.put(jObj);
                        // The map entry is created only once there is something to store, so a
                        // blank first entry leaves the index absent.
                        exerciseStat.put(gapIndex + "", jsonArray);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
