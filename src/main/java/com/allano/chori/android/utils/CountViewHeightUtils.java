/*
 * Returns the pixel height for a widthRema:heightRema ratio at full screen width, for example
 * 1080*9/16 = 607.
 */
package com.allano.chori.android.utils;

import android.content.Context;

public class CountViewHeightUtils {

    public static int countViewHeight(int widthRema, int heightRema, Context context) {
        return context.getResources().getDisplayMetrics().widthPixels * heightRema / widthRema;
    }
}
