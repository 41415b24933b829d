/*
 * Connects WrongQuestionActivity's two view fields to the views with the same ids. The views are
 * looked up under the given root, or under the window's decor view, and unbind clears the fields
 * again. findRequiredViewAsType fails if a view is absent or has another type.
 */
package com.allano.chori.android.activity.notebook;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class WrongQuestionActivity_ViewBinding implements Unbinder {
  private WrongQuestionActivity target;

  public WrongQuestionActivity_ViewBinding(WrongQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WrongQuestionActivity_ViewBinding(WrongQuestionActivity target, View source) {
    this.target = target;

    target.activity_wrong_question_elv = Utils.findRequiredViewAsType(source, R.id.activity_wrong_question_elv, "field 'activity_wrong_question_elv'", ExpandableListView.class);
    target.activity_wrong_question_no_rl = Utils.findRequiredViewAsType(source, R.id.activity_wrong_question_no_rl, "field 'activity_wrong_question_no_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WrongQuestionActivity target = this.target;
    // A second unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_wrong_question_elv = null;
    target.activity_wrong_question_no_rl = null;
  }
}
