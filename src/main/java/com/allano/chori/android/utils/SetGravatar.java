package com.allano.chori.android.utils;

import android.content.Context;
import android.widget.ImageView;

public class SetGravatar {

    /**
     * Shows a local default avatar, cropped to a circle, with errorRes if it fails to load.
     */
    public static void setGravatar(Context context, int defaultRes, int errorRes, ImageView imageView) {
        GlideUtils.getInstance().load(context, defaultRes, imageView,
                GlideOpitionUtils.getOptions(context, 1, true, errorRes));
    }
}
