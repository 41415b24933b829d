/*
 * Binds the list view, refresh layout and empty-state image of LiteratureListActivity to their ids
 * under a root view, the window's decor view by default, and sets all three back to null on
 * unbind.
 */
package com.allano.chori.android.activity.literature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiteratureListActivity_ViewBinding implements Unbinder {
  private LiteratureListActivity target;

  @UiThread
  public LiteratureListActivity_ViewBinding(LiteratureListActivity target) {
    // Requires the content view to be set already, since views are searched from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiteratureListActivity_ViewBinding(LiteratureListActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing or belongs to another view class.
    target.literatureLv = Utils.findRequiredViewAsType(source, R.id.literature_lv, "field 'literatureLv'", ListView.class);
    target.activityRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_refreshLayout, "field 'activityRefreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiteratureListActivity target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.literatureLv = null;
    target.activityRefreshLayout = null;
    target.emptyView = null;
  }
}
