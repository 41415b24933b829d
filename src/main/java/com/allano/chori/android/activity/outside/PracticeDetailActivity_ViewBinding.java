/*
 * Fills PracticeDetailActivity's text views and enroll button from the views with matching ids,
 * and attaches a click listener on the button that calls showDialog. unbind clears the fields and
 * removes that listener.
 */
package com.allano.chori.android.activity.outside;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class PracticeDetailActivity_ViewBinding implements Unbinder {
  private PracticeDetailActivity target;

  /**
   * Keeps the enroll button so unbind can remove its click listener after the target field has
   * been cleared.
   */
  private View view2131296582;

  public PracticeDetailActivity_ViewBinding(PracticeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PracticeDetailActivity_ViewBinding(final PracticeDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_practice_name = Utils.findRequiredViewAsType(source, R.id.tv_practice_name, "field 'tv_practice_name'", TextView.class);
    target.tv_practice_institution = Utils.findRequiredViewAsType(source, R.id.tv_practice_institution, "field 'tv_practice_institution'", TextView.class);
    target.tv_practice_address = Utils.findRequiredViewAsType(source, R.id.tv_practice_address, "field 'tv_practice_address'", TextView.class);
    target.tv_practice_time = Utils.findRequiredViewAsType(source, R.id.tv_practice_time, "field 'tv_practice_time'", TextView.class);
    target.tv_practice_end_time = Utils.findRequiredViewAsType(source, R.id.tv_practice_end_time, "field 'tv_practice_end_time'", TextView.class);
    target.tv_practice_detail = Utils.findRequiredViewAsType(source, R.id.tv_practice_detail, "field 'tv_practice_detail'", TextView.class);
    // The same View both fills btn_enroll and receives the click listener below.
    view = Utils.findRequiredView(source, R.id.btn_enroll, "field 'btn_enroll' and method 'showDialog'");
    target.btn_enroll = Utils.castView(view, R.id.btn_enroll, "field 'btn_enroll'", Button.class);
    view2131296582 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a quick double tap calls
    // showDialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
  }

  @Override
  public void unbind() {
    PracticeDetailActivity target = this.target;
    // A second unbind finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_practice_name = null;
    target.tv_practice_institution = null;
    target.tv_practice_address = null;
    target.tv_practice_time = null;
    target.tv_practice_end_time = null;
    target.tv_practice_detail = null;
    target.btn_enroll = null;

    // Removing the listener drops its reference to the activity through the captured target.
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
