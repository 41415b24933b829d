/*
 * Binds ArtListModel member beans into list rows that show only the member's name. Each bind also
 * sets the row's gray outline background and text color.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.model.ArtListModel;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class DetailStudentAdapter extends CommonAdapter<ArtListModel.MembersBeanX.MembersBean> {

    /**
     * Kept so that convert can read the color resource when styling the name.
     */
    private Context context;

    public DetailStudentAdapter(Context context, int layoutId, List<ArtListModel.MembersBeanX.MembersBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, ArtListModel.MembersBeanX.MembersBean membersBean, int position) {
        TextView studentsName = holder.getView(R.id.students_name_tv);
        // The gray background and Grey_500 text color are set again on every bind, so a recycled
        // row always gets this style whatever the layout sets.
        studentsName.setBackgroundResource(R.drawable.shape_gray_line_4dp);
        studentsName.setTextColor(context.getResources().getColor(R.color.Grey_500));
        studentsName.setText(membersBean.getName());
    }
}
