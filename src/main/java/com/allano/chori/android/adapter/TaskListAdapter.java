/*
 * Backs an expandable list of units: each group is one Unit, and its children are the Task list
 * the map holds under that unit's getI() key. Group rows show the unit name and either a no-task
 * label or an open/closed arrow sized by expansion state. Child rows show a task's title, a new
 * badge for unmarked tasks and a before-class or after-class label. Both row kinds are recycled
 * through holder objects kept in the view tag. The list and map are held by reference, and getMap
 * hands the same map back.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.model.Task;
import com.allano.chori.android.model.Unit;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业列表的adapter
 */
public class TaskListAdapter extends BaseExpandableListAdapter
{

    /**
     * Caches the three group-row views so a recycled row skips findViewById.
     */
    class GroupViewHolder
    {
        TextView item_task_group_tv;
        TextView item_task_group_no_task;
        ImageView item_task_group_iv;
    }

    class ChildViewHolder
    {
        TextView item_task_children_name;
        ImageView item_task_children_new;
        TextView item_task_children_lesson;
    }

    private Context mContext;

    private List<Unit> unitList = new ArrayList<Unit>();

    /**
     * Keyed by a unit's getI() value; a unit with no entry, or with an empty list, is treated as
     * having no tasks.
     */
    private Map<Integer, List<Task>> map = new HashMap<Integer, List<Task>>();

    public TaskListAdapter(Context mContext, List<Unit> unitList, Map<Integer, List<Task>> map)
    {
        this.mContext = mContext;
        this.unitList = unitList;
        this.map = map;
    }

    /**
     * Returns the adapter's own map rather than a copy, so changes made through it are seen by the
     * next count and view calls.
     */
    public Map<Integer, List<Task>> getMap()
    {
        return map;
    }

    /**
     * 获取所有组列表数量
     */
    @Override
    public int getGroupCount()
    {
        return unitList.size();
    }

    /**
     * 获取所有组列表下的子列表数量
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        // An empty map, or no entry for this unit's key, gives 0 children; otherwise the count is
        // that unit's task list size.
        int num = 0;
        if(map.isEmpty())
        {
            num = 0;
        }
        else
        {
            if ((map.get(unitList.get(groupPosition).getI())) == null)
            {
                num = 0;
            }
            else
            {
                num = map.get(unitList.get(groupPosition).getI()).size();
            }
        }

        return num;
    }

    /**
     * 获取组
     */
    @Override
    public Object getGroup(int groupPosition)
    {
        return unitList.get(groupPosition);
    }

    /**
     * 获取子列表
     */
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // With an empty map there are no children, so null is returned before any lookup.
        if(map.isEmpty())return null;
        return map.get(unitList.get(groupPosition).getI()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions, which hasStableIds reports as stable.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_group, parent,
                    false);
            mHolder = new GroupViewHolder();
            mHolder.item_task_group_tv = (TextView) convertView
                    .findViewById(R.id.item_task_group_tv);
            mHolder.item_task_group_no_task = (TextView) convertView
                    .findViewById(R.id.item_task_group_no_task);
            mHolder.item_task_group_iv = (ImageView) convertView
                    .findViewById(R.id.item_task_group_iv);
            convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (GroupViewHolder) convertView.getTag();
        }
        // The label is the unit name; the rest depends on whether the unit's task list is missing
        // or empty.
        mHolder.item_task_group_tv.setText(unitList.get(groupPosition).getName());
        if(map.get(unitList.get(groupPosition).getI()) == null || map.get(unitList.get(groupPosition).getI()).size() == 0)
        {
            // A unit without tasks shows the no-task label and hides the arrow, so it has no
            // expand indicator.
            mHolder.item_task_group_no_task.setVisibility(View.VISIBLE);
            mHolder.item_task_group_iv.setVisibility(View.GONE);
        }
        else
        {
            mHolder.item_task_group_no_task.setVisibility(View.GONE);
            mHolder.item_task_group_iv.setVisibility(View.VISIBLE);
            // Fresh params on each bind, starting at the collapsed 12x18 dp size, pinned to the
            // right and vertically centred in the RelativeLayout row.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    SizeUtils.dp2px(12), SizeUtils.dp2px(18));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // The arrow swaps width and height with state: expanded is 18dp wide by 12dp high with
            // task_open, collapsed is 12dp by 18dp with task_close.
            if (isExpanded)
            {
                //展开
                params.width = SizeUtils.dp2px(18);
                params.height = SizeUtils.dp2px(12);
                mHolder.item_task_group_iv.setBackgroundResource(R.drawable.task_open);
            }
            else
            {
                //收缩
                params.width = SizeUtils.dp2px(12);
                params.height = SizeUtils.dp2px(18);
                mHolder.item_task_group_iv.setBackgroundResource(R.drawable.task_close);
            }
            // 这里设置的是修改后的param
            mHolder.item_task_group_iv.setLayoutParams(params);
        }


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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_task_children,
                    parent, false);
            mHolder = new ChildViewHolder();
            mHolder.item_task_children_name = (TextView) convertView
                    .findViewById(R.id.item_task_children_name);
            mHolder.item_task_children_new = (ImageView) convertView
                    .findViewById(R.id.item_task_children_new);
            mHolder.item_task_children_lesson = (TextView) convertView
                    .findViewById(R.id.item_task_children_lesson);
            convertView.setTag(mHolder);
        }
        else
        {
            mHolder = (ChildViewHolder) convertView.getTag();
        }
        // Title, badge and label all come from the task at childPosition in this unit's list.
        mHolder.item_task_children_name.setText(map.get(unitList.get(groupPosition).getI()).get(
                childPosition).getTitle());
        // The new badge shows only when isMarked() is false.
        mHolder.item_task_children_new.setVisibility(map.get(unitList.get(groupPosition).getI()).get(
                childPosition).isMarked() ? View.GONE : View.VISIBLE);
        // Type 1 gives the before-class label; any other value, 0 included, gives after-class.
        if (1 == map.get(unitList.get(groupPosition).getI()).get(childPosition).getType())
        {
            mHolder.item_task_children_lesson.setText(mContext.getString(R.string.before_class));
        }
        else
        {
            mHolder.item_task_children_lesson.setText(mContext.getString(R.string.after_class));
        }

        return convertView;
    }

    /**
     * Left empty; the arrow's state comes from the isExpanded flag the list passes to getGroupView
     * when it redraws the group.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId)
    {
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId)
    {
        return super.getCombinedGroupId(groupId);
    }

    /**
     * Every child is selectable, so child clicks reach the list's child-click listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Returning false makes the list ask about each item instead of assuming all are enabled.
        return false;
    }

    @Override
    public boolean isEmpty()
    {
        // Reports non-empty at all times, even when unitList holds no units.
        return false;
    }

    /**
     * Registration does nothing, so observers passed in are not kept by this adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {

    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

}
