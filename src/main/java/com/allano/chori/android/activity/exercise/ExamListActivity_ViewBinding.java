/*
 * Butter Knife binding that finds the required list view and refresh layout in the given root view
 * and assigns them to ExamListActivity's fields. unbind nulls both fields and throws if it is
 * called a second time.
 */
package com.allano.chori.android.activity.exercise;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExamListActivity_ViewBinding implements Unbinder {
  private ExamListActivity target;

  public ExamListActivity_ViewBinding(ExamListActivity target) {
    // Without a root, the activity window's decor view is searched, so the layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ExamListActivity_ViewBinding(ExamListActivity target, View source) {
    this.target = target;

    target.lvExericesList = Utils.findRequiredViewAsType(source, R.id.lv_exerices_list, "field 'lvExericesList'", ListView.class);
    target.activityRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_refreshLayout, "field 'activityRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ExamListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvExericesList = null;
    target.activityRefreshLayout = null;
  }
}
