/*
 * Draws a circular progress ring: a gray full circle with a colored arc from the top whose sweep
 * is current/totalCount of 360 degrees, plus a centered percentage label. Callers set totalCount
 * and current through the setters, and each setter triggers a redraw. onMeasure picks a size that
 * defaults to 100dp, and onLayout copies the layout bounds into fields.
 */
package com.allano.chori.android.http;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.allano.chori.android.R;
import com.blankj.utilcode.util.SizeUtils;

public class CircleProgressView extends View {
    /**
     * Copies of the bounds last passed to onLayout, in parent coordinates; onDraw uses
     * getWidth/getHeight instead.
     */
    private int mleft,mright,mtop,mbottom;
    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The 100dp default is used as is for an UNSPECIFIED spec, and as the upper cap for
        // AT_MOST.
        int width = SizeUtils.dp2px(100);
        int height = SizeUtils.dp2px(100);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if(widthModel == MeasureSpec.EXACTLY){//Explicit size
            // An exact width takes the smaller of both spec sizes: a 300px wide, 200px high spec
            // gives 200, so two exact specs yield a square.
            width = widthSize <= heightSize ? widthSize : heightSize;
        }else if(widthModel == MeasureSpec.AT_MOST){//wrap_content
            width = Math.min(width,widthSize);
        }
        if(heightModel == MeasureSpec.EXACTLY){
            // Uses the same minimum as the width branch, so exact width and height end up equal.
            height = widthSize <= heightSize ? widthSize : heightSize;
        }else if(heightModel == MeasureSpec.AT_MOST){
            height = Math.min(height,heightSize);
        }
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e("localLeft",String.valueOf(left));
        Log.e("localRight",String.valueOf(right));
        Log.e("localTop",String.valueOf(top));
        Log.e("localBottom",String.valueOf(bottom));
        mleft = left;
        mright = right;
        mtop = top;
        mbottom = bottom;
    }

    private long totalCount = 0;
    private long current = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is inset 20px per side so the 20px stroke, centered on the rect edge, stays
        // inside the view: a 275px view gives a rect from 20 to 255.
        int x = this.getWidth() -20;
        int y = this.getHeight() -20;
        int o = 20;
        RectF rect = new RectF(o,o,x,y);   //圆环的外边界
        Paint mypaint=new Paint();
        mypaint.setStyle(Paint.Style.STROKE);
        mypaint.setStrokeWidth(20);
        mypaint.setColor(getResources().getColor(R.color.attendance_gray_circle));
        mypaint.setStrokeCap(Paint.Cap.ROUND);
        Paint blue=new Paint();
        blue.setStyle(Paint.Style.STROKE);
        blue.setStrokeWidth(20);
        blue.setColor(getResources().getColor(R.color.main_color));
        blue.setStrokeCap(Paint.Cap.ROUND);
        //圆环
        canvas.drawArc(rect,-90,360,false, mypaint); //false表示没有圆心
        long k = 0;
        if(0!=totalCount){
            // Integer math in long: current 2 of totalCount 3 gives 720/3 = 240 degrees. A current
            // above totalCount is not clamped and sweeps past a full circle.
            k=current*360/totalCount;
            canvas.drawArc(rect,-90,k,false, blue);
        }
        if(0!=totalCount){
            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setTextSize(SizeUtils.dp2px(25));
            textPaint.setColor(getResources().getColor(R.color.main_color));
            // The percentage is truncated: 2 of 3 shows 66%.
            float textWidth = textPaint.measureText(current*100/totalCount+"%");
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // The x value centers the text horizontally. For y, the offset reduces to
            // -(top+bottom)/2 of the font metrics; with top -30 and bottom 8 the baseline sits
            // 11px below center, which centers the glyphs vertically.
            canvas.drawText(current*100/totalCount+"%",(getWidth()- textWidth)/2f,getHeight()/2+(-fontMetrics.top-(-fontMetrics.top+fontMetrics.bottom)/2f),textPaint);
        }
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
        // invalidate schedules onDraw, so the new value shows on the next frame.
        invalidate();
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
        invalidate();
    }
}
