package com.allano.chori.android.utils;

/**
 * The same dp conversion under the name the custom views use: see DensityUtil.dip2px.
 */
public class ScreenUtil extends DensityUtil {
}
