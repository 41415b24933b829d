/*
 * Loads images with Glide into ImageViews or a callback. String URLs pass through
 * CDNUtils.getCdnUrl first, while resource ids load directly.
 */
package com.allano.chori.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideUtils {

    /**
     * Created lazily by getInstance on first use and then reused.
     */
    public static GlideUtils utils;

    public static GlideUtils getInstance() {
        if (utils == null) {
            utils = new GlideUtils();
        }
        return utils;
    }


    /**
     * Loads url as a Bitmap and hands it, together with the unchanged layout, to onload.down once
     * it is ready. Only onResourceReady is overridden, so a failed load calls nothing.
     */
    public void loadUrl(Context context, String url, Onload onload, RelativeLayout layout) {
        Glide
                .with(context)
                .asBitmap()
                .load(CDNUtils.getCdnUrl(url))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onload.down(resource, layout);
                    }
                });

    }

    public void load(Context context, String url, ImageView iv) {
        Glide.with(context).load(
                CDNUtils.getCdnUrl(url)
        ).into(iv);
    }

    /**
     * Applies options, such as those from GlideOpitionUtils, before loading into iv.
     */
    public void load(Context context, String url, ImageView iv, RequestOptions options) {
        Glide.with(context).load(CDNUtils.getCdnUrl(url)).apply(options).into(iv);
    }

    public void load(Context context, int res, ImageView iv) {
        Glide.with(context).load(res).into(iv);
    }

    public void load(Context context, int res, ImageView iv, RequestOptions options) {
        Glide.with(context).load(res).apply(options).into(iv);
    }

    /**
     * Callback for loadUrl, which receives the loaded bitmap and the layout that was passed in.
     */
    public interface Onload {
        void down(Bitmap bmp, RelativeLayout layout);
    }

}
