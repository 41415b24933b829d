/*
 * Dialog that cannot be cancelled by the user, showing upload progress in a CircleProgressView
 * with a cancel button. The content is built in the constructor, so setProgressTotal and
 * setProgress can be called right after creation.
 */
package com.allano.chori.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.http.CircleProgressView;

public class UploadFileDialog extends Dialog {

    private CircleProgressView cp_progress;
    /**
     * Custom listener type; setOnCancelListener below overloads Dialog's own method rather than
     * replacing it.
     */
    private onCancelListener onCancelListener;
    private TextView tv_cancel;
    private Context mContext;

    public UploadFileDialog(Context context) {
        super(context);
        initView(context);
    }

    public UploadFileDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        setContentView(R.layout.dialog_upload_file);
        cp_progress = (CircleProgressView) findViewById(R.id.cp_progress);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only notifies the listener; the dialog does not dismiss itself.
                if(onCancelListener!=null){
                    onCancelListener.onCancel();
                }
            }
        });
        // Back presses and outside taps cannot close it, so users leave it through tv_cancel and
        // its listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setProgressTotal(long total){
        cp_progress.setTotalCount(total);
    }

    public void setProgress(long current){
        cp_progress.setCurrent(current);
    }

    public void setOnCancelListener(onCancelListener listener) {
        this.onCancelListener=listener;
    }

    public interface onCancelListener{
        void onCancel();
    }
}
