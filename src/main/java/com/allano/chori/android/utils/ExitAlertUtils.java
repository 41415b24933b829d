/*
 * Fills a CustomDialog with a title, a message, and confirm and cancel buttons labelled from the
 * top activity's strings, then shows it.
 */
package com.allano.chori.android.utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.ActivityUtils;

public class ExitAlertUtils {
    /**
     * Holds the last dialog shown so the cancel callback can dismiss it, and each call replaces
     * it.
     */
    private static CustomDialog dialog;

    /**
     * @param alertDialog 弹窗,主要用来显示
     * @param title       标题
     * @param content     内容
     * @param listener    点击确定的回调
     */
    public static void showExitAlert(CustomDialog alertDialog, String title, String content, CustomDialog.onYesOnclickListener listener) {
        dialog = alertDialog;
        dialog.setTitle(title);
        dialog.setMessage(content);
        // Confirm is left entirely to listener, and only cancel dismisses the dialog here.
        dialog.setYesOnclickListener(ActivityUtils.getTopActivity().getString(R.string.confirm), listener);
        dialog.setNoOnclickListener(ActivityUtils.getTopActivity().getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
          @Override
          public void onNoClick() {
            dialog.dismiss();
            }
        });
        dialog.show();
    }
}
