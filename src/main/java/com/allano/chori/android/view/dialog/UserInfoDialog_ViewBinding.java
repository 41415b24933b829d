/*
 * Links the dialog's text-view fields and its confirm button to views found under a source view,
 * and later undoes that link. The one-argument constructor uses the dialog window's decor view as
 * the source, so the content layout must already be set when it runs. Each required lookup fails
 * if an id is absent or the view has the wrong type. unbind clears every field and the click
 * listener, and it can succeed only once per binding.
 */
package com.allano.chori.android.view.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class UserInfoDialog_ViewBinding implements Unbinder {
  private UserInfoDialog target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View yesView;

  public UserInfoDialog_ViewBinding(UserInfoDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoDialog_ViewBinding(final UserInfoDialog target, View source) {
    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.grade_tv, "field 'gradeTv'", TextView.class);
    target.studentIdTv = Utils.findRequiredViewAsType(source, R.id.student_id_tv, "field 'studentIdTv'", TextView.class);
    target.schoolNameTv = Utils.findRequiredViewAsType(source, R.id.school_name_tv, "field 'schoolNameTv'", TextView.class);
    // The button is looked up once and that single view is used for both the field and the click
    // handler.
    View view = Utils.findRequiredView(source, R.id.yes, "field 'yes' and method 'onViewClicked'");
    target.yes = Utils.castView(view, R.id.yes, "field 'yes'", Button.class);
    yesView = view;
    // The debouncing listener keeps a burst of rapid taps from calling onViewClicked repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoDialog target = this.target;
    // Clearing target first makes a second unbind call throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.userNameTv = null;
    target.gradeTv = null;
    target.studentIdTv = null;
    target.schoolNameTv = null;
    target.yes = null;

    yesView.setOnClickListener(null);
    yesView = null;
  }
}
