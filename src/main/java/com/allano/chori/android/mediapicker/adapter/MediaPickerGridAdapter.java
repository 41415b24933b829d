/*
 * Feeds a GridView with the same cell layout and rules as the RecyclerView picker. Position 0 is a
 * capture tile and position p shows media item p-1. Selection is kept as a shared list of media
 * paths. getView reuses convertView through a holder stored in its tag, then binds either the
 * capture tile or a media cell. A tap on a cell's selection mark consults the optional
 * OnMediaCheckListener and, if allowed, toggles the path and updates that cell's holder directly,
 * without notifying the adapter. That direct update needs setGridView to have been called.
 */
package com.allano.chori.android.mediapicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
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

public class MediaPickerGridAdapter extends BaseAdapter {
	private static final int SHOTMEDIA=1;
	
	/**
	 * Cached child views of one cell, stored as the cell's tag so findViewById runs once per
	 * inflated view.
	 */
	class MediaPickerGridHolder{
		ImageView iv_media;
		ImageView iv_media_selected;
		TextView tv_media_duration;
				
	}
	
	
	private List<MediaBean> mMediaBeanList;
	private Context mContext;
	private View.OnClickListener mediaShotClickListener;
	public ArrayList<String> selectedMediaList = new ArrayList<>();
	private String mediaType;
	/**
	 * While null, updateItem returns early: a toggle is still stored, but the mark is not redrawn.
	 */
	private GridView gridView;
	private OnMediaCheckListener onMediaCheckListener;
	
	
	public MediaPickerGridAdapter(List<MediaBean> mMediaBeanList,Context mContext,String mediaType){
		this.mMediaBeanList = mMediaBeanList;
		this.mContext = mContext;
		this.mediaType = mediaType;
	}
	
	@Override
	public int getCount() {
		// One extra slot for the capture tile, so an empty list still yields one cell.
		return mMediaBeanList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Shifted by the capture tile: getItem(1) returns list index 0.
		return mMediaBeanList.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MediaPickerGridHolder viewHolder;
		
		// No view to reuse, so one is inflated and its holder built. Otherwise the holder comes
		// back from the tag.
		if (convertView == null) {
			viewHolder = new MediaPickerGridHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_media_picker, null);
			viewHolder.iv_media = (ImageView) convertView.findViewById(R.id.iv_media);
			viewHolder.tv_media_duration = (TextView) convertView.findViewById(R.id.tv_media_duration);
			viewHolder.iv_media_selected = (ImageView) convertView.findViewById(R.id.iv_media_selected);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (MediaPickerGridHolder) convertView.getTag();
		}
		
		
		if (position == 0) {
			// A null mediaType throws here. Any other value than "photo" or "video" leaves the
			// reused cell's previous image.
			if (mediaType.equals("photo")) {
				viewHolder.iv_media.setImageResource(R.drawable.shot_photo);
			}else if (mediaType.equals("video")) {
				viewHolder.iv_media.setImageResource(R.drawable.shot_camera);
			}
			
			viewHolder.iv_media_selected.setVisibility(View.GONE);
			viewHolder.tv_media_duration.setVisibility(View.GONE);
			viewHolder.iv_media.setScaleType(ImageView.ScaleType.CENTER);
			viewHolder.iv_media.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mediaShotClickListener != null) {
						mediaShotClickListener.onClick(v);
					}
				}
			});
		}else{
			viewHolder.iv_media_selected.setVisibility(View.VISIBLE);
			// A recycled capture tile keeps its click and scale type: undo both.
			viewHolder.iv_media.setOnClickListener(null);
			viewHolder.iv_media.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// Position 3 loads list index 2. The path passes through CDNUtils.getCdnUrl before
			// Glide loads it into the cell.
			Glide.with(mContext).load(CDNUtils.getCdnUrl(mMediaBeanList.get(position - 1).getMeidaPath())).apply(GlideOpitionUtils.getWrongCircleOptions(mContext)).into(viewHolder.iv_media);


			final MediaBean bean = mMediaBeanList.get(position-1);
			boolean isChecked = isCheck(bean);

			viewHolder.iv_media_selected.setSelected(isChecked);

			// Only video cells show a duration, formatted by StampToDateUtils. Others hide the
			// label so a reused cell drops a stale one.
			if (mediaType.equals("video")) {
				viewHolder.tv_media_duration.setVisibility(View.VISIBLE);
				viewHolder.tv_media_duration.setText(StampToDateUtils.stampToTimeLong(Long.valueOf(mMediaBeanList.get(position - 1).getDuration())));
			}
			else {
				viewHolder.tv_media_duration.setVisibility(View.GONE);
			}
			// Final copy for the click callback. getView sets a new listener on each bind, so the
			// callback always refers to this cell's current views.
			final MediaPickerGridHolder holder = viewHolder;
			viewHolder.iv_media_selected.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean enable = true;
					if (onMediaCheckListener!=null) {
						// Passes the count after the toggle. With 2 selected, tapping an
						// unselected item passes 3 and a selected one passes 1. A false return
						// blocks the toggle.
						enable = onMediaCheckListener.onItemCheck(position, bean, selectedMediaList.size() + (isCheck(bean) ? -1 : 1));
					}

					if (enable) {
						toggleSelection(bean);
						// Only the selection mark changes, so the image is not reloaded.
						updateItem(position,holder);
					}
				}
			});



		}
		
		
		return convertView;
	}

	
	
	
	
	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	/**
	 * Refreshes the selected state shown by the given item's holder.
	 *
	 * @param position
	 */
	private void updateItem(int position,MediaPickerGridHolder holder) {

		if (gridView == null) return;

		gridView.getFirstVisiblePosition();
		// Reads the state back from selectedMediaList, so the mark matches the stored selection.
		// Position 3 maps to list index 2.
		boolean isChecked = isCheck(mMediaBeanList.get(position-1));
		holder.iv_media_selected.setSelected(isChecked);

	}
	  
	  
	
	/**
	 * Adds the path if absent, else removes its first occurrence. Nothing is redrawn here.
	 */
	public void toggleSelection(MediaBean bean){
        if (selectedMediaList.contains(bean.getMeidaPath())) {
            selectedMediaList.remove(bean.getMeidaPath());
        }else{
            selectedMediaList.add(bean.getMeidaPath());
        }
    }

	public boolean isCheck(MediaBean bean) {
		if (selectedMediaList.contains(bean.getMeidaPath())) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns the live list, in the order the paths were selected.
	 */
	public ArrayList<String> getSelectedMedia(){
		return selectedMediaList;
	}

	public void setMediaShotClickListener(View.OnClickListener mediaShotClickListener) {
		this.mediaShotClickListener = mediaShotClickListener;
	}

	public void setMediaCheckListener(OnMediaCheckListener onMediaCheckListener) {
		this.onMediaCheckListener = onMediaCheckListener;
	}


	
	
}
