/*
 * Finds the task list screen's four views in the activity's window and stores them in its fields,
 * with no click handlers; unbind clears those fields once and throws if called again.
 */
package com.allano.chori.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class TaskListActivity_ViewBinding implements Unbinder {
    private TaskListActivity target;

    @UiThread
    public TaskListActivity_ViewBinding(TaskListActivity target) {
        // Searches from the decor view, so the ids must be in the activity's own layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskListActivity_ViewBinding(TaskListActivity target, View source) {
        this.target = target;

        // Each lookup fails immediately with the quoted field name if its id is missing or has
        // another type; the refresh layout is cast to the library's RefreshLayout interface.
        target.activity_task_rl = Utils.findRequiredViewAsType(source, R.id.activity_task_rl, "field 'activity_task_rl'", RelativeLayout.class);
        target.activity_task_lv = Utils.findRequiredViewAsType(source, R.id.activity_task_lv, "field 'activity_task_lv'", ExpandableListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ImageView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_task_refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskListActivity target = this.target;
        // A null target marks a binding that was already undone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activity_task_rl = null;
        target.activity_task_lv = null;
        target.emptyView = null;
        target.refreshLayout = null;
    }
}
