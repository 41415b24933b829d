/*
 * Butter Knife binder that finds the list, the empty-state container and its image by id and
 * stores them in HistoryEvalutionActivity's public fields. unbind nulls those fields and throws if
 * it is called again.
 */
package com.allano.chori.android.activity.exercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class HistoryEvalutionActivity_ViewBinding implements Unbinder {
  private HistoryEvalutionActivity target;

  @UiThread
  public HistoryEvalutionActivity_ViewBinding(HistoryEvalutionActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryEvalutionActivity_ViewBinding(HistoryEvalutionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing from the layout or does not match the
    // declared type, naming the field in the message.
    target.activity_history_evalution_elv = Utils.findRequiredViewAsType(source, R.id.activity_history_evalution_elv, "field 'activity_history_evalution_elv'", ExpandableListView.class);
    target.activity_history_evalution_no_rl = Utils.findRequiredViewAsType(source, R.id.activity_history_evalution_no_rl, "field 'activity_history_evalution_no_rl'", RelativeLayout.class);
    target.activity_history_evalution_no_iv = Utils.findRequiredViewAsType(source, R.id.activity_history_evalution_no_iv, "field 'activity_history_evalution_no_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryEvalutionActivity target = this.target;
    // The first unbind clears the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_history_evalution_elv = null;
    target.activity_history_evalution_no_rl = null;
    target.activity_history_evalution_no_iv = null;
  }
}
