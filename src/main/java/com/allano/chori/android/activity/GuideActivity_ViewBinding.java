/*
 * Connects `GuideActivity`'s banner and enter-button fields to views in its layout, and clears
 * them again when `unbind` is called. Binding must happen after the activity's content view
 * exists, or the required-view lookups throw.
 */
package com.allano.chori.android.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.allano.chori.android.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // With no explicit source view, the lookup searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // Butter Knife throws here if the id is missing from the layout or the view has a different
    // type, so a layout change surfaces at bind time.
    target.mGuideBanner = Utils.findRequiredViewAsType(source, R.id.banner_guide_background, "field 'mGuideBanner'", BGABanner.class);
    target.btnGuideEnter = Utils.findRequiredViewAsType(source, R.id.btn_guide_enter, "field 'btnGuideEnter'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // `unbind` works once only: the first call nulls `target`, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideBanner = null;
    target.btnGuideEnter = null;
  }
}
