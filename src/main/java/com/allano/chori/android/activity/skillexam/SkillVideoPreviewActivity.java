/*
 * Shows the cover of a selected video and lets the user play it or confirm it. initView reads tId,
 * type and the asset paths from the intent and loads the first asset through its CDN URL. play
 * opens VideoPlayActivity on the first path. next reposts the selection as a SkillCameraEvent and
 * closes both this screen and the photo grid.
 */
package com.allano.chori.android.activity.skillexam;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.event.SkillCameraEvent;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.utils.CDNUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SkillVideoPreviewActivity extends BaseActivity {
    public ImageView activity_video_preview_iv;
    private String tId = "";
    private String type = "";
    /**
     * Replaced by the intent's list in initView; the first entry must exist, or the image load and
     * play both fail.
     */
    private ArrayList<String> assets = new ArrayList<>();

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
        // The cover uses the CDN form of the path, while play passes the raw path.
        Glide.with(this)
                .load(CDNUtils.getCdnUrl(assets.get(0)))
                .apply(RequestOptions.centerCropTransform())
                .into(activity_video_preview_iv);
    }

    @Override
    public void onRightTextClick() {
        finish();
    }

    public void play() {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("videoUrl", assets.get(0));
        startActivity(intent);
    }

    /**
     * Reposts the same list and type it received, then closes the picker and itself.
     */
    public void next() {
        SkillCameraEvent event = new SkillCameraEvent();
        event.setType(type);
        event.setList(assets);
        EventBus.getDefault().post(event);
        // Finishes SkillPhotoActivity too, because the grid stayed open when it started this
        // screen.
        ActivityUtils.finishActivity(SkillPhotoActivity.class);
        finish();
    }

    private void initData() {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_preview;
    }
}
