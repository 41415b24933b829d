/*
 * Shows association notices in a RecyclerView, each with a bracketed title, its text and a
 * formatted date. Every row has a delete icon that opens a confirmation dialog. On confirmation
 * the row's position is passed to a listener supplied by the owner, which carries out the
 * deletion.
 */
package com.allano.chori.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.model.AssociationDetail;
import com.allano.chori.android.utils.StampToDateUtils;
import com.allano.chori.android.view.CustomDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AssociationNoticeAdapter extends CommonAdapter<AssociationDetail> {

    /**
     * These four fields point at the views of the row most recently bound; initHolder replaces
     * them on every convert call.
     */
    private TextView item_association_name_tv;
    private ImageView item_association_delete_iv;
    private TextView item_association_content_tv;
    private TextView item_association_time_tv;

    /**
     * Must be set through setDeleteListener before a user confirms a delete, because onYesClick
     * calls it without a null check.
     */
    private associationNoticeDeleteListener deleteListener;

    public AssociationNoticeAdapter(Context context, int layoutId, List<AssociationDetail> datas) {
        super(context, layoutId, datas);
    }

    public void setDeleteListener(associationNoticeDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Must run first in convert so the fields point at the current holder's views and not a
     * previous row's.
     */
    private void initHolder(ViewHolder holder) {
        item_association_name_tv = holder.getView(R.id.item_association_name_tv);
        item_association_delete_iv = holder.getView(R.id.item_association_delete_iv);
        item_association_content_tv = holder.getView(R.id.item_association_content_tv);
        item_association_time_tv = holder.getView(R.id.item_association_time_tv);
    }

    @Override
    protected void convert(ViewHolder holder, final AssociationDetail associationDetail, final int position) {

        initHolder(holder);
        // The title is wrapped in 【】, so the title "Meeting" is shown as 【Meeting】.
        item_association_name_tv.setText("【" + associationDetail.title + "】");
        item_association_content_tv.setText(associationDetail.info);
        // The field c goes through Long.valueOf to give the timestamp that is formatted as a date
        // with the year.
        item_association_time_tv.setText(StampToDateUtils.stampToDateLong2Year(Long.valueOf(associationDetail.c)));

        // A new listener is set on each bind, so a recycled row drops the earlier row's handler.
        item_association_delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap, and cancel only dismisses it.
                final CustomDialog dialog = new CustomDialog(mContext);
                dialog.setMessage(mContext.getString(R.string.sure_delete));
                dialog.setNoOnclickListener(mContext.getString(R.string.cancel), new CustomDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setYesOnclickListener(mContext.getString(R.string.confirm), new CustomDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Passes the position captured when the row was bound; the adapter does
                        // not remove the item itself.
                        deleteListener.onDelete(position);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Callback that receives the adapter position of the notice whose deletion was confirmed.
     */
    public interface associationNoticeDeleteListener {
        void onDelete(int position);
    }
}
