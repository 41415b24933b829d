/*
 * Shows a popup built from the pop_no_exam layout, with an art or music picture and a matching
 * text image, sized differently on tablets and closed by its cancel text. The constructor resizes
 * and positions the container, a spacer and the text image, then picks the drawables from type.
 * onClick handles the cancel tap.
 */
package com.allano.chori.android.view.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allano.chori.android.R;
import com.allano.chori.android.utils.ViewUtils;
import com.blankj.utilcode.util.SizeUtils;

import razerdp.basepopup.BasePopupWindow;

public class NoExamPopup extends BasePopupWindow implements View.OnClickListener {

    public NoExamPopup(Context context, String type) {
        super(context);


        // Container heights use sp2px, so they follow the font scale as well as the density: 225sp
        // on phones and 205sp on pads.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, SizeUtils.sp2px(225));
        // A 1x1 spacer placed left of view_left; on pads its 40dp right margin leaves a 40dp gap
        // before that anchor.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(1, 1);
        params2.addRule(RelativeLayout.LEFT_OF, R.id.view_left);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.RIGHT_OF, R.id.view_left);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        if (ViewUtils.isPad()) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, SizeUtils.sp2px(205));
            params.setMargins(SizeUtils.dp2px(180), 0, SizeUtils.dp2px(180), 0);
            params2.setMargins(0, 0, SizeUtils.dp2px(40), 0);
            // The negative left margin pulls the text image 30dp back over view_left on pads.
            params3.setMargins(SizeUtils.dp2px(-30), 0, 0, 0);
        } else {
            params.setMargins(SizeUtils.dp2px(30), 0, SizeUtils.dp2px(30), 0);
            params3.setMargins(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These lookups rely on the view from onCreatePopupView already existing once
        // super(context) returns.
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.popup_container);
        rl.setLayoutParams(params);
        findViewById(R.id.view_center).setLayoutParams(params2);
        TextView tv = (TextView) findViewById(R.id.cancel_tv);
        ImageView iv = (ImageView) findViewById(R.id.iv_art);
        ImageView iv2 = (ImageView) findViewById(R.id.iv_text);
        iv2.setLayoutParams(params3);
        // Only "mu" selects the music pictures; every other type shows the art ones.
        if (type.equals("mu")) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.pop_music));
            iv2.setImageDrawable(context.getResources().getDrawable(R.drawable.text_music));
        } else {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.pop_art));
            iv2.setImageDrawable(context.getResources().getDrawable(R.drawable.text_art));
        }
        tv.setOnClickListener(this);

    }

    @Override
    protected Animation initShowAnimation() {
        // Returning null means this class gives the popup no show animation.
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_no_exam);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_container);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                // Closes at once, skipping any dismiss animation.
                dismissWithOutAnima();
                break;
        }
    }
}
