/*
 * Runs a colour-filling exercise: a background picture is overlaid with tappable image pieces
 * placed on a 1600x900 design grid, and a paged palette of up to eight colours per page lets the
 * user paint them. Setup runs in order: initView sizes the picture area, and initData parses the
 * JSON passed in, restores earlier fills, loads the pieces and builds the palette. Tapping a
 * swatch stores the chosen colour through onSelect. Tapping a piece paints it and records piece
 * index to colour in map. The right-hand text button posts that map in a FillColorEvent and closes
 * the screen.
 */
package com.allano.chori.android.activity.exercise;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.adapter.FillcolorPageAdapter;
import com.allano.chori.android.bean.SerializableHashMap;
import com.allano.chori.android.event.FillColorEvent;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.MyToastUtil;
import com.allano.chori.android.view.fillcolor.FillColorSelectView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FillColorActivity extends BaseActivity implements FillColorSelectView.clickColorListener,View.OnClickListener{

    @BindView(R.id.iv_main)
    ImageView ivMain;
    @BindView(R.id.vp_select_color)
    ViewPager vpSelectColor;
    @BindView(R.id.rl_main_view)
    RelativeLayout rlMainView;
    @BindView(R.id.ll_ponit)
    LinearLayout llPonit;

    /**
     * Colour name from the last onSelect call; it stays null until a swatch is tapped, and onClick
     * refuses to paint while it is empty.
     */
    private String color;
    private JSONObject objData;
    private List<String> listColors = new ArrayList<>();
    private List<FillColorSelectView> listView = new ArrayList<>();
    /**
     * Piece index, taken from the piece view's tag, mapped to the colour string painted on it;
     * initData may replace this with a map restored from the intent.
     */
    private Map<Integer, String> map = new HashMap<>();
    /**
     * Pixel size of the picture area, set in initView; the piece callbacks in locateImage scale
     * against these values, so initView has to run first.
     */
    int width, height;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fill_color;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {
        setTitle(R.string.draw);
        setRightText(R.string.complete);

        width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(2);
        // Keeps a 16:9 ratio using integer arithmetic; for example, a width of 1080 gives 1080 *
        // 900 / 1600 = 607 (607.5 truncated).
        height = width * 900 / 1600;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

        ivMain.setLayoutParams(layoutParams);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Expects the extras to carry the exercise JSON as a string under "data".
        String data = bundle.getString("data");

        //判断是否有之前填充的数据
        if (bundle.containsKey("map")) {
            // The map is restored before locateImage runs so each piece's callback can repaint its
            // saved colour.
            SerializableHashMap serializableHashMap = (SerializableHashMap) bundle.getSerializable("map");
            map = serializableHashMap.getMap();
        }

        try {
            objData = new JSONObject(data);
            // Piece bitmaps load asynchronously, so the palette below may be built before any
            // piece appears.
            locateImage();
            if (!StringUtils.isEmpty(objData.optString("fillbg")))
                Glide.with(this).load(CDNUtils.getCdnUrl(objData.optString("fillbg"))).into(ivMain);

            // colorcorrect is an array of arrays; each colour from any sub-array is added once, so
            // repeats across sub-arrays are dropped.
            JSONArray colorcorrects = objData.optJSONArray("colorcorrect");

            if (colorcorrects != null) {
                JSONArray itemCorrects;
                for (int i = 0; i < colorcorrects.length(); i++) {
                    itemCorrects = colorcorrects.optJSONArray(i);
                    if (itemCorrects != null)
                        for (int j = 0; j < itemCorrects.length(); j++) {
                            if (!listColors.contains(itemCorrects.optString(j)))
                                listColors.add(itemCorrects.optString(j));
                        }
                }
            }

            // Wrong colours are appended after the correct ones with no contains check.
            JSONArray jsonArray = objData.optJSONArray("colorwrong");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    listColors.add(jsonArray.optString(i));
                }
            }

            setData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits listColors into pager pages and adds one indicator dot per page, with the first dot
     * highlighted.
     */
    private void setData() {

        for (int i = 0; i < listColors.size(); i++) {
            // A new page starts at every eighth colour; for example, 19 colours give pages
            // starting at 0, 8 and 16.
            if (i % 8 == 0) {
                FillColorSelectView colorSelectView = new FillColorSelectView(this);

                // i + 7 < size means a full eight colours remain; with 19 colours, the page at 16
                // takes the else branch and gets subList(16, 19), three colours.
                if (i + 7 < listColors.size()) {
                    colorSelectView.initData(listColors.subList(i, i + 8));
                } else {
                    colorSelectView.initData(listColors.subList(i, listColors.size()));
                }

                colorSelectView.setClickColorListener(this);

                listView.add(colorSelectView);

                TextView tvPoint = new TextView(this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(5), SizeUtils.dp2px(5));

                params.gravity = Gravity.CENTER_VERTICAL;

                // The dot is tagged with its page number so onPageSelected can find it with
                // findViewWithTag(position).
                tvPoint.setTag(i / 8);
                tvPoint.setBackground(this.getResources().getDrawable(R.drawable.shape_circle));
                // The cast requires shape_circle to inflate as a GradientDrawable.
                GradientDrawable grad = (GradientDrawable) tvPoint.getBackground();
                // The first dot gets the main colour and no margin; each later dot is grey with a
                // 10dp left gap.
                if (i != 0) {
                    params.setMargins(SizeUtils.dp2px(10), 0, 0, 0);

                    grad.setColor(this.getResources().getColor(R.color.Grey_400));
                } else {
                    grad.setColor(this.getResources().getColor(R.color.main_color));
                }
                tvPoint.setBackground(grad);

                llPonit.addView(tvPoint, params);
            }
        }

        FillcolorPageAdapter fillcolorPageAdapter = new FillcolorPageAdapter(this, listView);
        vpSelectColor.setAdapter(fillcolorPageAdapter);
        vpSelectColor.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                GradientDrawable grad;
                // Dot tags run 0 to childCount - 1, so every dot is recoloured: the selected
                // page's dot gets the main colour and the others grey.
                for (int i = 0; i < llPonit.getChildCount(); i++) {
                    grad = (GradientDrawable) llPonit.findViewWithTag(i).getBackground();
                    if (i == position) {

                        grad.setColor(getResources().getColor(R.color.main_color));
                    } else {
                        grad.setColor(getResources().getColor(R.color.Grey_400));

                    }
                    llPonit.findViewWithTag(i).setBackground(grad);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void onSelect(String colorName) {
        color = colorName;
    }

    /**
     * Reads "fillimg" objects, each holding "img", "posx" and "posy", and adds one clickable
     * ImageView per piece over the background.
     */
    private void locateImage() {

        JSONArray fillImage = objData.optJSONArray("fillimg");

        if (fillImage != null) {
            for (int i = 0; i < fillImage.length(); i++) {
                JSONObject object = fillImage.optJSONObject(i);
                // Copies the loop index so the asynchronous callback keys the correct map entry.
                int index = i;
                Glide.with(this).asBitmap().load(CDNUtils.getCdnUrl(object.optString("img"))).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // scale the piece and its centre position from the 1600x900 design size to the view size
                        float rWidth = width * resource.getWidth() / 1600f;
                        float rHeight = height * resource.getHeight() / 900f;
                        // posx and posy give the piece centre; for example, with width 1080 and
                        // height 607, a 320x180 bitmap at (800, 450) gets size 216x121.4 and
                        // margins 540 - 108 = 432 and 303.5 - 60.7 = 242.8, truncated to 432 and
                        // 242.
                        float rLeft = object.optInt("posx") * width / 1600f - rWidth / 2;
                        float rTop = object.optInt("posy") * height / 900f - rHeight / 2;

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) rWidth, (int) rHeight);

                        layoutParams.setMargins((int) rLeft, (int) rTop, 0, 0);

                        ImageView imageView = new ImageView(FillColorActivity.this);
                        imageView.setImageBitmap(resource);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Callbacks may finish in any order; views added later draw on top of
                        // earlier ones.
                        rlMainView.addView(imageView, layoutParams);
                        // The Integer tag is the key onClick uses in map.
                        imageView.setTag(index);
                        imageView.setOnClickListener(FillColorActivity.this);
                        // Repaints a colour saved from an earlier session; an empty saved value
                        // leaves the piece unpainted.
                        if (map.containsKey(index)) {
                            if (!StringUtils.isEmpty(map.get(index)))
                                imageView.setBackgroundColor(Color.parseColor(map.get(index)));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (!StringUtils.isEmpty(color)) {
            view.setBackgroundColor(Color.parseColor(color));
            // Tapping an already painted piece overwrites its entry with the current colour.
            map.put((Integer) view.getTag(), color);
        } else {
            // With no colour chosen, shows a toast and leaves the map unchanged.
            MyToastUtil.showToast("请选择颜色");
        }

    }

    @Override
    public void onRightTextClick() {
        super.onRightTextClick();

        // Posts every entry, including colours restored from the intent, before closing the
        // screen.
        FillColorEvent fillColorEvent = new FillColorEvent(map);
        EventBus.getDefault().post(fillColorEvent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
