/*
 * Binds the studentNameGv field of DetailClassStudentActivity to the student_name_gv GridView
 * under a root view, the window's decor view by default, and sets it back to null on unbind.
 */
package com.allano.chori.android.activity.literature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class DetailClassStudentActivity_ViewBinding implements Unbinder {
  private DetailClassStudentActivity target;

  @UiThread
  public DetailClassStudentActivity_ViewBinding(DetailClassStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailClassStudentActivity_ViewBinding(DetailClassStudentActivity target, View source) {
    this.target = target;

    // Fails at once if the layout has no student_name_gv or it is not a GridView.
    target.studentNameGv = Utils.findRequiredViewAsType(source, R.id.student_name_gv, "field 'studentNameGv'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailClassStudentActivity target = this.target;
    // Throws on a repeated unbind because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.studentNameGv = null;
  }
}
