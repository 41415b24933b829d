/*
 * Shows a full-screen, two-page guide banner and, when the enter button is tapped, opens the login
 * screen and closes itself. `mGuideBanner` must already be assigned (the binding class fills it)
 * before `initBindView` uses it.
 */
package com.allano.chori.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.login.LoginActivity;

public class GuideActivity  extends BaseActivity{

    public BGABanner mGuideBanner;
    ImageView btnGuideEnter;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitleLayoutVisible(View.GONE);
        // Only the enter button is wired to the delegate. Tapping it starts login and finishes
        // this activity, so pressing back cannot return to the guide.
        mGuideBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, 0, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
        // Gives the size bounds the banner uses when decoding the two local drawables. `FIT_XY`
        // then stretches each page image to fill the banner.
        BGALocalImageSize localImageSize = new BGALocalImageSize(1080, 1920, 720f, 1280f);
        mGuideBanner.setData(localImageSize,ImageView.ScaleType.FIT_XY,R.drawable.guideone,R.drawable.guidetwo);

    }

    @Override
    public boolean isStatusPadding() {
        return false;
    }


}
