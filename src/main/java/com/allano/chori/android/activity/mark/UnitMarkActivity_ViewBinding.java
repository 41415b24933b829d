/*
 * Connects UnitMarkActivity's list view and its no-feedback placeholder to the activity's fields,
 * searching the window's decor view when no root is given. It attaches no listeners, so unbind
 * only clears the two fields and the activity reference.
 */
package com.allano.chori.android.activity.mark;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class UnitMarkActivity_ViewBinding implements Unbinder {
  private UnitMarkActivity target;

  public UnitMarkActivity_ViewBinding(UnitMarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnitMarkActivity_ViewBinding(UnitMarkActivity target, View source) {
    this.target = target;

    target.ll_unit_mark = Utils.findRequiredViewAsType(source, R.id.ll_unit_mark, "field 'll_unit_mark'", ListView.class);
    target.rl_no_feedback = Utils.findRequiredViewAsType(source, R.id.rl_no_feedback, "field 'rl_no_feedback'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UnitMarkActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_unit_mark = null;
    target.rl_no_feedback = null;
  }
}
