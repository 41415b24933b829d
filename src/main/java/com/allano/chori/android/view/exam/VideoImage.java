/*
 * Shows a cover picture for a video: it inflates a layout with one ImageView and loads a JPEG URL
 * derived from the video URL through Glide, cropped to fill the frame.
 */
package com.allano.chori.android.view.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allano.chori.android.R;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;

public class  VideoImage extends RelativeLayout
{
    private Context context;
    private ImageView video_image_iv;

    public VideoImage(Context context) {
        super(context);
        initView(context);
    }

    public VideoImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.video_image_layout, this);
        video_image_iv = view.findViewById(R.id.video_image_iv);
    }

    public void setImageSrc(String videoUrl){
        // Replaces everything after the last dot, so "v/clip.mp4" becomes "v/clip.jpg". A file name
        // with no extension gets ".jpg" appended.
        int dot = videoUrl.lastIndexOf(".");
        // Only a dot after the last slash counts as an extension, so "v.1/clip" has its dot before
        // the slash and becomes "v.1/clip.jpg".
        String imgSrc = (dot > videoUrl.lastIndexOf("/") ? videoUrl.substring(0,dot) : videoUrl) + ".jpg";
        // centerCrop fills the whole view and trims the edges of the picture rather than
        // letterboxing it.
        com.bumptech.glide.Glide.with(context).load(CDNUtils.getCdnUrl(imgSrc)).apply(GlideOpitionUtils.getWrongRectOptions(context).centerCrop()).into(video_image_iv);

    }
}
