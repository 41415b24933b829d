package com.allano.chori.android.adapter;

import android.support.v7.widget.RecyclerView;

import com.allano.chori.android.model.CircleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of feed items; the subclass binds the rows.
 */
public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<CircleItem> datas = new ArrayList<>();

    public List<CircleItem> getDatas() {
        return datas;
    }

    public void setDatas(List<CircleItem> datas) {
        this.datas = datas;
    }
}
