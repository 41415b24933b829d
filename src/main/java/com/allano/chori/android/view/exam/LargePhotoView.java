/*
 * Shows a list of photo URLs in a dialog where the user swipes between them. The constructor
 * inflates the layout, sizes the window and builds every page at once, so a caller only needs
 * show() afterwards; dismiss(), or a tap on any photo, closes it. Each URL becomes one ImageView
 * loaded through Glide from its CDN address and kept in viewList, which the pager adapter hands
 * out by index. With more than one photo a matching row of dot indicators is built in pointList,
 * and each page change recolours the dot for the current page.
 */
package com.allano.chori.android.view.exam;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allano.chori.android.R;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class LargePhotoView
{
    private Context                mContext;
    private Dialog                 dialog;
    /**
     * Index of the page shown first; it goes to setCurrentItem and to the first refreshPoint call.
     */
    private int                    position             = 0;
    private List<String>           photoList            = new ArrayList<>();
    private ViewPager activity_show_large_photo_vp;
    private android.widget.LinearLayout activity_show_large_photo_ll;
    /**
     * One ImageView per photo, in photoList order; the adapter returns these same instances
     * instead of creating a new view for each page.
     */
    private List<ImageView> viewList = new ArrayList<ImageView>();
    /**
     * Dot indicators, one per photo, filled only when there are at least two photos; otherwise it
     * stays empty and refreshPoint does nothing.
     */
    private List<ImageView> pointList = new ArrayList<ImageView>();

    public LargePhotoView(Context context, int position, List<String> photoList)
    {
        this.mContext = context;
        this.position = position;
        this.photoList = photoList;
        initView();
    }

    private void initView()
    {
        dialog = new Dialog(mContext, R.style.LargePhotoView);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_large_photo, null);
        activity_show_large_photo_vp = view.findViewById(R.id.activity_show_large_photo_vp);
        activity_show_large_photo_ll = view.findViewById(R.id.activity_show_large_photo_ll);
        dialog.setContentView(view);
        fullScreen();
        showPhotos();
    }

    //全屏
    private void fullScreen()
    {
        if (dialog == null)
            return;
        // Width fills the screen while height wraps the content, so the dialog spans edge to edge
        // horizontally but is only as tall as its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showPhotos()
    {
        if (photoList != null && photoList.size() > 0)
        {
            if (activity_show_large_photo_vp != null)
            {
                // Clears the pages and dots from any earlier build so that indices in viewList,
                // pointList and photoList stay aligned.
                viewList.clear();
                activity_show_large_photo_ll.removeAllViewsInLayout();
                pointList.clear();
                if (photoList.size() > 1)
                {
                    // Every dot shares this one params object: an 8dp square with 4dp on each
                    // side, so each dot takes 16dp of the row.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(8),
                            SizeUtils.dp2px(8));
                    layoutParams.setMargins(SizeUtils.dp2px(4), 0, SizeUtils.dp2px(4), 0);
                    for (int i = 0; i < photoList.size(); i++) {
                        viewList.add(createImageView(photoList.get(i)));
                        ImageView view = new ImageView(mContext);
                        view.setLayoutParams(layoutParams);
                        com.bumptech.glide.Glide.with(mContext).load(R.drawable.bga_banner_point_disabled).into(view);
                        activity_show_large_photo_ll.addView(view);
                        pointList.add(view);
                    }
                } else
                {
                    // A single photo gets no indicator row, because pointList stays empty.
                    viewList.add(createImageView(photoList.get(0)));
                }

                PagerAdapter adapter = new PagerAdapter()
                {
                    @Override
                    public int getCount()
                    {
                        return photoList.size();
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position)
                    {
                        // Returns the prebuilt view for the page; because the key object is the
                        // view itself, isViewFromObject can compare by identity.
                        ImageView view = viewList.get(position);
                        container.addView(view);
                        return view;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object)
                    {
                        container.removeView(viewList.get(position));
                    }

                    @Override
                    public boolean isViewFromObject(View arg0, Object arg1)
                    {
                        return arg0 == arg1;
                    }
                };
                activity_show_large_photo_vp.setAdapter(adapter);
                // Opens at the requested page, so position 2 with five photos selects the third
                // image and lights the third dot.
                activity_show_large_photo_vp.setCurrentItem(position);
                refreshPoint(position);
                adapter.notifyDataSetChanged();

                activity_show_large_photo_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Keeps the lit dot in step with the page the user has swiped to.
                        refreshPoint(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
        }
    }

    /**
     * Loads the enabled dot drawable into the dot at index and the disabled drawable into every
     * other dot; with no dots it does nothing.
     */
    private void refreshPoint(int index){
        if(pointList!=null && pointList.size() >0){
            for(int i = 0;i<pointList.size();i++){
                if (index == i){
                    com.bumptech.glide.Glide.with(mContext).load(R.drawable.bga_banner_point_enabled).into(pointList.get(i));
                }else {
                    com.bumptech.glide.Glide.with(mContext).load(R.drawable.bga_banner_point_disabled).into(pointList.get(i));
                }
            }
        }
    }


    private ImageView createImageView(String url)
    {
        ImageView iv = new ImageView(mContext);
        // fitCenter scales the photo so the whole picture stays visible inside the page.
        com.bumptech.glide.Glide.with(mContext).load(CDNUtils.getCdnUrl(url)).apply(GlideOpitionUtils.getWrongRectOptions(mContext).fitCenter()).into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return iv;
    }

    public void show()
    {
        if (dialog != null)
            dialog.show();
    }

    public void dismiss()
    {
        if (dialog != null)
            dialog.dismiss();
    }
}
