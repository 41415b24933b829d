/*
 * Drives an expandable list from nested JSON arrays: each group is an array of children, and each
 * child is an array of question objects. The group header reads grade and term from the first
 * question of the group's first child. Each child row shows its first question's unit name and how
 * many questions it holds. JSON errors are caught and printed, leaving counts at 0, returned
 * arrays empty, or row text as it was last set.
 */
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
 * 错题本的adapter
 */
public class WrongQuestionAdapter extends BaseExpandableListAdapter
{

    class GroupViewHolder
    {
        //分组中的年级数
        TextView item_wrong_question_grade;
        //分组中的分册数
        TextView item_wrong_question_term;
        //分组展开收起图片
        ImageView item_wrong_question_iv;
    }

    class ChildViewHolder
    {
        //子分组中的课时名称
        TextView item_wrong_question_children_tv;
        //子分组中的题目数
        TextView item_wrong_question_children_number;
    }

    private Context mContext;

    /**
     * Shape is dataArray[group][child][question], with each question a JSONObject from which this
     * adapter reads grade, term and unitName.
     */
    private JSONArray dataArray;

    public WrongQuestionAdapter(Context context, JSONArray dataArray){
        this.mContext = context;
        this.dataArray = dataArray;
    }

    /**
     * 获取所有组列表数量
     */
    @Override
    public int getGroupCount()
    {
        return dataArray.length();
    }

    /**
     * 获取所有组列表下的子列表数量
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A group entry that is not an array, or an index out of range, throws JSONException; the
        // count then stays 0 and the group shows no children.
        int childCount = 0;
        try
        {
            childCount = dataArray.getJSONArray(groupPosition).length();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return childCount;
    }

    /**
     * 获取组
     */
    @Override
    public Object getGroup(int groupPosition)
    {
        // Starts with an empty array so a failed lookup returns an empty JSONArray instead of
        // null.
        JSONArray jsonArray = new JSONArray();
        try
        {
            jsonArray = dataArray.getJSONArray(groupPosition);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * 获取子列表
     */
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        JSONArray jsonArray = new JSONArray();
        try
        {
            // A child is itself a JSONArray of questions, not a single object.
            jsonArray = dataArray.getJSONArray(groupPosition).getJSONArray(childPosition);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonArray;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    /**
     * 设置组视图的显示文字
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent)
    {

        GroupViewHolder mHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_question, parent,
                    false);
            mHolder = new GroupViewHolder();
            mHolder.item_wrong_question_grade = (TextView) convertView
                    .findViewById(R.id.item_wrong_question_grade);
            mHolder.item_wrong_question_term = (TextView) convertView
                    .findViewById(R.id.item_wrong_question_term);
            mHolder.item_wrong_question_iv = (ImageView) convertView
                    .findViewById(R.id.item_wrong_question_iv);
            convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (GroupViewHolder) convertView.getTag();
        }
        // Any failure here, such as an empty group or a missing key, is caught, and a recycled row
        // then keeps the text from its last bind.
        try
        {
            // Only the first question of the first child is read; for [[[{"grade":3,"term":1}]]]
            // the header is "3" plus the grade string with the up_term label, and any term other
            // than 1 gives down_term.
            JSONObject jsonObject = dataArray.getJSONArray(groupPosition).getJSONArray(0).getJSONObject(0);
            mHolder.item_wrong_question_grade.setText(jsonObject.getInt("grade")+mContext.getString(R.string.grade));
            if(1 == jsonObject.getInt("term")){
                mHolder.item_wrong_question_term.setText(mContext.getString(R.string.up_term));
            }else{
                mHolder.item_wrong_question_term.setText(mContext.getString(R.string.down_term));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Same arrow sizing as the task list: collapsed is 12x18 dp with task_close, expanded is
        // 18x12 dp with task_open, but here the arrow is never hidden.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                SizeUtils.dp2px(12), SizeUtils.dp2px(18));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        if (isExpanded)
        {
            //展开
            params.width = SizeUtils.dp2px(18);
            params.height = SizeUtils.dp2px(12);
            mHolder.item_wrong_question_iv.setBackgroundResource(R.drawable.task_open);
        }
        else
        {
            //收缩
            params.width = SizeUtils.dp2px(12);
            params.height = SizeUtils.dp2px(18);
            mHolder.item_wrong_question_iv.setBackgroundResource(R.drawable.task_close);
        }
        // 这里设置的是修改后的param
        mHolder.item_wrong_question_iv.setLayoutParams(params);

        return convertView;
    }


    /**
     * 设置子视图的显示文字
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildViewHolder mHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_question_children,
                    parent, false);
            mHolder = new ChildViewHolder();
            mHolder.item_wrong_question_children_tv = (TextView) convertView
                    .findViewById(R.id.item_wrong_question_children_tv);
            mHolder.item_wrong_question_children_number = (TextView) convertView
                    .findViewById(R.id.item_wrong_question_children_number);
            convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (ChildViewHolder) convertView.getTag();
        }
        try
        {
            // The count is the child array's length; a child with 4 questions shows total + "4" +
            // question.
            JSONArray jsonArray = dataArray.getJSONArray(groupPosition).getJSONArray(childPosition);
            mHolder.item_wrong_question_children_tv.setText(jsonArray.getJSONObject(0).getString("unitName"));
            mHolder.item_wrong_question_children_number.setText(mContext.getString(R.string.total)+jsonArray.length()+mContext.getString(R.string.question));
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child is selectable, so child clicks reach the list's child-click listener.
        return true;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are the positions from getGroupId and getChildId, reported as stable.
        return true;
    }

}
