/*
 * Builds a dialog that pages through a list of photo URLs, each shown on an AudioImage, with a row
 * of dot indicators. The constructor inflates the layout into the dialog, sizes its window, and
 * builds the page views, the dots and the ViewPager adapter. show and dismiss toggle the dialog,
 * and tapping any photo dismisses it. Pages, dots and photos share one position index across
 * photoList, viewList and pointList. The remarks array from setRemarks is read only when a page is
 * instantiated.
 */
package com.allano.chori.android.activity.task;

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
import com.allano.chori.android.view.AudioImage;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LargePhotoView {

    private ViewPager activity_show_large_photo_vp;
    private Context mContext;
    private LinearLayout activity_show_large_photo_ll;
    private Dialog dialog;
    private int position = 0;
    /**
     * Replaced by the constructor argument; if that is null or empty, no pages or dots are built.
     */
    private List<String> photoList = new ArrayList<>();
    /**
     * One AudioImage per photo, indexed like photoList; the adapter reuses these views instead of
     * creating new ones.
     */
    private List<AudioImage> viewList = new ArrayList<>();
    /**
     * One dot per photo, but only when there are at least two photos; otherwise the list stays
     * empty.
     */
    private List<ImageView> pointList = new ArrayList<>();
    /**
     * Passed to each page's setImageResource together with that page's position; null until
     * setRemarks is called.
     */
    private JSONArray array;

    public LargePhotoView(Context context, int position, List<String> photoList){
        this.mContext = context;
        this.position = position;
        this.photoList = photoList;
        initView();
    }

    /**
     * Only stores the array; pages pick it up when instantiateItem runs, so they use whatever
     * value is set at that moment.
     */
    public void setRemarks(JSONArray array){
        this.array = array;
    }

    private void initView(){
        dialog = new Dialog(mContext, R.style.LargePhotoView);
        View parentView = LayoutInflater.from(mContext).inflate(R.layout.view_large_photo, null);
        activity_show_large_photo_vp = parentView.findViewById(R.id.activity_show_large_photo_vp);
        activity_show_large_photo_ll = parentView.findViewById(R.id.activity_show_large_photo_ll);
        dialog.setContentView(parentView);
        fullScreen();
        showPhotos();
    }

    private void fullScreen() {
        if (this.dialog == null) {
            return;
        }
        // Full width, with the height wrapped to the content.
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showPhotos(){
        if(photoList != null && photoList.size() > 0){
            if(activity_show_large_photo_vp != null){
                // Clears the page views, the dot row and the dot list, so that pages and dots
                // match photoList one to one.
                viewList.clear();
                activity_show_large_photo_ll.removeAllViewsInLayout();
                pointList.clear();
                if(photoList.size() > 1){
                    // Every dot is 8dp square with 4dp on each side, and all dots share this one
                    // LayoutParams object.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(8), SizeUtils.dp2px(8));
                    params.setMargins(SizeUtils.dp2px(4), 0, SizeUtils.dp2px(4), 0);
                    // Runs once per photo, adding a page view and a dot; the URL itself is applied
                    // later in instantiateItem.
                    for (String photo : photoList) {
                        AudioImage image = createImageView();
                        viewList.add(image);
                        ImageView view = new ImageView(mContext);
                        view.setLayoutParams(params);
                        Glide.with(mContext).load(R.drawable.bga_banner_point_disabled).into(view);
                        activity_show_large_photo_ll.addView(view);
                        pointList.add(view);
                    }
                }else{
                    AudioImage image = createImageView();
                    viewList.add(image);
                }
                PagerAdapter adapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        // The page count comes from photoList, which matches viewList's size
                        // because both branches add one view per photo.
                        return photoList.size();
                    }

                    @Override
                    public boolean isViewFromObject(View pView, Object pObject) {
                        return (pView == pObject);
                    }

                    @Override
                    public Object instantiateItem(ViewGroup pContainer, int pPosition) {
                        // Reuses the prebuilt view for this position and returns it as the page
                        // key, which isViewFromObject compares by identity. Each call sets the
                        // remarks and URL again, so a page that scrolls back into range reloads
                        // its image.
                        View view = viewList.get(pPosition);
                        pContainer.addView(view);
                        AudioImage audioImage = (AudioImage) view;
                        audioImage.setImageResource(pPosition, array);
                        audioImage.setImageUrl(photoList.get(pPosition));
                        return view;
                    }

                    @Override
                    public void destroyItem(ViewGroup pContainer, int pPosition, Object pObject) {
                        // Removes the stored view rather than pObject; they are the same object,
                        // because instantiateItem returned that view.
                        pContainer.removeView(viewList.get(pPosition));
                    }
                };
                activity_show_large_photo_vp.setAdapter(adapter);
                // With 3 photos and position 1, the second page opens and refreshPoint leaves the
                // dots disabled, enabled and disabled.
                activity_show_large_photo_vp.setCurrentItem(this.position);
                refreshPoint(this.position);
                adapter.notifyDataSetChanged();
                activity_show_large_photo_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }
                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the highlighted dot in step with swipes.
                        refreshPoint(position);
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    private void refreshPoint(int position){
        // With a single photo pointList is empty, so nothing changes.
        if(pointList!= null && pointList.size() > 0){
            for (int i = 0; i < pointList.size(); i++) {
                if(position == i){
                    Glide.with(mContext).load(R.drawable.bga_banner_point_enabled).into(pointList.get(i));
                }else{
                    Glide.with(mContext).load(R.drawable.bga_banner_point_disabled).into(pointList.get(i));
                }
            }
        }
    }

    private AudioImage createImageView(){
        final AudioImage image = new AudioImage(mContext);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping any photo closes the whole dialog, not just the current page.
                dismiss();
            }
        });
        return image;
    }

    public void show(){
        if(dialog != null){
            dialog.show();
        }
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
