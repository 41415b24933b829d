/*
 * Builds a drag-and-drop board: a target area rlGroup inside a StructuralDragView, and one image
 * per URL. Each image starts at a saved position inside the area or in a four-column grid below
 * it. When a drag ends, the listener records the view's box relative to rlGroup in mapLocation,
 * keyed by the view's id (its index in the URL list). If the view lands outside the area, the
 * listener removes that entry and sends the view back to its grid slot.
 */
package com.allano.chori.android.view.structural;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.allano.chori.android.R;
import com.allano.chori.android.bean.SerializableObjectMap;
import com.allano.chori.android.utils.CDNUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StructuralLayout extends LinearLayout {

    private StructuralDragView dragView;
    private List<View> views = new ArrayList<>();
    /**
     * Saved boxes keyed by image index, read only while the images are placed; offsets are
     * relative to rlGroup.
     */
    private TreeMap<Integer, Map<String, Integer>> mapAnswer;
    private TreeMap<Integer, Map<String, Integer>> mapLocation = new TreeMap<>();
    private Context mContext;
    /**
     * Size of every image, taken from the first image in renderChildView and reused by the
     * listener for grid slots.
     */
    private float imageWid;
    private float imageHei;
    RelativeLayout rlGroup;

    private onRemoveListener listener = new onRemoveListener() {
        @Override
        public void onFinish(View view) {
            if (isLocateInArea(view)) {
                Map<String, Integer> mapAnswer = new HashMap<>();
                // Offsets are measured from rlGroup's corner so they can be restored later;
                // renderChildView adds the area's 15dp margin back.
                mapAnswer.put("left", view.getLeft() - rlGroup.getLeft());
                mapAnswer.put("right", view.getRight() - rlGroup.getLeft());
                mapAnswer.put("top", view.getTop() - rlGroup.getTop());
                mapAnswer.put("bottom", view.getBottom() - rlGroup.getTop());
                mapLocation.put(view.getId(), mapAnswer);
                placeAt(view, view.getLeft(), view.getTop());
            } else {
                // Dropped outside the area: put the view back into its grid slot below the area
                int viewid = view.getId();
                mapLocation.remove(viewid);
                int itemWidth = (int) imageWid;
                int itemHeight = (int) imageHei;
                // For example, with a 1080px screen, 200x120 items and dp2px(20) = 60: padding is
                // (1080-800)/5 = 56, and id 5 (column 1, row 1) gets left 200+112 = 312 and top at
                // rlGroup's bottom + 120 + 120.
                int padding = (ScreenUtils.getScreenWidth() - itemWidth * 4) / 5;
                int left = viewid % 4 * itemWidth + padding * (viewid % 4 + 1);
                int top = rlGroup.getBottom() + SizeUtils.dp2px(20) * (viewid / 4 + 1) + (viewid / 4 * itemHeight);
                view.layout(left, top, left + itemWidth, top + itemHeight);
                placeAt(view, left, top);
            }
        }
    };


    public StructuralLayout(Context context) {
        super(context);
        initView(context);
    }

    public StructuralLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StructuralLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.activity_tuo_zhuai, this, true);
        dragView = findViewById(R.id.dv_main);
        rlGroup = dragView.findViewById(R.id.fl_main_view);
        // The area is two thirds as high as it is wide: on a 1080px screen where 30dp is 90px, the
        // height is 990*2/3 = 660px.
        int dvHei = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30)) * 2 / 3;
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dvHei);
        params2.setMargins(SizeUtils.dp2px(15), SizeUtils.dp2px(15), SizeUtils.dp2px(15), 0);
        rlGroup.setLayoutParams(params2);
        dragView.setRemoveListener(listener);
    }

    public void renderChildView(final List<String> data) {
        if (data != null && data.size() > 0) {
            final float wid = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
            // The reference box is 16:9 at the area's width, and images are scaled as if the first
            // bitmap sat on a 1600x900 canvas: wid 1000 gives hei 562.5, and a 320x180 bitmap
            // gives a 200x112.5 image.
            final float hei = 900 * wid / 1600;
            Glide.with(this).asBitmap().load(CDNUtils.getCdnUrl(data.get(0))).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    imageWid = wid * resource.getWidth() / 1600;
                    imageHei = hei * resource.getHeight() / 900;
                    for (int i = 0; i < data.size(); i++) {
                        ImageView imageView = new ImageView(mContext);
                        Glide.with(mContext).load(CDNUtils.getCdnUrl(data.get(i))).into(imageView);
                        // The id is the index into data; the listener uses it to find the grid
                        // slot, and mapLocation uses it as its key.
                        imageView.setId(i);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) imageWid, (int) imageHei);
                        if (mapAnswer != null && mapAnswer.get(i) != null) {
                            // Adding 15dp accounts for the top-left margin that initView gives
                            // rlGroup.
                            int top = mapAnswer.get(i).get("top") + SizeUtils.dp2px(15);
                            int left = mapAnswer.get(i).get("left") + SizeUtils.dp2px(15);
                            params.setMargins(left, top, 0, 0);
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        } else {
                            int padding = (int) ((ScreenUtils.getScreenWidth() - imageWid * 4) / 5);
                            int left = (int) (i % 4 * imageWid + padding * (i % 4 + 1));
                            int top = (int) (SizeUtils.dp2px(20) * (i / 4 + 1) + (i / 4 * imageHei));
                            params.setMargins(left, top, 0, 0);
                            params.addRule(RelativeLayout.BELOW, R.id.fl_main_view);
                        }

                        dragView.addView(imageView, params);
                        views.add(imageView);
                    }
                }
            });
        }

        // This runs before the images load, but the same list object is passed, so the images the
        // callback adds to views can be dragged.
        dragView.setData(views);
    }

    public void setAnswer(SerializableObjectMap answer) {
        mapAnswer = answer.getMap();
        mapLocation = answer.getMap();

    }

    private void placeAt(View view, int left, int top) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Removes the BELOW rule so the margins count from the parent's top-left, matching getLeft
        // and getTop. Storing the spot in the params keeps the next layout pass from moving a
        // dragged view back.
        params.addRule(RelativeLayout.BELOW, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(left, top, 0, 0);
        view.setLayoutParams(params);
    }

    private boolean isLocateInArea(View view) {
        // The whole view must lie within rlGroup's bounds; touching an edge still counts as
        // inside.
        return view.getRight() <= rlGroup.getRight() && view.getLeft() >= rlGroup.getLeft()
                && view.getTop() >= rlGroup.getTop() && view.getBottom() <= rlGroup.getBottom();
    }

    public TreeMap<Integer, Map<String, Integer>> getMapLocation() {
        return mapLocation;
    }

}
