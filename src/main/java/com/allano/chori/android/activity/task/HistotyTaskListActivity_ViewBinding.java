/*
 * Butterknife view binding for HistotyTaskListActivity: the constructors look up the three
 * annotated views under a root view and assign them to the activity's fields, and unbind clears
 * those fields again. findRequiredViewAsType throws an exception naming the field if a view is
 * missing or has another type.
 */
package com.allano.chori.android.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

public class HistotyTaskListActivity_ViewBinding implements Unbinder {
  private HistotyTaskListActivity target;

  public HistotyTaskListActivity_ViewBinding(HistotyTaskListActivity target) {
    // The one-argument form searches the window's decor view, so it has to run after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public HistotyTaskListActivity_ViewBinding(HistotyTaskListActivity target, View source) {
    this.target = target;

    target.activity_history_list_rl = Utils.findRequiredViewAsType(source, R.id.activity_history_list_rl, "field 'activity_history_list_rl'", RelativeLayout.class);
    target.lv_pinned_section = Utils.findRequiredViewAsType(source, R.id.lv_pinned_section, "field 'lv_pinned_section'", PinnedSectionListView.class);
    target.historyTaskIvNoData = Utils.findRequiredViewAsType(source, R.id.history_task_iv_no_data, "field 'historyTaskIvNoData'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistotyTaskListActivity target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_history_list_rl = null;
    target.lv_pinned_section = null;
    target.historyTaskIvNoData = null;
  }
}
