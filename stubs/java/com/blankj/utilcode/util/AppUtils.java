// Stand-in for com.blankj.utilcode.util.AppUtils (utilcode 1.2x), written from the project's calls.
package com.blankj.utilcode.util;

import android.content.pm.PackageInfo;

public final class AppUtils {

    private AppUtils() {
    }

    /** The app's versionName, "" when unknown. */
    public static String getAppVersionName() {
        try {
            PackageInfo info = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
            return info == null || info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
