/*
 * Turns a list of NoticeBean into notice rows, one per element, reusing recycled rows through a
 * ViewHolder kept in each view's tag. Each bind fills the subject badge, title, teacher, content
 * and time. It also shows the unread marker unless isRead finds the current user, taken from
 * HttpUtils, among the notice's notified students with a nonzero state.
 */
package com.allano.chori.android.adapter.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.bean.NoticeBean;
import com.allano.chori.android.utils.HttpUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    private Context mContext;
    private List<NoticeBean> mData;

    public NoticeAdapter(Context context, List<NoticeBean> noticeBeanList) {
        mContext = context;
        mData = noticeBeanList;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a notice only while the list is
        // not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        NoticeBean bean = (NoticeBean) getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice, null);

            holder.tvSubject = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tvTeacher = (TextView) convertView.findViewById(R.id.tv_teacher);

            // The holder is stored in the tag so that later reuses of this row skip the six
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch writes its view, because a recycled row still shows the previous notice's
        // subject and marker state.
        if (StringUtils.equals(bean.getSubject(), "mu")) {
            holder.tvSubject.setText("音");
        } else {
            holder.tvSubject.setText("美");
        }

        if (isRead(bean)) {
            holder.tvState.setVisibility(View.GONE);
        } else {
            holder.tvState.setVisibility(View.VISIBLE);
        }

        holder.tvTitle.setText(bean.getTitle());
        holder.tvTeacher.setText(bean.getName());
        holder.tvContent.setText(bean.getContent());
        // The value from getC is treated as epoch milliseconds and formatted in the device's
        // default time zone with the year, month, day, hour and minute pattern.
        holder.tvTime.setText(TimeUtils.millis2String(bean.getC(), new SimpleDateFormat("yyyy年MM月dd日 HH:mm")));
        return convertView;
    }

    /**
     * Scans the notified students in order and lets the first entry whose _id equals the current
     * user's id decide: state 0 means unread and any other state means read. If no entry matches,
     * the notice counts as unread and the marker stays visible.
     */
    private boolean isRead(NoticeBean bean) {
        List<NoticeBean.NotifyStudentsBean> whosBeans = bean.getNotifyStudents();
        for (NoticeBean.NotifyStudentsBean studentsBean : whosBeans) {
            if (StringUtils.equals(studentsBean.get_id(), HttpUtils.getId())) {
                return studentsBean.getState() == 0 ? false : true;
            }
        }
        return false;
    }

    class ViewHolder {
        TextView tvSubject;           //课程类型
        TextView tvTitle;             //公告标题
        TextView tvContent;           //公告内容
        TextView tvTeacher;
        TextView tvTime;              //日期
        TextView tvState;             //已读/未读
    }
}
