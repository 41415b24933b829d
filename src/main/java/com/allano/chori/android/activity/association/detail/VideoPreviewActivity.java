/*
 * Previews the first asset of a chosen video and lets the user either play it or go on to
 * composing a post. initView reads "tId", "type" and "assets" from the launching intent and loads
 * the CDN URL of the first asset into the image view. Tapping the image opens VideoPlayActivity
 * with that asset, and the finish text forwards the intent values and the asset list to
 * SendContentActivity. The right-hand cancel text just closes the screen.
 */
package com.allano.chori.android.activity.association.detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.media.VideoPlayActivity;
import com.allano.chori.android.utils.CDNUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;

public class VideoPreviewActivity extends BaseActivity {

    @BindView(R.id.activity_video_preview_iv)
    public ImageView activity_video_preview_iv;

    private String tId = "";
    private String type = "";
    /**
     * Replaced in initView by the intent's list. initView and play both read element 0, so the
     * launching intent must carry a non-empty "assets" list.
     */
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
        // The right icon is hidden and replaced by a cancel label, whose tap reaches
        // onRightTextClick.
        setRightText(getString(R.string.cancel));
        initView();
        initData();
    }

    private void initView() {
        tId = getIntent().getStringExtra("tId");
        type = getIntent().getStringExtra("type");
        assets = getIntent().getStringArrayListExtra("assets");

        Glide
                .with(this)
                .load(CDNUtils.getCdnUrl(assets.get(0)))
                .apply(RequestOptions.centerCropTransform())
                .into(activity_video_preview_iv);

    }

    @Override
    public void onRightTextClick() {
        finish();
    }

    @OnClick(R.id.activity_video_preview_iv)
    public void play() {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        // The raw asset value is passed as "videoUrl", not the CDN URL built for the thumbnail.
        intent.putExtra("videoUrl", assets.get(0));
        startActivity(intent);
    }

    @OnClick(R.id.activity_video_preview_finish_tv)
    public void next() {
        Intent intent = new Intent(this, SendContentActivity.class);
        // "pid", "tid" and the club's "tId" are forwarded exactly as they arrived in the launching
        // intent.
        intent.putExtra("pid", getIntent().getStringExtra("pid"));
        intent.putExtra("tid", getIntent().getStringExtra("tid"));
        intent.putExtra("tId", getIntent().getStringExtra("tId"));
        // "type" and "assets" are the values initView copied into fields, not a fresh read of the
        // intent.
        intent.putExtra("type", type);
        intent.putStringArrayListExtra("assets", assets);
        startActivity(intent);
    }

    private void initData() {
    }
}
