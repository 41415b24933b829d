/*
 * Binds the classGv field of ClassDetailsActivity to the class_gv GridView under a root view, the
 * window's decor view by default, and sets the field back to null on unbind.
 */
package com.allano.chori.android.activity.literature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class ClassDetailsActivity_ViewBinding implements Unbinder {
  private ClassDetailsActivity target;

  @UiThread
  public ClassDetailsActivity_ViewBinding(ClassDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassDetailsActivity_ViewBinding(ClassDetailsActivity target, View source) {
    this.target = target;

    // Fails at bind time, naming classGv in the message, if the layout has no class_gv or it is
    // not a GridView.
    target.classGv = Utils.findRequiredViewAsType(source, R.id.class_gv, "field 'classGv'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassDetailsActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classGv = null;
  }
}
