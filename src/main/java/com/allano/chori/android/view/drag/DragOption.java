package com.allano.chori.android.view.drag;

import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of a drag-and-drop question: its index, type ("text", "video" or an image), text,
 * media url, the answer slots it was dropped on, and the view that shows it.
 */
public class DragOption {
    private int index;
    private String type;
    private String text;
    private String url;
    private List<Integer> answerIndex = new ArrayList<>();
    private boolean show = true;
    private RelativeLayout view;

    public DragOption(int index, String type, String text, String url) {
        this.index = index;
        this.type = type;
        this.text = text;
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public List<Integer> getAnswerIndex() {
        return answerIndex;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public RelativeLayout getView() {
        return view;
    }

    public void setView(RelativeLayout view) {
        this.view = view;
    }
}
