/*
 * A two-button confirm dialog, kept as one shared instance and tied to the activity that was on
 * top when it was built. Callers set the labels, title, message and click listeners before showing
 * it; onCreate binds the views and copies those values once. Dismissing clears the shared field,
 * so the next getInstance builds a new dialog. The button handlers only call the listeners and do
 * not close the dialog, so each listener has to dismiss it.
 */
package com.allano.chori.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.blankj.utilcode.util.ActivityUtils;

/**
 * 自定义的对话框
 */
public class IntDialog extends Dialog {

    private LinearLayout custom_dialog_title_ll;
    private View custom_dialog_title_v;
    private Button yes;
    private Button no;
    private TextView titleTv;
    private TextView messageTv;
    private static IntDialog mintDialog;
    private String yesStr, noStr;
    private String titleStr, messageStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private Context mContext;


    /**
     * Double-checked lazy creation, bound to whatever activity is on top when created, and
     * created again once that activity is finishing or destroyed.
     */
    public static IntDialog getInstance(){
        if (mintDialog == null || isOwnerGone(mintDialog.mContext)){
            synchronized (IntDialog.class){
                if (mintDialog == null || isOwnerGone(mintDialog.mContext)){
                    mintDialog = new IntDialog(ActivityUtils.getTopActivity());
                }
            }
        }
        return  mintDialog;

    }

    private static boolean isOwnerGone(Context context) {
        // A context that is not an Activity never counts as gone, so such a dialog is reused until
        // it is dismissed.
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        // A null label keeps the previous text, but the listener is always replaced, even by null.
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    @Override
    public void dismiss() {
        // The static field is cleared whichever instance is dismissed, so the next getInstance
        // call creates a new dialog.
        super.dismiss();
       if (mintDialog != null){
           mintDialog = null;
       }
    }
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public IntDialog(Context context) {
        // mContext is kept so getInstance can check whether the owning activity is still alive.
        super(context, R.style.CustomDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog);
        // Touches outside do not cancel, so the dialog closes only through the buttons' listeners,
        // code, or the back key.
        setCanceledOnTouchOutside(false);
        initView();
        // The setter values are applied only here, on first creation, so changing the title or
        // message after the dialog has been shown does not update the views.
        initData();
        initEvent();
    }

    private void initEvent() {
        //确定按钮被点击了的监听器
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //取消按钮被点击了的监听器
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {

        //如果用户自定了title和message
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }

    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        custom_dialog_title_ll=findViewById(R.id.custom_dialog_title_ll);
        custom_dialog_title_v=findViewById(R.id.custom_dialog_title_v);
        //获取按钮的id,取消/确定
        yes=findViewById(R.id.yes);
        no= findViewById(R.id.no);
        //获取两行文本的id
        titleTv=findViewById(R.id.title);
        messageTv= findViewById(R.id.message);
        // The views are bound just above, so these defaults take effect and hide the title, even
        // if setMessageGravity was called earlier with the views still null.
        setMessageGravity(Gravity.CENTER);
        setTitleVisible(false);
    }

    public Button getNo() {
        return no;
    }

    /**
     * Takes a String, so it overloads Dialog.setTitle(CharSequence) and only stores the text for
     * initData instead of setting the window title.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }
    public void setTitleVisible(boolean visible){
        // The views are null until onCreate has run, so this may only be called after the dialog
        // has been shown, and calling it earlier fails.
        if (visible){
            custom_dialog_title_ll.setVisibility(View.VISIBLE);
            custom_dialog_title_v.setVisibility(View.VISIBLE);
        }else{
            custom_dialog_title_ll.setVisibility(View.GONE);
            custom_dialog_title_v.setVisibility(View.GONE);
        }
    }

    /**
     * @param message 消息提示
     */
    public void setMessage(String message) {
        this.messageStr = message;
    }
    public void setMessageGravity(int gravity) {
        if (messageTv!=null){
            messageTv.setGravity(gravity);
        }
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
    public interface onNoOnclickListener {
        void onNoClick();
    }
}
