/*
 * getItemOffsets reserves divHeight pixels under each row, and onDraw paints a grey bar into that
 * space between the list's left and right padding. Both methods skip the header row by the same
 * test, so the gap and the bar stay in step.
 */
package com.allano.chori.android.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of the given height (px) below every row of a vertical list; with hasHead the header
 * row (adapter position 0) gets none.
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {

    private final int divHeight;
    private final boolean hasHead;
    private final Paint paint = new Paint();

    public DivItemDecoration(int divHeight, boolean hasHead) {
        this.divHeight = divHeight;
        this.hasHead = hasHead;
        paint.setColor(Color.parseColor("#e6e6e6"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With hasHead, the first adapter row keeps a zero offset, so no gap opens under it.
        if (hasHead && position == 0) return;
        outRect.set(0, 0, 0, divHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasHead && parent.getChildAdapterPosition(child) == 0) continue;
            // The bar starts at the child's bottom edge and fills the offset reserved below it.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + divHeight, paint);
        }
    }
}
