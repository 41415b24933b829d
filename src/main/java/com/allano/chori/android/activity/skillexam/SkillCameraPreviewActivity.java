package com.allano.chori.android.activity.skillexam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.event.SkillCameraEvent;
import com.allano.chori.android.media.VideoPlayActivity;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Preview of a photo or video just taken by SkillCameraActivity. "Use" hands the asset to
 * UploadSkillActivity as a SkillCameraEvent; "previous" and back reopen the camera on the same
 * page.
 */
public class SkillCameraPreviewActivity extends BaseActivity {

    private String type = "";
    private boolean clip = false;
    private ArrayList<String> assets = new ArrayList<>();
    public ImageView activity_camera_preview_icon;
    public ImageView activity_camera_preview_iv;
    Bitmap bitmap;

    public TextView activity_camera_preview_finish_tv;
    public ImageView activity_camera_preview_rotate_iv;

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getString(R.string.preview));
        hideLeftIcon();
        initView();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_camera_preview;
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        clip = getIntent().getBooleanExtra("clip", false);
        assets = getIntent().getStringArrayListExtra("assets");
        activity_camera_preview_icon.setVisibility(StringUtils.equals("video", type) ? View.VISIBLE : View.GONE);
        activity_camera_preview_finish_tv.setText(StringUtils.equals("video", type) ? R.string.use_video : R.string.use_photo);
        activity_camera_preview_rotate_iv.setVisibility(clip ? View.VISIBLE : View.GONE);
        Glide.with(this).load(assets.get(0)).into(activity_camera_preview_iv);
        bitmap = ImageUtils.getBitmap(assets.get(0));
    }

    public void play() {
        Intent i = new Intent(this, VideoPlayActivity.class);
        i.putExtra("videoUrl", assets.get(0));
        startActivity(i);
    }

    /**
     * Reopens the camera with the page and tabs it was started with.
     */
    public void previous() {
        Intent intent = new Intent(this, SkillCameraActivity.class);
        intent.putExtra("cameraType", getIntent().getIntExtra("cameraType", 0));
        intent.putExtra("showClip", getIntent().getBooleanExtra("showClip", true));
        intent.putExtra("showPhoto", getIntent().getBooleanExtra("showPhoto", true));
        intent.putExtra("tId", getIntent().getStringExtra("tId"));
        startActivity(intent);
        finish();
    }

    /**
     * Turns the photo a quarter turn counter-clockwise into a new file beside it, which replaces the
     * asset once it is saved.
     */
    public void rotate() {
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        String fileName = new File(assets.get(0)).getParent() + "/image" + System.currentTimeMillis() + ".jpeg";
        if (ImageUtils.save(bitmap, fileName, Bitmap.CompressFormat.JPEG)) {
            Glide.with(this).load(fileName).into(activity_camera_preview_iv);
            assets.set(0, fileName);
        }
    }

    public void next() {
        SkillCameraEvent event = new SkillCameraEvent();
        event.setType(type);
        event.setList(assets);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        previous();
    }
}
