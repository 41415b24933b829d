/*
 * Binds an UploadVideoFileActivity's cover image view and routes debounced clicks on it to the
 * activity's playVideo method, and unbind reverses both. The one-argument constructor searches the
 * activity's window decor view, so the activity's layout must already be in place. Binding throws
 * if the view id is not found, and a second unbind throws too.
 */
package com.allano.chori.android.mediapicker;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class UploadVideoFileActivity_ViewBinding implements Unbinder {
  private UploadVideoFileActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the activity's own field has
   * been cleared.
   */
  private View ivVideoCoverView;

  public UploadVideoFileActivity_ViewBinding(UploadVideoFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UploadVideoFileActivity_ViewBinding(final UploadVideoFileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_video_cover, "field 'iv_video_cover' and method 'playVideo'");
    target.iv_video_cover = Utils.castView(view, R.id.iv_video_cover, "field 'iv_video_cover'", ImageView.class);
    ivVideoCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
  }

  @Override
  public void unbind() {
    UploadVideoFileActivity target = this.target;
    // Target is nulled first, so any later unbind call fails here before it touches the cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_video_cover = null;

    ivVideoCoverView.setOnClickListener(null);
    ivVideoCoverView = null;
  }
}
