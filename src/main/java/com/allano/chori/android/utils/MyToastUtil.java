package com.allano.chori.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allano.chori.android.IArtApplication;
import com.allano.chori.android.R;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * A short toast that carries the app's own toast view (item_toast), as BaseActivity.showToast
 * builds it.
 */
public class MyToastUtil {
    private final Toast toast;

    public MyToastUtil(Context context, View view, int duration) {
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
    }

    public void show() {
        toast.show();
    }

    /**
     * Shown from the top activity, or from the application when no activity is open.
     */
    public static void showToast(String text) {
        Activity top = ActivityUtils.getTopActivity();
        Context context = top != null ? top : IArtApplication.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_toast, null);
        ((TextView) view.findViewById(R.id.toast_tv)).setText(text);
        new MyToastUtil(context, view, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int stringResId) {
        Activity top = ActivityUtils.getTopActivity();
        showToast((top != null ? top : IArtApplication.getContext()).getString(stringResId));
    }
}
