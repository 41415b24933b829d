/*
 * setDatas rebuilds the rows, one TextView per comment built by getView, and a tap on a row
 * reports its list position to the single listener; a null list leaves the view empty.
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.model.CommentItem;
import com.allano.chori.android.model.User;

import java.util.List;

/**
 * The comments of a submission, one row each in order: "name: text" or "name 回复 toName: text".
 */
public class CommentListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<CommentItem> datas) {
        // Old rows are removed first, so the rows match only the latest list.
        removeAllViews();
        if (datas == null) return;
        for (int i = 0; i < datas.size(); i++) {
            addView(getView(i, datas.get(i)));
        }
    }

    /**
     * Builds the row text in order: the sender name in main_color; for a reply, the R.string.reply
     * text and the target's name; then ": " and the content. A missing name or missing content
     * adds nothing, so a null sender name with content "hi" gives ": hi".
     */
    private View getView(final int position, CommentItem item) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, item.getUser());
        User toReplyUser = item.getToReplyUser();
        if (toReplyUser != null) {
            builder.append(getContext().getString(R.string.reply));
            appendName(builder, toReplyUser);
        }
        builder.append(": ");
        if (item.getContent() != null) builder.append(item.getContent());
        TextView textView = new TextView(getContext());
        textView.setText(builder);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.student_text));
        textView.setPadding(0, 4, 0, 4);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is built, but the listener is read at tap
                // time, so it may be set before or after setDatas. With no listener set, a tap
                // does nothing.
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
        return textView;
    }

    private void appendName(SpannableStringBuilder builder, User user) {
        if (user == null || user.getName() == null) return;
        // The span covers only the name just appended, from its start offset to the new end.
        int start = builder.length();
        builder.append(user.getName());
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.main_color)),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
