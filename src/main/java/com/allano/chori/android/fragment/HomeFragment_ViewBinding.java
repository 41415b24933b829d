/*
 * Wires a HomeFragment to its layout. The constructor binds an ImageView and a TextView into the
 * fragment's fields and also makes the ImageView call onViewClicked when tapped. Unbind clears
 * both fields, detaches that click listener and forgets the view. Construction must come before
 * the single allowed unbind.
 */
package com.allano.chori.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view2131297001;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivNotice field and the click handler, and castView then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onViewClicked'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    // Keeps the clicked view so unbind can later remove its listener.
    view2131297001 = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick, so a burst of taps does not fire onViewClicked many times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.helloStuTV = Utils.findRequiredViewAsType(source, R.id.helloStu, "field 'helloStuTV'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNotice = null;
    target.helloStuTV = null;

    // Detaching the listener stops the view from calling into a fragment whose bindings are gone.
    view2131297001.setOnClickListener(null);
    view2131297001 = null;
  }
}
