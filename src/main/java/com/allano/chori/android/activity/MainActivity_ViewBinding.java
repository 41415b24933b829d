/*
 * Uses Butter Knife to bind `MainActivity`'s tab labels, tab icons, badge icons, pager and
 * container layouts to views in its layout, and attaches click handlers to four tab containers.
 * The constructor looks up every view by id and fails fast if one is missing. It keeps the
 * clickable containers in fields so that `unbind` can later detach their listeners. `unbind` nulls
 * the activity's view fields and listeners so the binding no longer links the activity to its
 * views; it may be called once.
 */
package com.allano.chori.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These four fields exist only so `unbind` can reach the clickable containers; the activity
   * itself gets no field for them.
   */
  private View activityMainExamRl;

  private View activityMainTaskRl;

  private View activityMainSchoolRl;

  private View activityMainMineRl;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each clickable container; the matching field takes a copy before the variable is
    // overwritten by the next lookup.
    View view;
    target.homeTv = Utils.findRequiredViewAsType(source, R.id.home_tv, "field 'homeTv'", TextView.class);
    target.schoolTv = Utils.findRequiredViewAsType(source, R.id.school_tv, "field 'schoolTv'", TextView.class);
    target.outTv = Utils.findRequiredViewAsType(source, R.id.out_tv, "field 'outTv'", TextView.class);
    target.mineTv = Utils.findRequiredViewAsType(source, R.id.mine_tv, "field 'mineTv'", TextView.class);
    // The pager is looked up as `NoScrollViewPager`, so the layout element with this id must be
    // that class or a subclass, or binding throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.activity_main_exam_iv = Utils.findRequiredViewAsType(source, R.id.activity_main_exam_iv, "field 'activity_main_exam_iv'", ImageView.class);
    target.activity_main_task_iv = Utils.findRequiredViewAsType(source, R.id.activity_main_task_iv, "field 'activity_main_task_iv'", ImageView.class);
    target.activity_main_school_iv = Utils.findRequiredViewAsType(source, R.id.activity_main_school_iv, "field 'activity_main_school_iv'", ImageView.class);
    target.activity_main_mine_iv = Utils.findRequiredViewAsType(source, R.id.activity_main_mine_iv, "field 'activity_main_mine_iv'", ImageView.class);
    target.activity_main_task_new_task = Utils.findRequiredViewAsType(source, R.id.activity_main_task_new_task, "field 'activity_main_task_new_task'", ImageView.class);
    target.iv_main_new_achievement = Utils.findRequiredViewAsType(source, R.id.iv_main_new_achievement, "field 'iv_main_new_achievement'", ImageView.class);
    target.activity_main_view = Utils.findRequiredViewAsType(source, R.id.activity_main_view, "field 'activity_main_view'", RelativeLayout.class);
    target.activity_main_table_ll = Utils.findRequiredViewAsType(source, R.id.activity_main_table_ll, "field 'activity_main_table_ll'", LinearLayout.class);
    // This container is bound only for its click handler. The description string names the method
    // in the error Butter Knife raises if the view is missing.
    view = Utils.findRequiredView(source, R.id.activity_main_exam_rl, "method 'examRelativeLayoutClick'");
    activityMainExamRl = view;
    // Butter Knife's debouncing listener drops clicks that arrive before the next frame, so a
    // quick double tap calls the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // `target` is final and captured, so the handler calls into the activity passed to the
        // constructor even after `this.target` is cleared.
        target.examRelativeLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_task_rl, "method 'taskRelativeLayoutClick'");
    activityMainTaskRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.taskRelativeLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_school_rl, "method 'schoolRelativeLayoutClick'");
    activityMainSchoolRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.schoolRelativeLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_main_mine_rl, "method 'mineRelativeLayoutClick'");
    activityMainMineRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mineRelativeLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second `unbind` throws instead of silently re-nulling fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTv = null;
    target.schoolTv = null;
    target.outTv = null;
    target.mineTv = null;
    target.viewPager = null;
    target.activity_main_exam_iv = null;
    target.activity_main_task_iv = null;
    target.activity_main_school_iv = null;
    target.activity_main_mine_iv = null;
    target.activity_main_task_new_task = null;
    target.iv_main_new_achievement = null;
    target.activity_main_view = null;
    target.activity_main_table_ll = null;

    // Listeners are removed before the fields are cleared, because their anonymous classes hold
    // the activity and would otherwise keep it reachable through the views.
    activityMainExamRl.setOnClickListener(null);
    activityMainExamRl = null;
    activityMainTaskRl.setOnClickListener(null);
    activityMainTaskRl = null;
    activityMainSchoolRl.setOnClickListener(null);
    activityMainSchoolRl = null;
    activityMainMineRl.setOnClickListener(null);
    activityMainMineRl = null;
  }
}
