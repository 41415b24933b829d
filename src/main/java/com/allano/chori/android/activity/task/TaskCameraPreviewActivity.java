/*
 * Shows the one captured photo or video passed in by TaskCameraActivity, and offers playback, a
 * return to the camera, or a move on to TaskSendContentActivity. initView reads type and assets
 * from the intent. tid, pid, showClip, cameraType and sidType are carried on unchanged, so going
 * back reopens the camera in the same mode.
 */
package com.allano.chori.android.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.media.VideoPlayActivity;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 相机-预览
 */
public class TaskCameraPreviewActivity extends BaseActivity {

    public ImageView activity_camera_preview_icon;
    public TextView activity_camera_preview_finish_tv;
    public ImageView activity_camera_preview_iv;
    String tid = null, pid = null;
    /**
     * Either "image" or "video", as set by the camera screen. Only "video" changes what is shown.
     */
    private String type = "";
    private ArrayList<String> assets = new ArrayList<String>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_camera_preview;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getString(R.string.preview));
        hideLeftIcon();
        initView();
        initData();
    }

    private void initView() {
        // Only the exact value "video" shows the play icon and the use-video label. Any other
        // value, including null, gets the photo label.
        type = getIntent().getStringExtra("type");
        assets = getIntent().getStringArrayListExtra("assets");

        activity_camera_preview_icon.setVisibility(StringUtils.equals("video", type) ? View.VISIBLE : View.GONE);
        activity_camera_preview_finish_tv.setText(getString(StringUtils.equals("video", type) ? R.string.use_video :
                R.string.photo));

        // Only the first asset is used, so the list must hold at least one path, which the camera
        // screen always supplies.
        Glide.with(TaskCameraPreviewActivity.this).load(assets.get(0)).into(activity_camera_preview_iv);
    }

    private void initData() {
        tid = getIntent().getStringExtra("tid");
        pid = getIntent().getStringExtra("pid");
    }

    /**
     * 播放
     */
    public void play() {
        // Plays the first asset's path in VideoPlayActivity.
        Intent videoIntent = new Intent(TaskCameraPreviewActivity.this, VideoPlayActivity.class);
        videoIntent.putExtra("videoUrl", assets.get(0));
        startActivity(videoIntent);
    }

    /**
     * 上一步
     */
    public void previous() {
        // Rebuilds the camera screen's extras from this intent, using the same defaults as the
        // camera: clip shown and photo mode. This screen then finishes so it is not left behind
        // the new camera.
        Intent cameraIntent = new Intent(TaskCameraPreviewActivity.this, TaskCameraActivity.class);
        cameraIntent.putExtra("tid", tid);
        cameraIntent.putExtra("pid", pid);
        cameraIntent.putExtra("showClip", getIntent().getBooleanExtra("showClip", true));
        cameraIntent.putExtra("cameraType", getIntent().getIntExtra("cameraType", 0));//拍照方式（默认照片-0、视频-1、剪切-2）
        cameraIntent.putExtra("sidType", getIntent().getStringExtra("sidType"));
        startActivity(cameraIntent);
        finish();
    }

    /**
     * 下一步
     */
    public void next() {
        // Passes the captured asset on for sending, with its type and ids. showClip and cameraType
        // are not forwarded.
        Intent sendContentIntent = new Intent(TaskCameraPreviewActivity.this, TaskSendContentActivity.class);
        sendContentIntent.putExtra("tid", tid);
        sendContentIntent.putExtra("pid", pid);
        sendContentIntent.putExtra("type", type);
        sendContentIntent.putStringArrayListExtra("assets", assets);
        sendContentIntent.putExtra("sidType", getIntent().getStringExtra("sidType"));
        startActivity(sendContentIntent);
        finish();
    }

}
