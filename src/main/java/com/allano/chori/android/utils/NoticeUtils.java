/*
 * Shows the stored notice in a CustomDialog over the top activity, and can dim that activity's
 * window. The listener hears onShow right after the dialog appears and onDismiss whenever it
 * closes.
 */
package com.allano.chori.android.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.allano.chori.android.R;
import com.allano.chori.android.view.CustomDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

public class NoticeUtils {

    public interface ShowNoticeListener {
        void onShow();

        void onDismiss();
    }

    /**
     * Shows the stored server notice (SP "SP_NOTICE_CONTENT") over the top activity; its confirm
     * button closes it.
     */
    public static void showNotice(final ShowNoticeListener listener) {
        final CustomDialog dialog = new CustomDialog(ActivityUtils.getTopActivity());
        dialog.setMessage(SPUtils.getInstance().getString("SP_NOTICE_CONTENT"));
        dialog.setYesOnclickListener(ActivityUtils.getTopActivity().getString(R.string.confirm), new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs both for the confirm button's dismiss and for any other dismissal of the
                // dialog.
                listener.onDismiss();
            }
        });
        dialog.show();
        // Hidden after show(), so the dialog offers only its confirm button.
        dialog.getNo().setVisibility(View.GONE);
        listener.onShow();
    }

    /**
     * Dims (0.5) or restores (1) the top activity's window.
     */
    public static void setBackgroundAlpha(float bgAlpha) {
        Activity activity = ActivityUtils.getTopActivity();
        // The alpha change takes effect only when setAttributes hands the attributes back to the
        // window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
