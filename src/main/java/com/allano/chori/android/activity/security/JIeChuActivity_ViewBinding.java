/*
 * Looks up JIeChuActivity's views and sends clicks on tv_count and tv_next to its onViewClicked,
 * following the Butter Knife Unbinder pattern. The binding constructor must run before the
 * activity reads tvTips, etEnter, tvCount, rlShuru or tvNext. unbind undoes this exactly once by
 * clearing those fields and both click listeners.
 */
package com.allano.chori.android.activity.security;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class JIeChuActivity_ViewBinding implements Unbinder {
  private JIeChuActivity target;

  /**
   * Kept only so unbind can later detach this view's click listener; tvNextView does the same for
   * tv_next.
   */
  private View tvCountView;
  private View tvNextView;

  /**
   * The window's decor view is the search root, so each id is looked up across the whole activity
   * window.
   */
  public JIeChuActivity_ViewBinding(JIeChuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JIeChuActivity_ViewBinding(final JIeChuActivity target, View source) {
    this.target = target;

    View view;
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.etEnter = Utils.findRequiredViewAsType(source, R.id.et_enter, "field 'etEnter'", EditText.class);
    // findRequiredView throws if the id is missing from the layout, and the text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onViewClicked'");
    target.tvCount = Utils.castView(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    tvCountView = view;
    // Both clickable views share one handler, so onViewClicked must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlShuru = Utils.findRequiredViewAsType(source, R.id.rl_shuru, "field 'rlShuru'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JIeChuActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.etEnter = null;
    target.tvCount = null;
    target.rlShuru = null;
    target.tvNext = null;

    tvCountView.setOnClickListener(null);
    tvCountView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
