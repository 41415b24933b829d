/*
 * Connects the feedback screen's rating bar, comment box, anonymity hint and checkbox to
 * UnitFeedbackActivity's fields, and routes taps on the submit button to submitFeedBack. unbind
 * nulls those fields and removes the button's listener. A second call to unbind throws
 * IllegalStateException.
 */
package com.allano.chori.android.activity.mark;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.RatingBar;

public class UnitFeedbackActivity_ViewBinding implements Unbinder {
  private UnitFeedbackActivity target;

  /**
   * The submit button has no field in the activity, so this is the only reference unbind has for
   * removing its listener.
   */
  private View btnFeedbackView;

  public UnitFeedbackActivity_ViewBinding(UnitFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnitFeedbackActivity_ViewBinding(final UnitFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.rbFeedback = Utils.findRequiredViewAsType(source, R.id.rb_feedback, "field 'rbFeedback'", RatingBar.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tv_anoy_toast = Utils.findRequiredViewAsType(source, R.id.tv_anoy_toast, "field 'tv_anoy_toast'", TextView.class);
    target.cb_anoy = Utils.findRequiredViewAsType(source, R.id.cb_anoy, "field 'cb_anoy'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'submitFeedBack'");
    btnFeedbackView = view;
    // The debouncing listener suppresses rapid repeat taps, which keeps one quick double tap from
    // posting the feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitFeedBack();
      }
    });
  }

  @Override
  public void unbind() {
    UnitFeedbackActivity target = this.target;
    // target doubles as the bound or unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbFeedback = null;
    target.etFeedback = null;
    target.tv_anoy_toast = null;
    target.cb_anoy = null;

    btnFeedbackView.setOnClickListener(null);
    btnFeedbackView = null;
  }
}
