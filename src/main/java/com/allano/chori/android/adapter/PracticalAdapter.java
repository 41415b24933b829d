/*
 * All rows share one layout, and convert switches between the header text and the content block by
 * position alone. The list must therefore hold placeholder entries at position 0 and at index,
 * whose fields are ignored. The screen sets index through setIndex and must refresh the list when
 * it changes. Until then index is 0, so only row 0 is a header.
 */
package com.allano.chori.android.adapter;

import android.content.Context;

import com.allano.chori.android.R;
import com.allano.chori.android.model.Practical;
import com.allano.chori.android.utils.StampToDateUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * Practice activities in two sections: row 0 heads the joined ones, row index heads the ones not
 * joined; every other row shows one activity's title, organiser, place and time.
 */
public class PracticalAdapter extends CommonAdapter<Practical> {

    /**
     * Position of the second section header.
     */
    private int index;

    public PracticalAdapter(Context context, int layoutId, List<Practical> datas) {
        super(context, layoutId, datas);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected void convert(ViewHolder holder, Practical practical, int position) {
        // Example: with index 3, rows 0 and 3 are headers, rows 1–2 are joined activities, and
        // rows 4 onward are not joined.
        boolean header = position == 0 || position == index;
        holder.setVisible(R.id.item_practical_header_tv, header);
        holder.setVisible(R.id.item_practical_content_ll, !header);
        if (header) {
            holder.setText(R.id.item_practical_header_tv, mContext.getString(position == 0 ? R.string.has_attended : R.string.not_attended));
            return;
        }
        holder.setText(R.id.item_practical_title_tv, practical.getTitle());
        holder.setText(R.id.item_practical_who_tv, practical.getWho());
        holder.setText(R.id.item_practical_where_tv, practical.getWhere());
        String time = "";
        // Time is shown only when both stamps are non-zero; a start with an end of 0 leaves the
        // field blank.
        if (practical.getStarttime() != 0 && practical.getEndtime() != 0) {
            time = StampToDateUtils.stampToDateLong(practical.getStarttime()) + "-" + StampToDateUtils.stampToDateLong(practical.getEndtime());
        }
        holder.setText(R.id.item_practical_time_tv, time);
    }
}
