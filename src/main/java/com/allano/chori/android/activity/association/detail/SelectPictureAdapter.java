/*
 * Backs the picker grid: each FileItem becomes a square cell with a Glide thumbnail, a mark icon
 * and, for a nonzero duration, an mm:ss label. Taps on the thumbnail and on the mark both run the
 * same kind check and then selectClick. selectClick updates selectList and selectType, enforces
 * the limits of one video or max images, redraws the cell and posts SelectPictureNumEvent.
 * SelectPictureActivity calls setMax and setSelectType right after construction and reads the live
 * selection through getSelectList.
 */
package com.allano.chori.android.activity.association.detail;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allano.chori.android.R;
import com.allano.chori.android.event.SelectPictureNumEvent;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SelectPictureAdapter extends CommonAdapter<FileItem> {

    private Context context;
    /**
     * Selected items in tap order; both the mark icon and the posted event are derived from it.
     */
    private List<FileItem> selectList;
    private int itemWidth;
    /**
     * Kind of the current selection, "image" or "video"; an empty value means no kind is fixed
     * yet.
     */
    private String selectType;
    /**
     * The kind the caller fixed through setSelectType; an emptied selection returns to it.
     */
    private String presetType = "";
    /**
     * Image limit, 9 unless setMax changes it; with 0, no image can be selected.
     */
    private int max = 9;

    public SelectPictureAdapter(Context context, int layoutId, List<FileItem> data) {
        super(context, layoutId, data);
        this.context = context;
        this.selectList = new ArrayList<>();
        // A quarter of the screen width, matching the grid's four columns.
        this.itemWidth = ScreenUtils.getScreenWidth() / 4;
        this.selectType = "";
    }

    @Override
    protected void convert(final ViewHolder holder, final FileItem item, final int position) {
        /**
         * 调整Item的高宽
         */
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        View view = holder.getView(R.id.item_select_picture_iv);
        view.setLayoutParams(params);
        // The path is turned into a CDN URL before Glide loads it, center-cropped into the cell.
        String url = CDNUtils.getCdnUrl(item.path);
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into((ImageView) holder.getView(R.id.item_select_picture_iv));
        /** 图片点击 **/
        holder.setOnClickListener(R.id.item_select_picture_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String select;
                // Any type other than Image counts as video here.
                if (FileItem.Type.Image == item.type) {
                    select = "image";
                } else {
                    select = "video";
                }
                // With selectType "image", a tap on a video only shows a toast naming the kind
                // already chosen, and the selection is unchanged.
                if (!StringUtils.isEmpty(selectType)&& !StringUtils.equals(selectType,select)){
                    MyToastUtil.showToast(context.getString(R.string.selected)+ (StringUtils.equals("image",selectType)?context.getString(R.string.photo):context.getString(R.string.video)));
                    return;
                }
                selectClick(holder,item,position);
            }
        });

        /** 选中区域点击 **/
        holder.setOnClickListener(R.id.item_select_picture_check_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String select;
                if (FileItem.Type.Image == item.type) {
                    select = "image";
                } else {
                    select = "video";
                }
                // Same check as the thumbnail tap, so both tap targets follow the same rules.
                if (!StringUtils.isEmpty(selectType)&&!StringUtils.equals(selectType,select)){
                    MyToastUtil.showToast(context.getString(R.string.selected)+ (StringUtils.equals("image",selectType)?"图片":"视频"));
                    return;
                }
                selectClick(holder,item,position);
            }
        });

        /** 设置选中状态 **/
        holder.setImageResource(R.id.item_select_picture_check_iv, selectList.contains(item) ? R.drawable.marked : R.drawable.nomarke);

        /** 修改duration**/
        if (0L == item.duration){
            holder.setVisible(R.id.item_select_picture_duration_tv,false);
        }else {
            holder.setVisible(R.id.item_select_picture_duration_tv,true);
            // duration is in milliseconds: 125000 gives 125 seconds and the label "02:05".
            long seconds = item.duration / 1000;
            holder.setText(R.id.item_select_picture_duration_tv, String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    private void selectClick(ViewHolder holder,FileItem item,int position){
        // The first pick fixes selectType. Removing the last item returns it to the caller's
        // preset, which is none unless setSelectType was called.
        if (selectList.size() == 0){
            if (FileItem.Type.Image == item.type){
                selectType = "image";
            }else {
                selectType = "video";
            }
        }
        // Below API 21 the list holds at most one item, and a tap on another item while it has
        // one is turned away with a toast.
        if (selectList.size() > 0 && !selectList.contains(item) && Build.VERSION.SDK_INT < 21) {
            ToastUtils.showLong("安卓5.0以下系统，一次只能选择一张图片");
            return;
        }

        if (selectList.contains(item)){
            // Deselecting skips every limit check, so it always succeeds.
            selectList.remove(item);
            if (selectList.size() == 0){
                selectType = presetType;
            }
        }else {

            // Only one video fits: a second one is refused while the list holds one.
            if (StringUtils.equals("video",selectType)){ //只能选择一个视频
                if (selectList.size()>=1){
                    MyToastUtil.showToast(context.getString(R.string.at_most_select)+"1"+ context.getString(R.string.video));
                    return;
                }
            }else {
                if (max != 0){
                    if (StringUtils.equals("image",selectType)){
                        // With max 9, the tenth image is refused while nine are held.
                        if (selectList.size() >= max){
                            MyToastUtil.showToast(mContext.getString(R.string.at_most_select)+ max + mContext.getString(R.string.photo));
                            return;
                        }
                    }
                }else if (StringUtils.equals("image",selectType)){
                    // With max 0, selectType is cleared and nothing is added, so no image can be
                    // picked.
                    selectType = "";
                    MyToastUtil.showToast("还能选择0张图片");
                    return;
                }
            }
            selectList.add(item);
        }
        // Only this cell is redrawn, and convert then sets its mark from selectList.
        notifyItemChanged(position);
        // The flag is true while anything is selected, and SelectPictureActivity.nextClick uses it
        // to enable the finish text.
        EventBus.getDefault().post(new SelectPictureNumEvent(selectList!=null && selectList.size()>0));
    }

    public List<FileItem> getSelectList() {
        // Returns the live list, not a copy, so changes made by the caller reach the adapter's
        // state.
        return selectList;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setSelectType(String selectType) {
        // Setting both fields makes the kind hold from the start and again whenever the selection
        // empties.
        this.selectType = selectType;
        this.presetType = selectType;
    }
}
