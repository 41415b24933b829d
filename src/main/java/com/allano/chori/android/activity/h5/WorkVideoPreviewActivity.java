/*
 * Shows a thumbnail of the first video path passed in the intent and lets the user play it or
 * confirm it. Play opens VideoPlayActivity with that path. Confirm closes
 * WorkSelectPictureActivity and this screen, and posts all the passed paths with their type
 * through EventBus.
 */
package com.allano.chori.android.activity.h5;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.event.WorkPushAssetsEvent;
import com.allano.chori.android.media.VideoPlayActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class WorkVideoPreviewActivity extends BaseActivity {

    public ImageView activity_video_preview_iv;

    /**
     * Replaced by the intent extras in initView; getStringExtra gives null when an extra is
     * missing.
     */
    private String tId = "";
    private String type = "";
    private ArrayList<String> assets = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getString(R.string.album));
        hideLeftIcon();
        hideRightIcon();
        setRightText(getString(R.string.cancel));
        initView();
        initData();
    }

    private void initView() {
        tId = getIntent().getStringExtra("tId");
        type = getIntent().getStringExtra("type");
        assets = getIntent().getStringArrayListExtra("assets");
        // The "assets" extra must be a non-empty list, or get(0) throws here.
        Glide.with(this).load(assets.get(0)).into(activity_video_preview_iv);
    }

    private void initData() {
    }

    @Override
    public void onRightTextClick() {
        // Cancel only closes this screen and posts nothing, so the picker underneath stays open.
        finish();
    }

    public void play() {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("videoUrl", assets.get(0));
        startActivity(intent);
    }

    public void next() {
        // Closes the picker as well, so both screens leave together and only this event carries
        // the result.
        ActivityUtils.finishActivity(WorkSelectPictureActivity.class);
        EventBus.getDefault().post(new WorkPushAssetsEvent(assets, type));
        finish();
    }
}
