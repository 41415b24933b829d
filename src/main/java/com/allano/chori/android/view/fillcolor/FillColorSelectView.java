/*
 * Shows up to eight color swatches from a list of color strings, marks the tapped one and reports
 * its color to an optional listener. Each constructor inflates the layout and routes all eight
 * image views' clicks to this view. initData stores the list and calls resetSelect, which hides
 * every swatch and then shows, tags and paints one per list entry in order. A click resets all
 * swatches, hands the tapped view's tag to the listener, then swaps in the selected drawable.
 * initData must run before resetSelect or any click, since both read the list.
 */
package com.allano.chori.android.view.fillcolor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allano.chori.android.R;

import java.util.List;

public class FillColorSelectView extends RelativeLayout implements View.OnClickListener  {
    private Context mContext;
    /**
     * Null until initData runs. Entries go through Color.parseColor, so each must be a form it
     * accepts, such as "#FF0000", or it throws IllegalArgumentException.
     */
    private List<String> listColors;
    ImageView iv1;
    ImageView iv2;
    ImageView iv3;
    ImageView iv4;
    ImageView iv5;
    ImageView iv6;
    ImageView iv7;
    ImageView iv8;

    public FillColorSelectView(Context context) {
        super(context);
        initView(context);
    }

    public FillColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FillColorSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Attaching to this view makes the layout's children our own children, so the findViewById
        // calls below can find the swatches.
        LayoutInflater.from(context).inflate(R.layout.item_fill_color_select_color, this, true);
        iv1 = findViewById(R.id.iv_1);
        iv2 = findViewById(R.id.iv_2);
        iv3 = findViewById(R.id.iv_3);
        iv4 = findViewById(R.id.iv_4);
        iv5 = findViewById(R.id.iv_5);
        iv6 = findViewById(R.id.iv_6);
        iv7 = findViewById(R.id.iv_7);
        iv8 = findViewById(R.id.iv_8);
        // All eight swatches share one listener; onClick tells them apart by view id.
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        iv5.setOnClickListener(this);
        iv6.setOnClickListener(this);
        iv7.setOnClickListener(this);
        iv8.setOnClickListener(this);

    }

    /**
     * Keeps the caller's list reference and then redraws the swatches. Changes the caller makes to
     * the list later appear only after the next resetSelect.
     */
    public void initData(List<String> listColors) {
        this.listColors = listColors;
        resetSelect();
    }
    /**
     * May stay null; onClick checks it before each callback.
     */
    private clickColorListener clickColorListener;

    @Override
    public void onClick(View v) {
        // Clearing every swatch first leaves only the tapped one showing the selected drawable.
        resetSelect();
        if (clickColorListener != null) {
            // The tag is the color string that resetSelect stored, so the listener receives the
            // list entry unchanged.
            clickColorListener.onSelect((String) v.getTag());
        }
        ((ImageView) v).setImageDrawable(getResources().getDrawable(R.drawable.fill_color_select));
        // Repaints the tapped swatch with the list entry at the matching index. For example, iv_3
        // uses listColors.get(2).
        switch (v.getId()){
            case R.id.iv_1:

                v.setBackgroundColor(Color.parseColor(listColors.get(0)));
                break;
            case R.id.iv_2:
                v.setBackgroundColor(Color.parseColor(listColors.get(1)));
                break;
            case R.id.iv_3:
                v.setBackgroundColor(Color.parseColor(listColors.get(2)));
                break;
            case R.id.iv_4:
                v.setBackgroundColor(Color.parseColor(listColors.get(3)));
                break;
            case R.id.iv_5:
                v.setBackgroundColor(Color.parseColor(listColors.get(4)));
                break;
            case R.id.iv_6:
                v.setBackgroundColor(Color.parseColor(listColors.get(5)));
                break;
            case R.id.iv_7:
                v.setBackgroundColor(Color.parseColor(listColors.get(6)));
                break;
            case R.id.iv_8:
                v.setBackgroundColor(Color.parseColor(listColors.get(7)));
                break;
        }
    }
    /**
     * Hides all eight swatches and gives each the unselected drawable, then reveals one per list
     * entry. A list of three colors shows iv1 to iv3 and leaves iv4 to iv8 invisible. An empty
     * list leaves all eight hidden.
     */
    public void resetSelect(){
        iv1.setImageDrawable(getResources().getDrawable(R.drawable.fill_color_unselect));
        iv2.setImageDrawable(getResources().getDrawable(R.drawable.fill_color_unselect));
        iv3.setImageDrawable(getResources().getDrawable(R.drawable.fill_color_unselect));
        iv4.setImageDrawable(getResources().getDrawable(R.drawable.fill_color_unselect));
        iv5.setImageDrawable(getResources().getDrawable(R.drawable.fill_color_unselect));
        iv6.setImageDrawable(getResources().getDrawable(R.drawable.fill_color_unselect));
        iv7.setImageDrawable(getResources().getDrawable(R.drawable.fill_color_unselect));
        iv8.setImageDrawable(getResources().getDrawable(R.drawable.fill_color_unselect));
        iv1.setVisibility(INVISIBLE);
        iv2.setVisibility(INVISIBLE);
        iv3.setVisibility(INVISIBLE);
        iv4.setVisibility(INVISIBLE);
        iv5.setVisibility(INVISIBLE);
        iv6.setVisibility(INVISIBLE);
        iv7.setVisibility(INVISIBLE);
        iv8.setVisibility(INVISIBLE);

        // Indexes past 7 match no case, so entries after the eighth are never shown.
        for (int i = 0; i < listColors.size(); i++) {
            String color = listColors.get(i);
            // Each visible swatch gets its color string as its tag, which onClick later reads and
            // passes to the listener.
            switch (i){
                case 0:
                    iv1.setVisibility(VISIBLE);
                    iv1.setTag(listColors.get(0));
                    iv1.setBackgroundColor(Color.parseColor(color));
                    break;
                case 1:
                    iv2.setVisibility(VISIBLE);
                    iv2.setTag(listColors.get(1));
                    iv2.setBackgroundColor(Color.parseColor(color));
                    break;
                case 2:
                    iv3.setVisibility(VISIBLE);
                    iv3.setTag(listColors.get(2));
                    iv3.setBackgroundColor(Color.parseColor(color));
                    break;
                case 3:
                    iv4.setVisibility(VISIBLE);
                    iv4.setTag(listColors.get(3));
                    iv4.setBackgroundColor(Color.parseColor(color));
                    break;
                case 4:
                    iv5.setVisibility(VISIBLE);
                    iv5.setTag(listColors.get(4));
                    iv5.setBackgroundColor(Color.parseColor(color));
                    break;
                case 5:
                    iv6.setVisibility(VISIBLE);
                    iv6.setTag(listColors.get(5));
                    iv6.setBackgroundColor(Color.parseColor(color));
                    break;
                case 6:
                    iv7.setVisibility(VISIBLE);
                    iv7.setTag(listColors.get(6));
                    iv7.setBackgroundColor(Color.parseColor(color));
                    break;
                case 7:
                    iv8.setVisibility(VISIBLE);
                    iv8.setTag(listColors.get(7));
                    iv8.setBackgroundColor(Color.parseColor(color));
                    break;
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public void setClickColorListener(FillColorSelectView.clickColorListener clickColorListener) {
        this.clickColorListener = clickColorListener;
    }

    /**
     * onSelect receives the tapped swatch's color string exactly as it appears in the list given
     * to initData.
     */
    public interface clickColorListener {
        public void onSelect(String color);
    }
}
