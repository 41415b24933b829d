/*
 * Abstract base for the app's fragments that adds the same loading dialog as the activity base: a
 * progress_hud view and a ProgressHUD-styled Dialog, both created on the first showProgress call
 * and reused afterwards. The no-argument showProgress shows the loading string, and
 * dismissProgress stops the spinner and hides the dialog. The onCreate and onCreateView overrides
 * only defer to Fragment, so subclasses supply their own view.
 */
package com.allano.chori.android;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Description:fragment基类;
 *
 */
public abstract class BaseFragment extends Fragment {
    private TextView dialogTextView;
    private ImageView dialogImageView;
    private View dialogView;
    private Dialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fragment's default returns null, so a subclass without its own override has no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //--------------loading框处理-----------------

    public void showProgress(String message) {
        if (dialogView == null) {
            dialogView = getLayoutInflater().inflate(R.layout.progress_hud,null);
            dialogTextView = (TextView)dialogView.findViewById(R.id.message);
            dialogImageView = (ImageView)dialogView.findViewById(R.id.spinnerImageView);
        }
        if (mProgressDialog==null){
            // Built on getActivity(), so the fragment must be attached to an activity when this
            // first runs.
            mProgressDialog=new Dialog(getActivity(),R.style.ProgressHUD);
            mProgressDialog.setContentView(dialogView);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (TextUtils.isEmpty(message)){
            dialogTextView.setVisibility(View.GONE);
        }else {
            dialogTextView.setVisibility(View.VISIBLE);
            dialogTextView.setText(message);
        }
        // Requires the spinner image's background to be an AnimationDrawable; the animation is
        // started only when stopped.
        AnimationDrawable spinner=(AnimationDrawable)dialogImageView.getBackground();
        if (!spinner.isRunning()){
            spinner.start();
        }
        mProgressDialog.show();
    }

    public void dismissProgress(){
        // Does nothing before the first showProgress call or when the dialog is already hidden.
        if (mProgressDialog!=null&&mProgressDialog.isShowing()){
            AnimationDrawable spinner=(AnimationDrawable)dialogImageView.getBackground();
            if (spinner.isRunning()){
                spinner.stop();
            }
            mProgressDialog.dismiss();
        }
    }

    public void showProgress(){
        String hint = getString(R.string.loading);
        showProgress(hint);
    }
}
