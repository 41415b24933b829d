/*
 * Small centred dialog that either deletes one comment or cancels. Deleting sends an HTTP DELETE
 * through ENet for the comment under contentId, with commentPosition as the last path segment, and
 * closes the dialog at once without waiting for the reply. Only a reply with status 200 makes the
 * CirclePresenter remove the comment locally, using mCirclePosition and the comment item's id. Any
 * other status, and any error, is only logged.
 */
package com.allano.chori.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.task.CirclePresenter;
import com.allano.chori.android.http.ENet;
import com.allano.chori.android.model.CommentItem;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class CommentDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private CirclePresenter mPresenter;
    private CommentItem mCommentItem;
    /**
     * Index given to the presenter, while commentPosition goes into the request URL.
     */
    private int mCirclePosition;
    private int commentPosition;
    private String contentId;
    private TextView tvDeleteComment;
    private TextView tvCancelComment;

    public CommentDialog(Context context, CirclePresenter presenter, CommentItem commentItem, int circlePosition, int commentPosition, String contentId) {
        super(context, R.style.comment_dialog);
        this.mContext = context;
        this.mPresenter = presenter;
        this.mCommentItem = commentItem;
        this.mCirclePosition = circlePosition;
        this.commentPosition = commentPosition;
        this.contentId = contentId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initView, which looks up the two buttons inside it.
        setContentView(R.layout.dialog_comment);
        initWindowParams();
        initView();
    }

    private void initView() {
        tvDeleteComment = (TextView) findViewById(R.id.tv_delete_commit);
        tvDeleteComment.setOnClickListener(this);
        tvCancelComment = (TextView) findViewById(R.id.tv_cancel_commit);
        tvCancelComment.setOnClickListener(this);
    }

    private void initWindowParams() {
        Window window = this.getWindow();
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // The width is 65% of the display width, truncated: a 1080-pixel-wide display gives a
        // 702-pixel dialog.
        p.width = (int) (d.getWidth() * 0.65); //宽度为屏幕的比例
        window.setGravity(Gravity.CENTER);
        window.setAttributes(p);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_commit:
                // Without a presenter or comment item no request is sent, but the dialog still
                // closes below.
                if (mPresenter != null && mCommentItem != null) {
                    String urlDeleteComment = Constants.URL("/v2/taskcommits/"+contentId+"/comments/"+commentPosition);
                    ENet.delete(urlDeleteComment, mContext, new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                // Any exception from the presenter update is caught and printed,
                                // so the network callback does not throw.
                                if (200 == response.code()) {
                                    mPresenter.deleteComment(mCirclePosition, mCommentItem.getId());
                                } else {
                                    LogUtils.i("lsw","删除评论失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            LogUtils.i("lsw","删除评论失败");
                        }
                    });

                }
                // Dismissed immediately; the response arrives later and updates the presenter
                // whether or not the dialog is still showing.
                dismiss();
                break;
            case R.id.tv_cancel_commit:
                dismiss();
                break;
        }
    }
}
