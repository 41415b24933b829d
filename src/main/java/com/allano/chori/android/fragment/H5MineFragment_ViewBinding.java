/*
 * Connects an H5MineFragment to its layout with ButterKnife. The constructor looks up three views
 * by id in the source view and stores them in the fragment's fields, and unbind sets those fields
 * back to null. The instance supports one bind, done in the constructor, followed by a single
 * unbind.
 */
package com.allano.chori.android.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.tencent.smtt.sdk.WebView;

public class H5MineFragment_ViewBinding implements Unbinder {
  private H5MineFragment target;

  public H5MineFragment_ViewBinding(H5MineFragment target, View source) {
    this.target = target;

    // Each ButterKnife lookup throws if the id is missing from source or if the view found is not
    // of the named class.
    target.wvMakeWork = Utils.findRequiredViewAsType(source, R.id.wv_make_work, "field 'wvMakeWork'", WebView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.fullVideo = Utils.findRequiredViewAsType(source, R.id.full_video, "field 'fullVideo'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    H5MineFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvMakeWork = null;
    target.flMain = null;
    target.fullVideo = null;
  }
}
