/*
 * A plain holder of one ring's drawing settings, filled through setters and read by the chart; it
 * computes nothing itself. Defaults are a butt cap and the stroke style, and every other field
 * starts at zero or false.
 */
package com.allano.chori.android.view.chart;

import android.graphics.Paint;

/**
 * One ring of a CircleChartView: count/total of a full turn is drawn in circleColor, the remainder
 * in lastColor (dashed when lastIsDash). divide is the inset from the previous ring, size the
 * stroke width.
 */
public class CircleChartEntity {
    private int circleColor;
    /**
     * BUTT ends the arc flat at its end angles; ROUND would add a half-stroke cap at each end.
     */
    private Paint.Cap cap = Paint.Cap.BUTT;
    /**
     * count and total are stored as given rather than as a ratio. For example, count 3 with total
     * 4 makes a three-quarter arc, and the remaining quarter is drawn in lastColor.
     */
    private float count;
    private float total;
    private int divide;
    private float size;
    private Paint.Style style = Paint.Style.STROKE;
    /**
     * lastSize and lastColor start at zero, and a colour int of 0 is fully transparent.
     */
    private int lastSize;
    private boolean lastIsDash;
    private int lastColor;

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public Paint.Cap getCap() {
        return cap;
    }

    public void setCap(Paint.Cap cap) {
        this.cap = cap;
    }

    public float getCount() {
        return count;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public int getDivide() {
        return divide;
    }

    public void setDivide(int divide) {
        this.divide = divide;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public Paint.Style getStyle() {
        return style;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }

    public int getLastSize() {
        return lastSize;
    }

    public void setLastSize(int lastSize) {
        this.lastSize = lastSize;
    }

    public boolean isLastIsDash() {
        return lastIsDash;
    }

    public void setLastIsDash(boolean lastIsDash) {
        this.lastIsDash = lastIsDash;
    }

    public int getLastColor() {
        return lastColor;
    }

    public void setLastColor(int lastColor) {
        this.lastColor = lastColor;
    }
}
