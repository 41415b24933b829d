/*
 * Connects AboutUsH5Activity to its layout for Butter Knife: the constructor finds the required
 * WebView with id wv_make_work under the source view and stores it in the activity's wvMakeWork
 * field, and unbind() clears that field and drops the activity reference.
 */
package com.allano.chori.android.activity.h5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.tencent.smtt.sdk.WebView;

public class AboutUsH5Activity_ViewBinding implements Unbinder {
  private AboutUsH5Activity target;

  @UiThread
  public AboutUsH5Activity_ViewBinding(AboutUsH5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutUsH5Activity_ViewBinding(AboutUsH5Activity target, View source) {
    this.target = target;

    target.wvMakeWork = Utils.findRequiredViewAsType(source, R.id.wv_make_work, "field 'wvMakeWork'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsH5Activity target = this.target;
    // A second call throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvMakeWork = null;
  }
}
