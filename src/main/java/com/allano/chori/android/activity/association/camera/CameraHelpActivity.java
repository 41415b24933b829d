/*
 * Shows the shooting-tips screen opened from CameraActivity's help icon: the title comes from a
 * string resource, and Glide loads four help drawables into four image views.
 */
package com.allano.chori.android.activity.association.camera;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.allano.chori.android.BaseActivity;
import com.allano.chori.android.R;
import com.bumptech.glide.Glide;

public class CameraHelpActivity extends BaseActivity {

    /**
     * Bound fields are non-private because CameraHelpActivity_ViewBinding assigns them directly
     * from the same package.
     */
    @BindView(R.id.activity_camera_help_iv)
    public ImageView activity_camera_help_iv;
    @BindView(R.id.activity_camera_help_iv2)
    ImageView activityCameraHelpIv2;
    @BindView(R.id.activity_camera_help_iv3)
    ImageView activityCameraHelpIv3;
    @BindView(R.id.activity_camera_help_iv4)
    ImageView activityCameraHelpIv4;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_camera_help;
    }

    @Override
    public void initBindView(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.shoot_tips));
        // Glide.with(this) ties each load to this activity's lifecycle.
        Glide.with(this).load(R.drawable.camera_help_bg1).into(activity_camera_help_iv);
        Glide.with(this).load(R.drawable.camera_help_bg2).into(activityCameraHelpIv2);
        Glide.with(this).load(R.drawable.camera_help_bg3).into(activityCameraHelpIv3);
        Glide.with(this).load(R.drawable.camera_help_bg4).into(activityCameraHelpIv4);
    }
}
