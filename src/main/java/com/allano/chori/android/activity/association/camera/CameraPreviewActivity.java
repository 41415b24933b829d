/*
 * Shows a preview of a just-captured photo or video whose path arrives as the first entry of the
 * "assets" intent extra. From here the user can go back to CameraActivity, open VideoPlayActivity,
 * or go forward to SendContentActivity, which receives the same tId, type and asset list.
 * initBindView runs initView before initData, because initData decodes the bitmap from the asset
 * list that initView reads from the intent. For photos, rotate turns the cached bitmap a quarter
 * turn, saves it as a new JPEG and puts that path into assets[0], so next forwards the rotated
 * file.
 */
package com.allano.chori.android.activity.association.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.detail.SendContentActivity;
import com.allano.chori.android.media.VideoPlayActivity;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CameraPreviewActivity extends BaseActivity {

    public ImageView activity_camera_preview_iv;
    public ImageView activity_camera_preview_icon;
    public TextView activity_camera_preview_finish_tv;
    public ImageView activity_camera_preview_rotate_iv;

    private String tId = "";
    private String type = "";
    private boolean clip = false;
    /**
     * This empty list is only a placeholder; initView replaces it with the list passed in the
     * intent.
     */
    private ArrayList<String> assets = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_camera_preview;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.preview));
        //init view
        hideLeftIcon();
        initView();
        initData();
    }

    private void initView() {
        tId = getIntent().getStringExtra("tId");
        type = getIntent().getStringExtra("type");
        clip = getIntent().getBooleanExtra("clip", false);
        // Without an "assets" extra this is null, and get(0) below then throws, so callers must
        // pass a list with at least one path.
        assets = getIntent().getStringArrayListExtra("assets");

        //config views
        activity_camera_preview_icon.setVisibility(StringUtils.equals("video", type) ? View.VISIBLE : View.GONE);
        activity_camera_preview_finish_tv.setText(getResources().getString(StringUtils.equals("video", type) ? R.string.use_video : R.string.use_photo));
        // The rotate button appears only when the caller set "clip" to true.
        activity_camera_preview_rotate_iv.setVisibility(clip ? View.VISIBLE : View.GONE);

        Glide.with(this)
                .load(assets.get(0))
                .into(activity_camera_preview_iv);
    }

    private void initData() {
        // The bitmap is decoded only once, and rotate() works from this cached copy rather than
        // the file, so taps add up: three taps give -270 degrees.
        bitmap = ImageUtils.getBitmap(assets.get(0));
    }

    public void play() {
        Intent intent = new Intent(this, VideoPlayActivity.class);
        intent.putExtra("videoUrl", assets.get(0));
        startActivity(intent);
    }

    public void previous() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("tId", tId);
        // The incoming cameraType is passed back unchanged and defaults to 0.
        intent.putExtra("cameraType", getIntent().getIntExtra("cameraType", 0));
        startActivity(intent);
        finish();
    }

    Bitmap bitmap;

    public void rotate() {
        // Width and height swap, so a 4000x3000 bitmap becomes 3000x4000.
        bitmap = rotaingImageView(bitmap, -90);
        // The timestamp gives every rotation its own file path instead of overwriting the previous
        // one.
        String path = SDCardUtils.getSDCardPaths().get(0) + "/iArt/temp/image" + System.currentTimeMillis() + ".jpeg";
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
        Glide.with(this)
                .load(path)
                .into(activity_camera_preview_iv);
        // The first asset is replaced so that next() forwards the rotated image rather than the
        // original capture.
        assets.set(0, path);
    }

    /* 旋转图片
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    private Bitmap rotaingImageView(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    public void next() {
        Intent intent = new Intent(this, SendContentActivity.class);
        intent.putExtra("tId", tId);
        intent.putExtra("type", type);
        intent.putStringArrayListExtra("assets", assets);
        startActivity(intent);
        // Finishing removes the preview from the back stack, and previous() does the same.
        finish();
    }

}
