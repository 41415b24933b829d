/*
 * Binds ExamListModel items to rows showing a title, start and end times, and a completion badge
 * styled by commit status. addAllDatas appends and refreshes the list. cleanData only empties the
 * backing list, so the view catches up on a later notify or append.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.bean.ExamListModel;
import com.blankj.utilcode.util.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * Function :  đề bài thi
 */

public class ExamListAdapter extends CommonAdapter<ExamListModel> {
    public ExamListAdapter(Context context, int layoutId, List<ExamListModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ExamListModel examListModel, int position) {
        holder.setText(R.id.exam_title_tv, examListModel.getTitle());
        // t0 and t1 are millisecond timestamps shown with the app-wide date pattern.
        String startStr = TimeUtils.millis2String(examListModel.getT0(), Constants.mdeFormat);
        holder.setText(R.id.start_time_tv, mContext.getString(R.string.start_time) + "：" + startStr);
        String endStr = TimeUtils.millis2String(examListModel.getT1(), Constants.mdeFormat);
        holder.setText(R.id.end_time_tv, mContext.getString(R.string.stop_time_xml) + "：" + endStr);
        TextView completeClick = (TextView) holder.getView(R.id.complete_click);
        // Status 0 shows the new marker and the outlined badge, and any other value counts as
        // done; both branches set the marker's visibility because rows are reused.
        if (examListModel.getCommitStatus() == 0) {
            holder.getView(R.id.iv_new).setVisibility(View.VISIBLE);
            completeClick.setText("未完成");
            completeClick.setTextColor(mContext.getResources().getColor(R.color.main_color));
            completeClick.setBackgroundResource(R.drawable.shape_green_line_4dp);
        } else {
            holder.getView(R.id.iv_new).setVisibility(View.GONE);
            completeClick.setText("已完成");
            completeClick.setTextColor(mContext.getResources().getColor(R.color.white));
            completeClick.setBackgroundResource(R.drawable.shape_green_4dp);
        }
    }

    public void addAllDatas(List<ExamListModel> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void cleanData() {
        // There is no notifyDataSetChanged call here, so the shown rows stay until the caller
        // refreshes or adds data.
        mDatas.clear();
    }
}
