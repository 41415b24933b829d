/*
 * Builds two children in code: the content text, whose links can be tapped, and a toggle below it
 * that is hidden until setText finds more than MAX_LINES lines. A tap on the toggle flips isExpand
 * through setExpand, which sets the line limit and the toggle label. The listener is then told the
 * new state.
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allano.chori.android.R;

/**
 * A text folded to MAX_LINES lines, with a 全文 / 收起 toggle when it is longer.
 */
public class ExpandTextView extends LinearLayout {

    public static final int MAX_LINES = 6;

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }

    private final TextView contentText;
    private final TextView textPlus;
    private boolean isExpand;
    private ExpandStatusListener expandStatusListener;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.black));
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        addView(contentText);
        textPlus = new TextView(context);
        textPlus.setTextColor(ContextCompat.getColor(context, R.color.main_color));
        textPlus.setVisibility(GONE);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!isExpand);
                if (expandStatusListener != null) expandStatusListener.statusChange(isExpand);
            }
        });
        addView(textPlus);
    }

    public void setText(final CharSequence content) {
        contentText.setText(content);
        // The line count is known only after layout, and getLineCount returns 0 before it. So the
        // check runs in a task posted to the view.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                textPlus.setVisibility(contentText.getLineCount() > MAX_LINES ? VISIBLE : GONE);
            }
        });
    }

    /**
     * This does not show or hide the toggle; setText decides that. Until this method is first
     * called, the content has no line limit and the toggle has no label.
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        contentText.setMaxLines(isExpand ? Integer.MAX_VALUE : MAX_LINES);
        textPlus.setText(isExpand ? R.string.fold_text : R.string.expand_text);
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.expandStatusListener = listener;
    }
}
