package com.allano.chori.android.view.line;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.utils.CDNUtils;
import com.allano.chori.android.utils.GlideOpitionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

/**
 * One left-hand option row. It shows text or an image by optionType, and it intercepts every touch
 * except one that starts on the image.
 */
public class ItemDrawLineLeftView extends RelativeLayout {

    private Context context;
    private LineOption option;
    private ImageView iv;
    private TextView tv;
    private ImageView cb;


    public ItemDrawLineLeftView(Context context) {
        super(context);
        initContext(context);
    }

    public ItemDrawLineLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }


    /**
     * Adds the row to layout. This reads option.optionType, so setOption must run first. "text"
     * shows tv only. "image" loads img into iv without the memory cache. "video" shows iv without
     * loading anything. Any other type keeps the inflated visibility.
     */
    public void initView(RelativeLayout layout) {
        RelativeLayout rl1=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_left_line_view,layout,false);
        layout.addView(rl1);

        iv =rl1.findViewById(R.id.item_left_line_iv);
        tv =rl1.findViewById(R.id.item_left_line_tv);
        cb=rl1.findViewById(R.id.item_left_line_cb);
        // The option set before gets the views now that they exist.
        setOption(option);

        if(StringUtils.equals("text",option.optionType)){
            iv.setVisibility(GONE);
            tv.setVisibility(VISIBLE);
            tv.setText(option.optionText);
        }else if(StringUtils.equals("image",option.optionType)){
            iv.setVisibility(VISIBLE);
            tv.setVisibility(GONE);
            Glide.with(context)
                    .load(CDNUtils.getCdnUrl(option.img))
                    .apply(GlideOpitionUtils.getCenterOptions().skipMemoryCache(true))
                    .into(iv);
        }else if(StringUtils.equals("video",option.optionType)){
            iv.setVisibility(VISIBLE);
            tv.setVisibility(GONE);
        }

        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("hi");
            }
        });

    }


    /**
     * Hands this row's iv, tv and cb to the option so other views can reach them. Before initView
     * they are null; initView hands them on again once they exist.
     */
    public void setOption(LineOption option) {
        this.option = option;

        this.option.iv=iv;
        this.option.tv=tv;
        this.option.cb=cb;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, the gesture goes to the children only if it starts inside iv. Every
        // later event of any gesture is intercepted.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            return !isImageView(event.getRawX(),event.getRawY());
        }else {
            return true;
        }
    }
    /**
     * The raw event coordinates and the rectangle are both in screen space, so they compare
     * directly.
     */
    private boolean isImageView(float x, float y) {
        RectF location = calcViewScreenLocation(iv);
        if (location.contains(x, y)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 计算视图在屏幕中的位置
     * @param view 需要计算的View
     * @return  返回View在屏幕中的区域
     */
    private RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }
}
