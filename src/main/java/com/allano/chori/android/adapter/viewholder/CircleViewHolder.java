/*
 * Base RecyclerView holder for a feed item whose middle part varies by type. The constructor
 * records the type, finds the ViewStub and hands it to the subclass's initSubView. Only then does
 * it look up the shared views: avatar, name, expandable text, class info, publish time, like and
 * comment area, adopt and delete controls. Subclasses pass one of the three TYPE constants.
 */
package com.allano.chori.android.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.view.CommentListView;
import com.allano.chori.android.view.ExpandTextView;

public abstract class CircleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Passed by AudioViewHolder, ImageViewHolder and VideoViewHolder respectively.
     */
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;

    public int viewType;
    //subViewStub
    public ViewStub viewStub;
    //公共
    public ImageView headIv;
    public TextView nameTv;
    public ExpandTextView contentTv;
    public TextView classInfTv;
    public TextView tvPublishTime;

    //点赞
    public LinearLayout digCommentBody;
    public View digLine;
    public TextView sns_num;
    public ImageView ivThumb;
    public TextView tvThumbNum;
    public CommentListView commentList;
    public ImageView adopt_btn;
    public TextView adopt_tv;
    public TextView tvDeleteTask;
    public ImageView snsBtn;

    public CircleViewHolder(View itemView, int type) {
        super(itemView);
        this.viewType = type;
        viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
        // initSubView runs while this constructor is still executing, so subclass field
        // initializers and constructor bodies have not run yet. The shown subclasses depend only
        // on fields that are assigned here and have no initializers.
        initSubView(type, viewStub);
        headIv = (ImageView) itemView.findViewById(R.id.headIv);
        nameTv = (TextView) itemView.findViewById(R.id.nameTv);
        digLine = (View) itemView.findViewById(R.id.lin_dig);
        contentTv = (ExpandTextView) itemView.findViewById(R.id.contentTv);
        classInfTv = (TextView) itemView.findViewById(R.id.tv_class_inf);
        adopt_btn = (ImageView) itemView.findViewById(R.id.adopt_btn);
        adopt_tv = (TextView) itemView.findViewById(R.id.adopt_tv);
        snsBtn = (ImageView) itemView.findViewById(R.id.snsBtn);
        sns_num = (TextView) itemView.findViewById(R.id.sns_num);
        ivThumb = (ImageView) itemView.findViewById(R.id.thumbBtn);
        tvThumbNum = (TextView) itemView.findViewById(R.id.tv_thumb_num);
        tvPublishTime = (TextView) itemView.findViewById(R.id.tv_publish_time);
        digCommentBody = (LinearLayout) itemView.findViewById(R.id.digCommentBody);
        commentList = (CommentListView) itemView.findViewById(R.id.commentList);
        tvDeleteTask = (TextView) itemView.findViewById(R.id.tv_delete_task);
    }

    /**
     * Implementations must inflate the given stub only once, since a ViewStub removes itself from
     * the layout when inflated. Each shown implementation throws on a null stub.
     */
    public abstract void initSubView(int type, ViewStub viewStub);

}
