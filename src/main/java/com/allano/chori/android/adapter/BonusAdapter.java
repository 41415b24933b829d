/*
 * Shows a list of bonus or honor records, each with a title and four icon-plus-text slots: type,
 * range, level and time. What goes in each slot depends on whether the record's type is 1 and
 * whether its p_lv is 1. When a field is skipped, the later values and icons move one slot to the
 * left, and the slots that are left over are hidden. The date is always the last value shown,
 * formatted from getGetTime with Constants.ymdFormat.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allano.chori.android.Constants;
import com.allano.chori.android.R;
import com.allano.chori.android.model.BonusPointModel;
import com.allano.chori.android.utils.CodeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;

public class BonusAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BonusPointModel, BaseViewHolder> {

    private Context mContext;
    public BonusAdapter(int layoutResId, Context context) {
        // Only the layout is given here; no data list is passed in the constructor.
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BonusPointModel bonusPointModel) {

        ImageView typeIv = helper.getView(R.id.item_my_honor_type_iv);
        ImageView rangeIv = helper.getView(R.id.item_my_honor_range_iv);
        ImageView levleIv = helper.getView(R.id.item_my_honor_level_iv);
        ImageView timeIv = helper.getView(R.id.item_my_honor_time_iv);
        LinearLayout llHonnor = helper.getView(R.id.item_my_honor_ll);
        // Rows are recycled, so slots hidden for an earlier row are shown again first.
        timeIv.setVisibility(View.VISIBLE);
        helper.getView(R.id.item_my_honor_time_tv).setVisibility(View.VISIBLE);
        llHonnor.setVisibility(View.VISIBLE);

        helper.setText(R.id.item_my_honor_name_tv, bonusPointModel.getTitle());

        // Records whose type is not 1 show their type in the first slot and the S level in the
        // second, so the P level and date use the third and fourth slots.
        if (bonusPointModel.getType() != 1) {

            typeIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.upload_honor_match_type));
            rangeIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.upload_honor_match_range));
            helper.setText(R.id.item_my_honor_type_tv, CodeUtils.bonusType(bonusPointModel.getType()));
            helper.setText(R.id.item_my_honor_range_tv, CodeUtils.bonusSLv(bonusPointModel.getS_lv()));

            // With p_lv other than 1, all four slots are filled: type, S level, P level and date.
            if (bonusPointModel.getP_lv() != 1) {

                levleIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.upload_honor_match_level));
                timeIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.upload_honor_time));
                helper.setText(R.id.item_my_honor_level_tv, CodeUtils.bonusPLv(bonusPointModel.getP_lv()));
                helper.setText(R.id.item_my_honor_time_tv, TimeUtils.date2String(new Date(bonusPointModel.getGetTime()), Constants.ymdFormat));

            } else {

                // With p_lv equal to 1, the P level is not shown, so the date moves into the level
                // slot with the time icon and the time slot is hidden.
                levleIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.upload_honor_time));
                timeIv.setVisibility(View.GONE);
                helper.getView(R.id.item_my_honor_time_tv).setVisibility(View.GONE);
                helper.setText(R.id.item_my_honor_level_tv, TimeUtils.date2String(new Date(bonusPointModel.getGetTime()), Constants.ymdFormat));
            }

        } else {

            // Type 1 records do not show their type, so the S level moves into the first slot with
            // the range icon.
            typeIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.upload_honor_match_range));
            helper.setText(R.id.item_my_honor_type_tv, CodeUtils.bonusSLv(bonusPointModel.getS_lv()));

            if (bonusPointModel.getP_lv() != 1) {

                // Example: type 1 with p_lv 2 puts the S level in slot one, the P level in slot
                // two and the date in slot three, and hides slot four.
                rangeIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.upload_honor_match_level));
                levleIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.upload_honor_time));
                timeIv.setVisibility(View.GONE);
                helper.getView(R.id.item_my_honor_time_tv).setVisibility(View.GONE);
                helper.setText(R.id.item_my_honor_range_tv, CodeUtils.bonusPLv(bonusPointModel.getP_lv()));
                helper.setText(R.id.item_my_honor_level_tv, TimeUtils.date2String(new Date(bonusPointModel.getGetTime()), Constants.ymdFormat));

            } else {

                // Type 1 with p_lv 1 shows just the S level and the date, in the first two slots,
                // and hides the item_my_honor_ll container.
                rangeIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.upload_honor_time));
                helper.setText(R.id.item_my_honor_range_tv, TimeUtils.date2String(new Date(bonusPointModel.getGetTime()), Constants.ymdFormat));
                llHonnor.setVisibility(View.GONE);
            }
        }
    }
}
