/*
 * Binds a list of plain strings into the students_name_tv text view of each list row.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ClassDetailsAdapter extends CommonAdapter<String> {

    private Context context;

    public ClassDetailsAdapter(Context context, int layoutId, List<String> list) {
        super(context, layoutId, list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        // Each row just shows the string itself; no other formatting is applied.
        TextView teacherName = holder.getView(R.id.students_name_tv);
        teacherName.setText(s);
    }
}
