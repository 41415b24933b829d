/*
 * Draws concentric progress rings, each inset from the previous one, with lines of text stacked
 * and centered inside the innermost ring. onLayout saves the layout bounds, and onDraw starts from
 * them. For each ring, onDraw shrinks the rectangle by that ring's spacing and draws the filled
 * arc, then the remainder as a solid or dashed arc, then an optional white dot at the top. The
 * text block is then centered vertically, and each line horizontally, within the final rectangle.
 * Ring and text data come through setters that only store the lists.
 */
package com.allano.chori.android.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class CircleChartView extends View {

    /**
     * When true, each ring gets a white dot at its top, where the arcs start, with a radius of a
     * quarter of the ring's stroke width.
     */
    private boolean hasWhiteCircle = false;
    //中心文字
    private List<TextEntity> centerText;
    //绘制圆环
    private List<CircleChartEntity> circleData;

    public CircleChartView(Context context) {
        super(context);
    }

    public CircleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //默认的宽高
        int defaultWidth = SizeUtils.dp2px(200);
        int defaultHeight = SizeUtils.dp2px(200);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);

        int resWidth;
        int resHeight;

        //EXACTLY 时取宽高中较小者，保持正方形
        if (widthModel == MeasureSpec.EXACTLY){
            // heightSize is used whatever the height mode, so exact sizes of 300 x 500 give a
            // width of 300.
            resWidth = widthSize <= heightSize ? widthSize : heightSize;
        }else if (widthModel == MeasureSpec.AT_MOST){
            // AT_MOST caps the size at the 200dp default; a 1000px limit yields at most
            // dp2px(200).
            resWidth = Math.min(defaultWidth,widthSize);
        }else {
            resWidth = defaultWidth;
        }
        if (heightModel == MeasureSpec.EXACTLY){
            // Takes the same minimum of both sizes as the width branch, so two exact sizes measure
            // as a square.
            resHeight = widthSize <= heightSize ? widthSize : heightSize;
        }else if (heightModel == MeasureSpec.AT_MOST){
            resHeight = Math.min(defaultHeight,heightSize);
        }else {
            resHeight = defaultHeight;
        }

        //设置显示尺寸
        setMeasuredDimension(resWidth,resHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e("localLeft",String.valueOf(left));
        Log.e("localRight",String.valueOf(right));
        Log.e("localTop",String.valueOf(top));
        Log.e("localBottom",String.valueOf(bottom));
        // Keeps the bounds passed by the parent; onDraw uses them as its starting rectangle.
        mleft = left;
        mright = right;
        mtop = top;
        mbottom = bottom;
    }

    private int mleft,mtop,mbottom,mright;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("localLeft----->draw",String.valueOf(mleft));
        int left = mleft;
        int right = mright;
        int top = mtop;
        int bottom = mbottom;
        // Insets accumulate across rings. With bounds 0..400 and spacings of 20 then 30, the first
        // ring uses 20..380 and the second 50..350. The center text later uses this last
        // rectangle.
        if (circleData != null){
            for (CircleChartEntity chartEntity : circleData){
                //每个圆环按间距向内收缩
                left += chartEntity.getDivide();
                top += chartEntity.getDivide();
                right -= chartEntity.getDivide();
                bottom -= chartEntity.getDivide();
                Paint paint = new Paint();
                paint.setStyle(chartEntity.getStyle());
                paint.setStrokeCap(chartEntity.getCap());
                paint.setStrokeWidth(chartEntity.getSize());
                paint.setColor(chartEntity.getCircleColor());

                //绘制圆环
                RectF rectF = new RectF(left,top,right,bottom);
                // When count / total evaluates to 0.25, the arc sweeps 90 degrees, clockwise from
                // -90, which is the top of the circle.
                float angle = (chartEntity.getCount() / chartEntity.getTotal()) * 360f;
                canvas.drawArc(rectF,-90,angle,false,paint);

                Paint lastPaint = new Paint();
                lastPaint.setStrokeCap(chartEntity.getCap());
                lastPaint.setColor(chartEntity.getLastColor());
                // The dashed remainder uses 1px, 5-degree dashes every 10 degrees, starting 10
                // degrees past the filled arc while the offset stays below 360 - angle. With an
                // angle of 90 the offsets run from 10 to 260, giving 26 dashes.
                if (chartEntity.isLastIsDash()){
                    lastPaint.setStyle(Paint.Style.STROKE);
                    lastPaint.setStrokeWidth(1);
                    int dashit = 10;
                    while (dashit < 360 -angle){
                        canvas.drawArc(rectF,-90+angle+dashit,5,false,lastPaint);
                        dashit += 10;
                    }
                }else {
                    lastPaint.setStyle(chartEntity.getStyle());
                    lastPaint.setStrokeWidth(chartEntity.getSize());
                    // The solid remainder completes the circle using the ring's own style and
                    // width.
                    canvas.drawArc(rectF,-90+angle,360-angle,false,lastPaint);
                }

                Paint circlePaint = new Paint();
                circlePaint.setColor(Color.WHITE);
                circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (hasWhiteCircle){
                    // The dot is centered at the middle of the rectangle's top edge and drawn
                    // after the arcs, so it covers their starting point.
                    canvas.drawCircle((right-left)/2+left,top,chartEntity.getSize()/4,circlePaint);
                }
            }
        }
        if (centerText != null){
            Paint paint1 = new Paint();
            // Total height of the text block, summing each line's |top| + |bottom| font metrics.
            // The += with a float operand truncates to int at each step.
            int anInt = 0;
            for (TextEntity textEntity : centerText){
                paint1.setTextSize(textEntity.getSize());
                Log.e("bottom",String.valueOf(paint1.getFontMetrics().bottom));
                Log.e("top",String.valueOf(paint1.getFontMetrics().top));
                anInt += Math.abs(paint1.getFontMetrics().bottom) + Math.abs(paint1.getFontMetrics().top);
            }
            //绘制中心文字
            int beginH = (bottom - top)/2 + top - anInt/2;
            for (TextEntity textEntity : centerText){
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(textEntity.getSize());
                paint.setColor(textEntity.getColor());
                float textWidth = paint.measureText(textEntity.getContent(), 0, textEntity.getContent().length());
                float textX = (right-left)/2+left - textWidth/2;
                // The baseline sits |top| below the line's top edge, so the glyphs start at
                // beginH.
                canvas.drawText(textEntity.getContent(),textX,beginH + Math.abs(paint.getFontMetrics().top),paint);

                beginH += Math.abs(paint.getFontMetrics().top) + Math.abs(paint.getFontMetrics().bottom);
            }
        }
    }

    public boolean isHasWhiteCircle() {
        return hasWhiteCircle;
    }

    public void setHasWhiteCircle(boolean hasWhiteCircle) {
        this.hasWhiteCircle = hasWhiteCircle;
    }

    public List<TextEntity> getCenterText() {
        return centerText;
    }

    public void setCenterText(List<TextEntity> centerText) {
        this.centerText = centerText;
    }

    public List<CircleChartEntity> getCircleData() {
        return circleData;
    }

    /**
     * Stores the reference only and requests no redraw.
     */
    public void setCircleData(List<CircleChartEntity> circleData) {
        this.circleData = circleData;
    }
}
