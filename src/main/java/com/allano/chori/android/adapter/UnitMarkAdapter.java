/*
 * Lists units for rating: each row shows the unit number and name. Unrated rows open
 * UnitFeedbackActivity with the subject and unit, while rated rows show a marked label and ignore
 * taps. Rows are recycled through a ViewHolder kept in the view's tag, and the bean list is read
 * by reference.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.mark.UnitFeedbackActivity;
import com.allano.chori.android.bean.UnitMarkBean;

import java.util.List;

/**
 * Description: 课时列表界面数据适配器
 */
public class UnitMarkAdapter extends BaseAdapter{
    private Context context;
    private String subject;
    private List<UnitMarkBean> unitMarkBeanList;

    public UnitMarkAdapter(List<UnitMarkBean> unitMarkBeanList, Context context, String subject){
        this.unitMarkBeanList = unitMarkBeanList;
        this.context = context;
        this.subject = subject;
    }

    @Override
    public int getCount() {
        return unitMarkBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return unitMarkBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_unit_mark, parent, false);
            holder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
            holder.tv_marked = (TextView) view.findViewById(R.id.tv_marked);
            holder.iv_mark = (ImageView) view.findViewById(R.id.iv_mark);
            holder.rl_unit_feedback = (RelativeLayout) view.findViewById(R.id.rl_unit_feedback);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final UnitMarkBean unitMarkBean = unitMarkBeanList.get(position);
        // Text is the num string, the unit value, then the unit string joined together; for unit 3
        // that is num + "3" + unit.
        holder.tv_unit.setText(context.getString(R.string.num)+unitMarkBean.unit+context.getString(R.string.unit));
        holder.tv_unit_name.setText(unitMarkBean.unitName);
        // A rating of 0 shows the mark icon and keeps the row tappable; any other value, negative
        // included, shows the marked label.
        if (unitMarkBean.rating == 0) {
            holder.tv_marked.setVisibility(View.GONE);
            holder.iv_mark.setVisibility(View.VISIBLE);
            holder.rl_unit_feedback.setEnabled(true);
            // A new listener is set on every bind and captures this position's bean, replacing any
            // listener a recycled row still held.
            holder.rl_unit_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UnitFeedbackActivity.class);
                    intent.putExtra("subject", subject);
                    // The unit value is sent under the key "lId", together with the subject given
                    // to the adapter.
                    intent.putExtra("lId", unitMarkBean.unit);
                    context.startActivity(intent);
                }
            });
        }else{
            // The row is disabled instead of having its listener cleared; a disabled view still
            // takes touches but does not call onClick, so a listener left from a recycled unrated
            // row cannot fire.
            holder.rl_unit_feedback.setEnabled(false);
            holder.tv_marked.setVisibility(View.VISIBLE);
            holder.iv_mark.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds the five row views found once at inflation so later binds skip findViewById.
     */
    class ViewHolder{
        TextView tv_unit;
        TextView tv_unit_name;
        TextView tv_marked;
        ImageView iv_mark;
        RelativeLayout rl_unit_feedback;
    }
}
