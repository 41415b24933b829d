/*
 * Shows the first captured asset passed in the intent and lets the user play it, rotate it or go
 * back to WorkCameraActivity, then hands the result on through EventBus. initBindView reads the
 * intent in initView before initData decodes the same file into a Bitmap, and rotate keeps turning
 * that Bitmap by -90 degrees per tap. The assets list is shared between these steps: rotate
 * replaces its first entry with the saved file, and next posts the whole list with type as a
 * WorkPushAssetsEvent.
 */
package com.allano.chori.android.activity.h5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.allano.chori.android.event.WorkPushAssetsEvent;
import com.allano.chori.android.media.VideoPlayActivity;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class WorkCameraPreviewActivity extends BaseActivity {

    private String                 tId                   = "";

    private String                 type                  = "";
    private boolean                clip                  = false;
    /**
     * initView replaces this with the intent's "assets" list; every method reads index 0, so the
     * list must have at least one entry or get(0) throws.
     */
    private ArrayList<String>      assets                = new ArrayList<>();
    public ImageView               activity_camera_preview_icon;
    public ImageView               activity_camera_preview_iv;
    /**
     * Holds the latest rotated copy, so taps add up: three taps leave the image at -270 degrees
     * from the first decode.
     */
    Bitmap                         bitmap;

    public TextView                activity_camera_preview_finish_tv;
    public ImageView               activity_camera_preview_rotate_iv;

    @Override
    public void initBindView( Bundle savedInstanceState ) {
        setTitle("预览");
        hideLeftIcon();
        // initView must run first because initData reads the assets list that initView loads.
        initView();
        initData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_camera_preview;
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        clip = getIntent().getBooleanExtra("clip", false);
        assets = getIntent().getStringArrayListExtra("assets");
        // Only the type "video" shows the play icon and the video label; any other value, null
        // included, gets the photo label and hides the icon.
        activity_camera_preview_icon.setVisibility(StringUtils.equals("video", type) ? View.VISIBLE : View.GONE);
        activity_camera_preview_finish_tv.setText(StringUtils.equals("video", type) ? "使用视频" : "使用照片");
        // The rotate button appears only when the "clip" extra is true, and the extra defaults to
        // false.
        activity_camera_preview_rotate_iv.setVisibility(clip ? View.VISIBLE : View.GONE);
        Glide.with(this).load(assets.get(0)).into(activity_camera_preview_iv);
    }



    private void initData() {
        // Decoded once here; rotate works on this in-memory copy and does not reload the file from
        // disk.
        bitmap = ImageUtils.getBitmap(assets.get(0));

    }

    public void play() {
        Intent i = new Intent(this, VideoPlayActivity.class);
        i.putExtra("videoUrl", assets.get(0));
        startActivity(i);
    }

    /**
     * Opens a new camera screen with the same cameraType, tId and isPush extras this screen
     * received, with showClip forced to false. finish keeps the preview off the back stack.
     */
    public void previous() {
        Intent intent = new Intent(this, WorkCameraActivity.class);
        intent.putExtra("cameraType", getIntent().getIntExtra("cameraType", 0));
        intent.putExtra("showClip", false);
        intent.putExtra("tId", getIntent().getStringExtra("tId"));
        intent.putExtra("isPush", getIntent().getBooleanExtra("isPush", false));
        startActivity(intent);
        finish();
    }

    public void rotate() {
        bitmap = rotaingImageView(bitmap, -90);
        // The current-millis suffix gives each rotation a new file, so earlier rotations are not
        // overwritten. It is saved next to the photo, in the folder the camera could write.
        String fileName = new File(assets.get(0)).getParent() + "/image" + System.currentTimeMillis() + ".jpeg";
        // assets[0] then points at the rotated file, so next() posts that file instead of the
        // original; a failed save keeps the original.
        if (ImageUtils.save(bitmap, fileName, Bitmap.CompressFormat.JPEG)) {
            Glide.with(this).load(fileName).into(activity_camera_preview_iv);
            assets.set(0, fileName);
        }
    }

    private Bitmap rotaingImageView(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        // postRotate with a negative angle turns the image counterclockwise on screen, and the
        // true filter flag smooths the resampled pixels; a 400x300 bitmap comes out 300x400.
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    public void next() {
        // Listeners receive the current paths, which may be the rotated file, together with the
        // type; finish then closes the preview without reopening the camera.
        EventBus.getDefault().post( new WorkPushAssetsEvent(assets, type) );
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Does the same as previous(), so the system back key opens a fresh camera screen instead
        // of returning to whatever started the preview.
        Intent intent = new Intent(this, WorkCameraActivity.class);
        intent.putExtra("cameraType", getIntent().getIntExtra("cameraType", 0));
        intent.putExtra("showClip", false);
        intent.putExtra("tId", getIntent().getStringExtra("tId"));
        intent.putExtra("isPush", getIntent().getBooleanExtra("isPush", false));
        startActivity(intent);
        finish();

    }
}
