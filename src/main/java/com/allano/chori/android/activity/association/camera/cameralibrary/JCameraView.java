package com.allano.chori.android.activity.association.camera.cameralibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allano.chori.android.R;

/**
 * 自定义相机控件: the camera preview, a crop guide for the clip page and a hint. Photos and
 * videos go through CameraInterface to its listener. The screen calls onResume()/onPause() from
 * its own.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView mVideoView;
    private final View mClipView;
    private final TextView mTipView;
    private boolean surfaceReady = false;
    private String saveVideoPath;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new SurfaceView(context);
        mVideoView.getHolder().addCallback(this);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int margin = dp(40);
        mClipView = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(dp(2), Color.WHITE);
        mClipView.setBackground(frame);
        mClipView.setVisibility(GONE);
        LayoutParams clipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        clipParams.setMargins(margin, margin, margin, margin);
        addView(mClipView, clipParams);

        mTipView = new TextView(context);
        mTipView.setText(R.string.camera_tip);
        mTipView.setTextColor(Color.WHITE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipParams.bottomMargin = margin;
        addView(mTipView, tipParams);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 视频保存文件夹
     */
    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    /**
     * 视频码率 (bit/s)
     */
    public void setMediaQuality(int quality) {
        CameraInterface.getInstance().setMediaQuality(quality);
    }

    /**
     * 闪光灯: "auto" | "on" | "off"
     */
    public void setFlashRes(String flashMode) {
        CameraInterface.getInstance().setFlashMode(flashMode);
    }

    public void takePhoto() {
        CameraInterface.getInstance().takePicture(mVideoView.getHolder());
    }

    public void recordStart() {
        CameraInterface.getInstance().startRecord(mVideoView.getHolder().getSurface(), saveVideoPath);
    }

    /**
     * @param isShort a too short recording is dropped without a callback
     * @param time    recorded time in ms
     */
    public void recordEnd(boolean isShort, long time) {
        CameraInterface.getInstance().stopRecord(isShort);
    }

    public void switchCamera() {
        CameraInterface.getInstance().switchCamera(mVideoView.getHolder());
    }

    /**
     * 裁剪框
     */
    public void setClipVisibile(int visibility) {
        mClipView.setVisibility(visibility);
    }

    public void setTipVisible(int visibility) {
        mTipView.setVisibility(visibility);
    }

    public void onResume() {
        CameraInterface.getInstance().doOpenCamera();
        if (surfaceReady) CameraInterface.getInstance().doStartPreview(mVideoView.getHolder());
    }

    public void onPause() {
        CameraInterface.getInstance().doDestroyCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        CameraInterface.getInstance().doStartPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        CameraInterface.getInstance().doStopPreview();
    }
}
