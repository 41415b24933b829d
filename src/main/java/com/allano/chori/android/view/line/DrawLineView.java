/*
 * Draws straight connector lines over a scrolling layout, one for each Line that pairs a left and
 * a right LineOption. Callers fill lines and set each option's layout and cb views. onDraw reads
 * those views' bounds to find both endpoints and adds diff to both heights. onMeasure replaces the
 * ScrollView's size with the spec size whenever one is given.
 */
package com.allano.chori.android.view.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.allano.chori.android.R;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawLineView extends ScrollView {

    public Context context;
    public List<Line> lines=new ArrayList<>();

    public List<LineOption> leftOptins=new ArrayList<>();

    public List<LineOption> rightOptins=new ArrayList<>();

    private int defalutSize;

    private int diff=0;

    public DrawLineView(Context context) {
        super(context);
        initView(context);
    }

    public DrawLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

    }

    /**
     * AT_MOST and EXACTLY both take the spec's size; only UNSPECIFIED falls back to defaultSize.
     */
    private int getMySize(int defaultSize, int measureSpec) {
        int mySize = defaultSize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {
                mySize = defaultSize;
                break;
            }

            case MeasureSpec.AT_MOST: {
                mySize = size;
                break;
            }

            case MeasureSpec.EXACTLY: {
                mySize = size;
                break;
            }
        }

        return mySize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the ScrollView measures its child; setMeasuredDimension below then
        // replaces the size it chose for itself.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMySize(defalutSize, widthMeasureSpec);
        int height = getMySize(defalutSize, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(lines==null||lines.size()<=0){
            return;
        }

        // A new paint is made on each draw, with a 2dp stroke in main_color, and every line in the
        // loop below uses it.
        Paint paint=new Paint();

        paint.setColor(ContextCompat.getColor(context,R.color.main_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(SizeUtils.dp2px(2));
        paint.setAntiAlias(true);

        for(Line line : lines){
            drawLine(canvas,line,paint);
        }
    }

    private void drawLine(Canvas canvas, Line line,Paint paint) {
        if (canvas != null && line != null) {

            // The left end sits half a cb width in from the left layout's right edge, at the
            // layout's vertical middle; with integer halves, a right edge of 300, cb width 40, top
            // 100 and height 60 give (280, 130 + diff).
            float leftX=line.leftOption.layout.getRight()-line.leftOption.cb.getWidth()/2;
            float leftY=line.leftOption.layout.getTop()+line.leftOption.layout.getHeight()/2+diff;
            float right=line.rightOption.layout.getLeft()+line.leftOption.cb.getWidth()/2;
            float rightY=line.rightOption.layout.getTop()+line.rightOption.layout.getHeight()/2+diff;

            canvas.drawLine(leftX,leftY, right,rightY,paint);
        }

    }

    /**
     * diff moves both ends of every line up or down; it is read only in drawLine, so a new value
     * shows on the next draw.
     */
    public void setDiff(int diff) {
        this.diff = diff;
    }
}
