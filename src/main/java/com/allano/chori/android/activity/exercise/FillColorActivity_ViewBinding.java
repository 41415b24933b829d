/*
 * Butter Knife binder that looks up four views under a root and assigns them to the
 * FillColorActivity fields marked with @BindView. unbind nulls those fields and refuses a second
 * call.
 */
package com.allano.chori.android.activity.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class FillColorActivity_ViewBinding implements Unbinder {
  private FillColorActivity target;

  @UiThread
  public FillColorActivity_ViewBinding(FillColorActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FillColorActivity_ViewBinding(FillColorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type.
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'ivMain'", ImageView.class);
    target.vpSelectColor = Utils.findRequiredViewAsType(source, R.id.vp_select_color, "field 'vpSelectColor'", ViewPager.class);
    target.rlMainView = Utils.findRequiredViewAsType(source, R.id.rl_main_view, "field 'rlMainView'", RelativeLayout.class);
    target.llPonit = Utils.findRequiredViewAsType(source, R.id.ll_ponit, "field 'llPonit'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillColorActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMain = null;
    target.vpSelectColor = null;
    target.rlMainView = null;
    target.llPonit = null;
  }
}
