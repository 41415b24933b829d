// Stand-in for com.blankj.utilcode.util.SizeUtils (utilcode 1.2x), written from the project's calls.
package com.blankj.utilcode.util;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * Utils.getApp().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
