/*
 * Pages a fixed list of FillColorSelectView instances. Each page's view also serves as its page
 * key: it is added to the container when the page is created and removed when it is destroyed.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.allano.chori.android.view.fillcolor.FillColorSelectView;

import java.util.List;

public class FillcolorPageAdapter extends PagerAdapter {
    private Context mContext;
    private List<FillColorSelectView> selectViews;

    public FillcolorPageAdapter(Context context, List<FillColorSelectView> selectViews) {
        this.mContext = context;
        this.selectViews = selectViews;
    }

    @Override
    public int getCount() {
        return selectViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must be destroyed before it is instantiated
        // again.
        container.addView(selectViews.get(position));
        return selectViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(selectViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so matching by identity is
        // enough.
        return view == object;
    }
}
