/*
 * Combines a text field and an arrow icon into a drop-down picker. Tapping either one opens a
 * popup list anchored below the text field. The adapter and item-click listener are stored through
 * setters and only reach the list when the popup opens. With no adapter, a toast is shown instead
 * of the popup. Callers show the chosen value with setText and close the popup with dismissWindow,
 * which does nothing before the first open.
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.utils.MyToastUtil;
import com.blankj.utilcode.util.ActivityUtils;

public class SpinnerView extends RelativeLayout {
    private ImageView ivSpinner;
    private TextView etSpinner;
    private ListView lv;
    private PopupWindow popupWindow;
    private ListAdapter madapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.spinner_view, this);
        etSpinner = (TextView) findViewById(R.id.et_spinner);
        ivSpinner = (ImageView) findViewById(R.id.iv_spinner);
        ivSpinner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
        etSpinner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
    }

    private void showPopWindow() {
        // A null adapter leaves popupWindow and lv unbuilt, so later opens still reach this check
        // until setAdapter is called.
        if (madapter == null) {
            MyToastUtil.showToast(ActivityUtils.getTopActivity().getString(R.string.no_selectable_school));
            return;
        }
        // The list and popup are built only on the first open, so the text field's width is read
        // at that point; later setAdapter calls are passed on to the existing list.
        if (popupWindow == null) {
            lv = new ListView(getContext());
            lv.setBackgroundColor(Color.parseColor("#d2d2d2"));
            lv.setAdapter(madapter);
            int width = etSpinner.getWidth();
            // The width follows the text field, while the height is fixed at 350 px whatever the
            // item count.
            popupWindow = new PopupWindow(lv, width, 350);
            popupWindow.setFocusable(true);
        }
        //点击外部popueWindow消失
        popupWindow.setOutsideTouchable(true);
        //点击外部popueWindow消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The listener is applied on every open, so one set after the first open still takes
        // effect the next time the list is shown.
        lv.setOnItemClickListener(onItemClickListener);
        popupWindow.showAsDropDown(etSpinner);
    }

    public void setIteClickLister(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Before the first open this only stores the adapter. After it, the visible list's contents
     * are swapped directly.
     */
    public void setAdapter(ListAdapter adapter) {
        this.madapter = adapter;
        if (lv != null) {
            lv.setAdapter(adapter);
        }
    }

    public SpinnerView(Context context) {
        super(context);
    }

    public void setText(String text) {
        etSpinner.setText(text);
    }

    public void dismissWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
