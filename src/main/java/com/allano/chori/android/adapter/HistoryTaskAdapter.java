/*
 * Feeds a PinnedSectionListView from one flat list, where each bean's getType chooses a
 * grade-and-term header or a task row. Type 0 is reported as pinned, so the list keeps the current
 * header stuck at the top. Task rows show unit, title and a before- or after-class label, with a
 * background colour taken from a four-colour cycle.
 */
package com.allano.chori.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.bean.HistoryTaskBean;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

/**
 * 历史任务列表：年级学期标题（type 0，固定在顶部）与任务行（type 1）
 */
public class HistoryTaskAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Indexed by getContentBg() % 4; for example, a contentBg of 6 selects the third colour.
     */
    private static final int[] CONTENT_BG = {R.color.history_task_bg_0, R.color.history_task_bg_1,
            R.color.history_task_bg_2, R.color.history_task_bg_3};

    private ArrayList<HistoryTaskBean> list;

    public HistoryTaskAdapter(ArrayList<HistoryTaskBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // getType must return only 0 or 1, because ListView expects every item view type to be
        // below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryTaskBean bean = list.get(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // ListView recycles views per item view type, so a non-null convertView already has this
        // type's layout.
        if (bean.getType() == 0) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_history_task_header, parent, false);
            ((TextView) convertView.findViewById(R.id.item_history_task_header_tv)).setText(bean.getGradeInf());
            return convertView;
        }
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_history_task, parent, false);
        ((TextView) convertView.findViewById(R.id.item_history_task_unit_tv)).setText(bean.getUnitInf());
        ((TextView) convertView.findViewById(R.id.item_history_task_title_tv)).setText(bean.getTaskTitle());
        ((TextView) convertView.findViewById(R.id.item_history_task_type_tv)).setText(
                bean.getTaskType() == 1 ? R.string.before_class : R.string.after_class);
        convertView.findViewById(R.id.item_history_task_content_ll).setBackgroundResource(CONTENT_BG[bean.getContentBg() % 4]);
        return convertView;
    }
}
