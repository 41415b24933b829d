package com.allano.chori.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allano.chori.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史测评的adapter: the notebook's list (one group per grade and term, from the first record of
 * its first child) whose children are units. A child is the array of that unit's exams from
 * /v2/exams/group; its first exam names the unit and the textbook.
 */
public class HistoryEvalutionAdapter extends WrongQuestionAdapter {

    private Context mContext;
    private JSONArray dataArray;

    public HistoryEvalutionAdapter(Context context, JSONArray dataArray) {
        super(context, dataArray);
        this.mContext = context;
        this.dataArray = dataArray;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_question_children, parent, false);
        }
        try {
            JSONObject exam = dataArray.getJSONArray(groupPosition).getJSONArray(childPosition).getJSONObject(0);
            ((TextView) convertView.findViewById(R.id.item_wrong_question_children_tv)).setText(mContext.getString(R.string.unit_name, exam.getInt("unit")));
            ((TextView) convertView.findViewById(R.id.item_wrong_question_children_number)).setText(exam.optString("textbook"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
