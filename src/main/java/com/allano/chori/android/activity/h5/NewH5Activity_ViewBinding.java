/*
 * Binds NewH5Activity's views for Butter Knife: the WebView wv_make_work and the FrameLayouts
 * fl_main and full_video are found under the source view and written into the activity's fields,
 * and unbind() resets those fields and the target to null, once only.
 */
package com.allano.chori.android.activity.h5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.tencent.smtt.sdk.WebView;

public class NewH5Activity_ViewBinding implements Unbinder {
  private NewH5Activity target;

  @UiThread
  public NewH5Activity_ViewBinding(NewH5Activity target) {
    // The one-argument form searches from the window's decor view, which covers the activity's
    // whole content once it is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewH5Activity_ViewBinding(NewH5Activity target, View source) {
    this.target = target;

    target.wvMakeWork = Utils.findRequiredViewAsType(source, R.id.wv_make_work, "field 'wvMakeWork'", WebView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.fullVideo = Utils.findRequiredViewAsType(source, R.id.full_video, "field 'fullVideo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvMakeWork = null;
    target.flMain = null;
    target.fullVideo = null;
  }
}
