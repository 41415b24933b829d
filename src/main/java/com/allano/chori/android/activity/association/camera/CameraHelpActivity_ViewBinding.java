/*
 * Looks up CameraHelpActivity's four help image views by id under a root view, the window's decor
 * view by default, and stores them in its fields. Each lookup throws if the id is missing or the
 * view is not an ImageView. No listeners are set, so unbind only clears these fields and the
 * stored target.
 */
package com.allano.chori.android.activity.association.camera;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class CameraHelpActivity_ViewBinding implements Unbinder {
  private CameraHelpActivity target;

  public CameraHelpActivity_ViewBinding(CameraHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CameraHelpActivity_ViewBinding(CameraHelpActivity target, View source) {
    this.target = target;

    target.activity_camera_help_iv = Utils.findRequiredViewAsType(source, R.id.activity_camera_help_iv, "field 'activity_camera_help_iv'", ImageView.class);
    target.activityCameraHelpIv2 = Utils.findRequiredViewAsType(source, R.id.activity_camera_help_iv2, "field 'activityCameraHelpIv2'", ImageView.class);
    target.activityCameraHelpIv3 = Utils.findRequiredViewAsType(source, R.id.activity_camera_help_iv3, "field 'activityCameraHelpIv3'", ImageView.class);
    target.activityCameraHelpIv4 = Utils.findRequiredViewAsType(source, R.id.activity_camera_help_iv4, "field 'activityCameraHelpIv4'", ImageView.class);
  }

  @Override
  public void unbind() {
    CameraHelpActivity target = this.target;
    // A second call throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_camera_help_iv = null;
    target.activityCameraHelpIv2 = null;
    target.activityCameraHelpIv3 = null;
    target.activityCameraHelpIv4 = null;
  }
}
