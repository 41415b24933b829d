/*
 * Butter Knife binding for WechatBindViewController: the WebView with id wv_wechatbind is stored
 * in the controller's wvMakeWork field, and unbind() clears that field and the target.
 */
package com.allano.chori.android.activity.h5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.tencent.smtt.sdk.WebView;

public class WechatBindViewController_ViewBinding implements Unbinder {
  private WechatBindViewController target;

  @UiThread
  public WechatBindViewController_ViewBinding(WechatBindViewController target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatBindViewController_ViewBinding(WechatBindViewController target, View source) {
    this.target = target;

    // The field name and the view id differ here; the quoted string only labels the field in the
    // error raised when the view is absent.
    target.wvMakeWork = Utils.findRequiredViewAsType(source, R.id.wv_wechatbind, "field 'wvMakeWork'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatBindViewController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvMakeWork = null;
  }
}
