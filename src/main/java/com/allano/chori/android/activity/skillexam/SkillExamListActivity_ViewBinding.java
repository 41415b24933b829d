/*
 * Connects an exam-list activity's views to its fields and its click handler. Both text views
 * share the activity's onViewClicked, while the list, the refresh layout and the no-data image are
 * only assigned. The single-argument constructor searches the window's decor view, so it must run
 * after the content view is set. unbind reverses the wiring once: it clears every field, detaches
 * both listeners and then refuses to run again.
 */
package com.allano.chori.android.activity.skillexam;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SkillExamListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the "already cleared" marker.
   */
  private SkillExamListActivity target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View view7f0900a9;

  private View view7f0900a5;

  public SkillExamListActivity_ViewBinding(SkillExamListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SkillExamListActivity_ViewBinding(final SkillExamListActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, using the description in its message; onViewClicked
    // receives the tapped view and has to tell the two apart by id.
    view = Utils.findRequiredView(source, R.id.activity_skill_exam_scene_tv, "field 'activitySkillExamSceneTv' and method 'onViewClicked'");
    target.activitySkillExamSceneTv = Utils.castView(view, R.id.activity_skill_exam_scene_tv, "field 'activitySkillExamSceneTv'", TextView.class);
    view7f0900a9 = view;
    // The debouncing listener drops rapid repeat taps instead of delivering them twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_skill_exam_long_tv, "field 'activitySkillExamLongTv' and method 'onViewClicked'");
    target.activitySkillExamLongTv = Utils.castView(view, R.id.activity_skill_exam_long_tv, "field 'activitySkillExamLongTv'", TextView.class);
    view7f0900a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no handler, so no view reference is stored for them.
    target.activitySkillExamDataLv = Utils.findRequiredViewAsType(source, R.id.activity_skill_exam_data_lv, "field 'activitySkillExamDataLv'", ListView.class);
    target.activitySkillExamRefreshSrl = Utils.findRequiredViewAsType(source, R.id.activity_skill_exam_refresh_srl, "field 'activitySkillExamRefreshSrl'", SmartRefreshLayout.class);
    target.activitySkillExamNoDataIv = Utils.findRequiredViewAsType(source, R.id.activity_skill_exam_no_data_iv, "field 'activitySkillExamNoDataIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    SkillExamListActivity target = this.target;
    // A second unbind fails here rather than clearing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activitySkillExamSceneTv = null;
    target.activitySkillExamLongTv = null;
    target.activitySkillExamDataLv = null;
    target.activitySkillExamRefreshSrl = null;
    target.activitySkillExamNoDataIv = null;

    // Detaching the listeners drops the anonymous classes' hold on the old target.
    view7f0900a9.setOnClickListener(null);
    view7f0900a9 = null;
    view7f0900a5.setOnClickListener(null);
    view7f0900a5 = null;
  }
}
