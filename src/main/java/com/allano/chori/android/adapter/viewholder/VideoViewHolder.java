/*
 * Video variant of CircleViewHolder: initSubView inflates the video body into the shared ViewStub
 * and keeps its cover image, throwing if the layout has no stub.
 */
package com.allano.chori.android.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.allano.chori.android.R;

public class VideoViewHolder extends CircleViewHolder {

    public ImageView ivVideoCover;

    public VideoViewHolder(View itemView) {
        super(itemView, TYPE_VIDEO);
    }

    @Override
    public void initSubView(int type, ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.viewstub_videobody);
        View inflatedView = viewStub.inflate();
        ImageView videoCover = (ImageView) inflatedView.findViewById(R.id.iv_video_cover);
        // If iv_video_cover is absent, ivVideoCover stays null, so code that binds the cover must
        // check it.
        if (videoCover != null) {
            ivVideoCover = videoCover;
        }
    }
}
