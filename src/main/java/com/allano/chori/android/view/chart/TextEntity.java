package com.allano.chori.android.view.chart;

/**
 * One centred line of text in a CircleChartView. The content starts empty, so a line whose text
 * is never set draws nothing.
 */
public class TextEntity {
    private String content = "";
    private float size;
    private int color;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
