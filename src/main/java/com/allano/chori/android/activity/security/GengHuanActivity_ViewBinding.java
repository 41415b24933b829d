/*
 * Binds the phone input, next button and tips text of GengHuanActivity and routes next-button taps
 * through a debouncing listener to onViewClicked. unbind nulls the three fields and removes the
 * listener from the kept button view. It throws if called again after the target has been cleared.
 */
package com.allano.chori.android.activity.security;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class GengHuanActivity_ViewBinding implements Unbinder {
  private GengHuanActivity target;

  /**
   * Held separately so its listener can still be removed after target.tvNext has been nulled.
   */
  private View tvNextView;

  public GengHuanActivity_ViewBinding(GengHuanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GengHuanActivity_ViewBinding(final GengHuanActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing, so a layout lacking any of these views
    // fails at bind time rather than on first use.
    target.etEnter = Utils.findRequiredViewAsType(source, R.id.et_enter, "field 'etEnter'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // Debouncing filters rapid repeat taps that would otherwise send duplicate exists requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
     target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    GengHuanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEnter = null;
    target.tvNext = null;
    target.tvTips = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
