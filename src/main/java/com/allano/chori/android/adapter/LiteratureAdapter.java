package com.allano.chori.android.adapter;

import android.content.Context;

import com.allano.chori.android.R;
import com.allano.chori.android.model.ArtListModel;
import com.blankj.utilcode.util.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Rows of school art performances: title, organiser, subject, place, time and member count. The
 * list screen pages through the server, so setData appends a page to the rows shown.
 */
public class LiteratureAdapter extends CommonAdapter<ArtListModel> {

    public LiteratureAdapter(Context context, int layoutId, List<ArtListModel> datas) {
        super(context, layoutId, datas);
    }

    /**
     * The rows shown, the same list the screen clears on refresh.
     */
    public List<ArtListModel> getData() {
        return mDatas;
    }

    public void setData(List<ArtListModel> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, ArtListModel model, int position) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 HH:mm");
        holder.setText(R.id.item_literature_title_tv, model.getTitle());
        holder.setText(R.id.item_literature_name_tv, model.getC_name());
        holder.setText(R.id.item_literature_type_tv, "mu".equals(model.getType()) ? "音乐" : "美术");
        holder.setText(R.id.item_literature_where_tv, model.getWhere());
        holder.setText(R.id.item_literature_time_tv, TimeUtils.millis2String(model.getBegin_time(), format) + "-" + TimeUtils.millis2String(model.getEnd_time(), format));
        holder.setText(R.id.item_literature_count_tv, model.getTotal_member() + "人");
    }
}
