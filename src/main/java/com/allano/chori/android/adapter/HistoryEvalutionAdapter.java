package com.allano.chori.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.blankj.utilcode.util.SizeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史测评的adapter: one group per grade and term, one child per unit. Groups and children are
 * the nested arrays of /v2/exams/group; a child is the array of that unit's exams, and its first
 * exam gives grade, term and unit. The rows reuse the wrong-question notebook's layouts.
 */
public class HistoryEvalutionAdapter extends BaseExpandableListAdapter {

    class GroupViewHolder {
        TextView item_wrong_question_grade;
        TextView item_wrong_question_term;
        ImageView item_wrong_question_iv;
    }

    class ChildViewHolder {
        TextView item_wrong_question_children_tv;
        TextView item_wrong_question_children_number;
    }

    private Context mContext;
    private JSONArray dataArray;

    public HistoryEvalutionAdapter(Context context, JSONArray dataArray) {
        this.mContext = context;
        this.dataArray = dataArray;
    }

    @Override
    public int getGroupCount() {
        return dataArray.length();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        JSONArray group = dataArray.optJSONArray(groupPosition);
        return group == null ? 0 : group.length();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataArray.optJSONArray(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataArray.optJSONArray(groupPosition).optJSONArray(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_question, parent, false);
            mHolder = new GroupViewHolder();
            mHolder.item_wrong_question_grade = convertView.findViewById(R.id.item_wrong_question_grade);
            mHolder.item_wrong_question_term = convertView.findViewById(R.id.item_wrong_question_term);
            mHolder.item_wrong_question_iv = convertView.findViewById(R.id.item_wrong_question_iv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (GroupViewHolder) convertView.getTag();
        }
        try {
            JSONObject exam = dataArray.getJSONArray(groupPosition).getJSONArray(0).getJSONObject(0);
            mHolder.item_wrong_question_grade.setText(exam.getInt("grade") + mContext.getString(R.string.grade));
            mHolder.item_wrong_question_term.setText(mContext.getString(1 == exam.getInt("term") ? R.string.up_term : R.string.down_term));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same arrow as the notebook: 18x12dp open, 12x18dp closed.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                SizeUtils.dp2px(isExpanded ? 18 : 12), SizeUtils.dp2px(isExpanded ? 12 : 18));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mHolder.item_wrong_question_iv.setBackgroundResource(isExpanded ? R.drawable.task_open : R.drawable.task_close);
        mHolder.item_wrong_question_iv.setLayoutParams(params);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_question_children, parent, false);
            mHolder = new ChildViewHolder();
            mHolder.item_wrong_question_children_tv = convertView.findViewById(R.id.item_wrong_question_children_tv);
            mHolder.item_wrong_question_children_number = convertView.findViewById(R.id.item_wrong_question_children_number);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ChildViewHolder) convertView.getTag();
        }
        try {
            JSONArray exams = dataArray.getJSONArray(groupPosition).getJSONArray(childPosition);
            mHolder.item_wrong_question_children_tv.setText(mContext.getString(R.string.unit_name, exams.getJSONObject(0).getInt("unit")));
            mHolder.item_wrong_question_children_number.setText(exams.getJSONObject(0).optString("textbook"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
