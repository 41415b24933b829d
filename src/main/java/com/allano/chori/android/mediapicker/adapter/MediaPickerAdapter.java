/*
 * Feeds a RecyclerView where position 0 is a capture tile and each later position p shows media
 * item p-1. Selection is a list of media paths shared by all rows. Tapping a row's selection mark
 * first asks the optional OnMediaCheckListener, passing the count the toggle would produce. Only
 * if the listener agrees does the adapter toggle the path and rebind that row. The capture tile
 * forwards taps to the listener from setMediaShotClickListener, and the mediaType string picks its
 * icon and whether durations are shown.
 */
package com.allano.chori.android.mediapicker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.mediapicker.entity.MediaBean;
import com.allano.chori.android.mediapicker.event.OnMediaCheckListener;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.allano.chori.android.utils.StampToDateUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerAdapter extends RecyclerView.Adapter<MediaPickerAdapter.MediaViewHolder> {


    private static final int SHOTMEDIA=1;

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_media;
        ImageView iv_media_selected;
        TextView tv_media_duration;
        /**
         * Scale type from the inflated layout, saved so a holder last bound as the capture tile,
         * which forces CENTER, can be restored for a media row.
         */
        ImageView.ScaleType defaultScaleType;


        public MediaViewHolder(View convertView) {
            super(convertView);
            iv_media = (ImageView) convertView.findViewById(R.id.iv_media);
            iv_media_selected = (ImageView) convertView.findViewById(R.id.iv_media_selected);
            tv_media_duration = (TextView) convertView.findViewById(R.id.tv_media_duration);
            defaultScaleType = iv_media.getScaleType();
        }


    }


    private List<MediaBean> mMediaBeanList;
    private Context mContext;
    private View.OnClickListener mediaShotClickListener;
    /**
     * Holds paths, not beans, in the order they were selected. Membership uses String equals, so
     * beans with the same path share one selected state.
     */
    public ArrayList<String> selectedMediaList = new ArrayList<>();
    private String mediaType;
    private OnMediaCheckListener onMediaCheckListener;


    public MediaPickerAdapter(List<MediaBean> mMediaBeanList, Context mContext, String mediaType) {
        this.mMediaBeanList = mMediaBeanList;
        this.mContext = mContext;
        this.mediaType = mediaType;

    }


    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_picker,parent,false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {

        if (position == 0) {
            // A null mediaType throws here. A value other than "photo" or "video" sets no icon,
            // leaving whatever image the reused view held.
            if (mediaType.equals("photo")) {
                holder.iv_media.setImageResource(R.drawable.shot_photo);
            } else if (mediaType.equals("video")) {
                holder.iv_media.setImageResource(R.drawable.shot_camera);
            }

            holder.iv_media_selected.setVisibility(View.GONE);
            holder.tv_media_duration.setVisibility(View.GONE);
            holder.iv_media.setScaleType(ImageView.ScaleType.CENTER);
            holder.iv_media.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaShotClickListener != null) {
                        mediaShotClickListener.onClick(v);
                    }
                }
            });
        } else {
            holder.iv_media_selected.setVisibility(View.VISIBLE);
            holder.iv_media.setScaleType(holder.defaultScaleType);
            // Clears the capture tile's listener in case this holder was last bound at position 0.
            holder.iv_media.setOnClickListener(null);
            // Rows are offset by the capture tile, so position 3 loads list index 2. The path goes
            // through CDNUtils.getCdnUrl before Glide loads it.
            Glide.with(mContext).load(CDNUtils.getCdnUrl(mMediaBeanList.get(position - 1).getMeidaPath())).apply(GlideOpitionUtils.getWrongCircleOptions(mContext)).into(holder.iv_media);

            final MediaBean bean = mMediaBeanList.get(position - 1);
            boolean isChecked = isCheck(bean);

            holder.iv_media_selected.setSelected(isChecked);
            // Only video rows show a duration label, formatted by StampToDateUtils from the bean's
            // duration. Other types hide the label, so a reused row never keeps a stale one.
            if (mediaType.equals("video")) {
                holder.tv_media_duration.setVisibility(View.VISIBLE);
                holder.tv_media_duration.setText(StampToDateUtils.stampToTimeLong(Long.valueOf(mMediaBeanList.get(position - 1).getDuration())));
            } else {
                holder.tv_media_duration.setVisibility(View.GONE);
            }
            holder.iv_media_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean enable = true;
                    if (onMediaCheckListener != null) {
                        // The third argument is the count after the toggle. With 2 selected,
                        // tapping an unselected item passes 3 and tapping a selected one passes 1.
                        // A false return leaves the selection unchanged.
                        enable = onMediaCheckListener.onItemCheck(position, bean, selectedMediaList.size() + (isCheck(bean) ? -1 : 1));
                    }
                    if (enable) {
                        toggleSelection(bean);
                        // Rebinds just this row, so the mark reads its state again from
                        // selectedMediaList.
                        notifyItemChanged(position);
                    }
                }
            });


        }


    }

    @Override
    public int getItemCount() {
        // One extra slot for the capture tile, so an empty list still shows that tile.
        return mMediaBeanList.size() + 1;
    }

    public void setMediaShotClickListener(View.OnClickListener mediaShotClickListener) {
        this.mediaShotClickListener = mediaShotClickListener;
    }

    public void setMediaCheckListener(OnMediaCheckListener onMediaCheckListener) {
        this.onMediaCheckListener = onMediaCheckListener;
    }

    public boolean isCheck(MediaBean bean) {
        if (selectedMediaList.contains(bean.getMeidaPath())) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Adds the path if absent, else removes its first occurrence. No adapter notification is sent,
     * so callers other than the click handler must refresh rows themselves.
     */
    public void toggleSelection(MediaBean bean){
        if (selectedMediaList.contains(bean.getMeidaPath())) {
            selectedMediaList.remove(bean.getMeidaPath());
        }else{
            selectedMediaList.add(bean.getMeidaPath());
        }
    }

    @Override
    public void onViewRecycled(final MediaViewHolder holder) {
        // Clears the drawable of a row leaving the screen before the holder goes back to the pool.
        holder.iv_media.setImageDrawable(null);
        super.onViewRecycled(holder);
    }

    /**
     * Returns the live list itself, so changes made by the caller affect later binds.
     */
    public ArrayList<String> getSelectedMedia(){
        return selectedMediaList;
    }

}
