package com.allano.chori.android.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

public class ViewUtils {

    /**
     * True on a tablet: a screen of the large size class or above.
     */
    public static boolean isPad() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
