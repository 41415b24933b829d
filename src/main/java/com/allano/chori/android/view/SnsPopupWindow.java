package com.allano.chori.android.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.h5.NewH5Activity;
import com.allano.chori.android.model.ActionItem;

/**
 * Bottom popup of the H5 file chooser: take a photo or video (position 0) or pick from the album
 * (position 1). Tapping an item does not dismiss the popup: its dismiss listener cancels the
 * page's pending file input, so the screen dismisses it once the picked files have arrived.
 */
public class SnsPopupWindow extends PopupWindow {

    private NewH5Activity h5mineH5Activity;
    private OnItemClickListener mItemClickListener;
    /**
     * The first accept type of the page's file input, e.g. "image/*"; "" when none was given.
     */
    private String type = "";

    public SnsPopupWindow(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_sns, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = getContentView();
        bindItem((TextView) view.findViewById(R.id.sns_item_camera), 0);
        bindItem((TextView) view.findViewById(R.id.sns_item_album), 1);
        view.findViewById(R.id.sns_item_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindItem(final TextView item, final int position) {
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(new ActionItem(item.getText()), position);
                }
            }
        });
    }

    public void setH5mineH5Activity(NewH5Activity h5mineH5Activity) {
        this.h5mineH5Activity = h5mineH5Activity;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public String getType() {
        return type;
    }

    public void setResType(String type) {
        this.type = type == null ? "" : type;
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
