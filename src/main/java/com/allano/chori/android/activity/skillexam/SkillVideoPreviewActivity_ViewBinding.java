/*
 * Connects SkillVideoPreviewActivity's cover image and finish control. Tapping the image calls
 * play and tapping the finish control calls next, both through debouncing listeners. Only the
 * image is stored in a field. unbind clears that field and both listeners once.
 */
package com.allano.chori.android.activity.skillexam;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class SkillVideoPreviewActivity_ViewBinding implements Unbinder {
  private SkillVideoPreviewActivity target;

  private View view7f0900cc;

  private View view7f0900cb;

  public SkillVideoPreviewActivity_ViewBinding(SkillVideoPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SkillVideoPreviewActivity_ViewBinding(final SkillVideoPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // The image is both a field and a click target, so it is cast as well as looked up.
    view = Utils.findRequiredView(source, R.id.activity_video_preview_iv, "field 'activity_video_preview_iv' and method 'play'");
    target.activity_video_preview_iv = Utils.castView(view, R.id.activity_video_preview_iv, "field 'activity_video_preview_iv'", ImageView.class);
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    // The finish control has a handler but no field, so it is only looked up and never cast.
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
    SkillVideoPreviewActivity target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_video_preview_iv = null;

    // Both stored views lose their listeners, which releases the old target.
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
  }
}
