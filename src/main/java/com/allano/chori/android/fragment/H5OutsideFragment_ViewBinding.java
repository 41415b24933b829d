/*
 * Binds the three layout views of an H5OutsideFragment: a WebView and two FrameLayouts. It finds
 * them by id in the source view during construction and writes them into the fragment, and unbind
 * clears the same fields. Unbind may be called only once, because it drops its reference to the
 * fragment.
 */
package com.allano.chori.android.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.tencent.smtt.sdk.WebView;

public class H5OutsideFragment_ViewBinding implements Unbinder {
  private H5OutsideFragment target;

  public H5OutsideFragment_ViewBinding(H5OutsideFragment target, View source) {
    this.target = target;

    // A lookup fails with an exception if the source view lacks the id or if the view has another
    // type.
    target.wvMakeWork = Utils.findRequiredViewAsType(source, R.id.wv_make_work, "field 'wvMakeWork'", WebView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.fullVideo = Utils.findRequiredViewAsType(source, R.id.full_video, "field 'fullVideo'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    H5OutsideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any later unbind fails the null check
    // above.
    this.target = null;

    target.wvMakeWork = null;
    target.flMain = null;
    target.fullVideo = null;
  }
}
