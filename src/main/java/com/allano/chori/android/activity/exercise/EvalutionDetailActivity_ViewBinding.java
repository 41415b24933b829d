/*
 * Butter Knife binding that finds the required expandable list in the given root view and assigns
 * it to EvalutionDetailActivity's field. unbind clears that field and throws if it is called
 * twice.
 */
package com.allano.chori.android.activity.exercise;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class EvalutionDetailActivity_ViewBinding implements Unbinder {
  private EvalutionDetailActivity target;

  public EvalutionDetailActivity_ViewBinding(EvalutionDetailActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EvalutionDetailActivity_ViewBinding(EvalutionDetailActivity target, View source) {
    this.target = target;

    target.activity_evalution_detail_elv = Utils.findRequiredViewAsType(source, R.id.activity_evalution_detail_elv, "field 'activity_evalution_detail_elv'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    EvalutionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_evalution_detail_elv = null;
  }
}
