/*
 * Image variant of CircleViewHolder: initSubView inflates the image body into the shared ViewStub
 * and keeps its GridView, throwing if the layout has no stub.
 */
package com.allano.chori.android.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;

import com.allano.chori.android.R;

public class ImageViewHolder extends CircleViewHolder {


    public GridView mGvTaskIv;

    public ImageViewHolder(View itemView) {
        super(itemView, TYPE_IMAGE);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.viewstub_imgbody);
        View inflatdeView = viewStub.inflate();
        GridView gridView = (GridView) inflatdeView.findViewById(R.id.gv_task_iv);
        // If the inflated layout lacks gv_task_iv, mGvTaskIv stays null and callers must check it.
        if (gridView != null) {
            mGvTaskIv = gridView;
        }
    }
}
