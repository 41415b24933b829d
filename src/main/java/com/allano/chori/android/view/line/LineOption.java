/*
 * Holds one option's data and references to the views that show it; those view fields stay null
 * until other classes set them, as the row view does with iv, tv and cb.
 */
package com.allano.chori.android.view.line;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LineOption {

    public  int id;

    public  int status;

    public  String img;

    public String optionType;

    public  String videoUrl;

    public String optionText;

    public int row;

    public  ImageView iv;

    public  ImageView cb;

    public RelativeLayout layout;

    public TextView tv;

    public RelativeLayout rl;


    /**
     * Argument order is img, optionText, videoUrl, optionType, which is not the field order.
     */
    public LineOption(int id, int status, String img,String optionText,String videoUrl,String optionType,int row) {
        this.id = id;
        this.status = status;
        this.img = img;
        this.optionType=optionType;
        this.optionText=optionText;
        this.videoUrl=videoUrl;
        this.row=row;
    }


}
