/*
 * Butter Knife binding for VideoPreviewActivity. The constructor finds the preview image and the
 * finish text in the given root view, assigns the image to the activity's field, and attaches
 * debounced click listeners that call play and next. unbind reverses this exactly once, clearing
 * the field and both listeners.
 */
package com.allano.chori.android.activity.association.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  private VideoPreviewActivity target;

  private View view7f0900cc;

  private View view7f0900cb;

  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPreviewActivity_ViewBinding(final VideoPreviewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_video_preview_iv, "field 'activity_video_preview_iv' and method 'play'");
    target.activity_video_preview_iv = Utils.castView(view, R.id.activity_video_preview_iv, "field 'activity_video_preview_iv'", ImageView.class);
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_video_preview_finish_tv, "method 'next'");
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    VideoPreviewActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_video_preview_iv = null;

    // The two views are kept in fields only so that their listeners can be detached here.
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
  }
}
