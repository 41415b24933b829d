/*
 * Shows a list of image URLs as grid cells, each loaded into its ImageView by Glide from the
 * address that CDNUtils.getCdnUrl returns for it. The list given to the constructor is held by
 * reference, so getCount, getItem and getView read it directly and each position maps to one URL.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allano.chori.android.R;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.ViewUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 作业图片的adapter
 */
public class TaskImageGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<String> imgUrls = null;

    public TaskImageGridAdapter(Context context, List<String> imgUrls) {
        this.context = context;
        this.imgUrls = imgUrls;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imgUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imgUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new cell with no parent and leaves convertView unused, so the image
        // size comes only from the layout params set below.
        View view = inflater.inflate(R.layout.task_iv_gridview_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_content);
        LinearLayout.LayoutParams layoutParams;
        // Cell height depends on the device class: 180dp on a pad, 90dp otherwise, converted to
        // pixels by SizeUtils.dp2px; at a density of 2.0, 90dp becomes 180 px.
        if (ViewUtils.isPad()) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(180));
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(90));
        }
        // Margins of 5dp on the left, top and right, with no bottom margin.
        layoutParams.setMargins(SizeUtils.dp2px(5), SizeUtils.dp2px(5), SizeUtils.dp2px(5), 0);
        imageView.setLayoutParams(layoutParams);
        String longUrl = imgUrls.get(position);
        // Glide ties the request to the context's lifecycle and replaces any earlier request on
        // this ImageView, so the image cannot show a stale URL.
        Glide.with(context).load(CDNUtils.getCdnUrl(longUrl))
                .apply(GlideOpitionUtils.getOptions(context, 1, false, R.drawable.loadingerror, R.drawable.loadingerror))
                .into(imageView);
        return view;
    }
}
