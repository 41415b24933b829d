/*
 * Connects VideoPlayActivity's three view fields to views in its layout by resource ID, and clears
 * them again on unbind.
 */
package com.allano.chori.android.media;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // With no root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the ID is absent or the view has another
    // type.
    target.svPlay = Utils.findRequiredViewAsType(source, R.id.sv_play, "field 'svPlay'", SurfaceView.class);
    target.ivCancelPlay = Utils.findRequiredViewAsType(source, R.id.iv_cancel_play, "field 'ivCancelPlay'", ImageView.class);
    target.rlVideoPlay = Utils.findRequiredViewAsType(source, R.id.rl_video_play, "field 'rlVideoPlay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svPlay = null;
    target.ivCancelPlay = null;
    target.rlVideoPlay = null;
  }
}
