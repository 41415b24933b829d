/*
 * Looks up SecurityCenterActivity's powEdit, outLogin and tvPhone views and attaches debounced
 * click listeners to out_login, rl_edit_password and rl_bangding. Each of those listeners forwards
 * to the activity's single onViewClicked, which switches on the view id. unbind reverses the setup
 * once: it nulls the three view fields, removes the three listeners and drops its own references.
 */
package com.allano.chori.android.activity.security;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class SecurityCenterActivity_ViewBinding implements Unbinder {
  private SecurityCenterActivity target;

  /**
   * These three references exist only so unbind can remove the listeners; rl_edit_password and
   * rl_bangding get no field on the activity.
   */
  private View outLoginView;
  private View rlEditPasswordView;
  private View rlBangdingView;

  /**
   * Using the decor view as the root means ids are searched across the whole activity window.
   */
  public SecurityCenterActivity_ViewBinding(SecurityCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SecurityCenterActivity_ViewBinding(final SecurityCenterActivity target, View source) {
    this.target = target;

    View view;
    target.powEdit = Utils.findRequiredViewAsType(source, R.id.pow_edit, "field 'powEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.out_login, "field 'outLogin' and method 'onViewClicked'");
    target.outLogin = Utils.castView(view, R.id.out_login, "field 'outLogin'", TextView.class);
    outLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // Only the click is needed here, so the view is not cast or stored on the target.
    view = Utils.findRequiredView(source, R.id.rl_edit_password, "method 'onViewClicked'");
    rlEditPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bangding, "method 'onViewClicked'");
    rlBangdingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SecurityCenterActivity target = this.target;
    // Calling unbind twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.powEdit = null;
    target.outLogin = null;
    target.tvPhone = null;

    outLoginView.setOnClickListener(null);
    outLoginView = null;
    rlEditPasswordView.setOnClickListener(null);
    rlEditPasswordView = null;
    rlBangdingView.setOnClickListener(null);
    rlBangdingView = null;
  }
}
