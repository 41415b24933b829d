/*
 * Toast helpers in long and short lengths, each taking either text or a string resource id, plus a
 * factory for a modal loading dialog.
 */
package com.allano.chori.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allano.chori.android.R;

public class DialogUtils {

    public static void showToast(Context mContext, String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context mContext, int str) {
        Toast.makeText(mContext, str, Toast.LENGTH_LONG).show();
    }

    public static void showToastShort(Context mContext, int str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(Context mContext, String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a dialog whose content is dialog_view from layout_loading_dialog, styled with
     * loading_dialog and sized to wrap its content. It is returned unshown.
     */
    public static Dialog createLoadingDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Not cancelable, so the back key and outside taps do not close it, and the caller must
        // call dismiss.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return loadingDialog;
    }
}
