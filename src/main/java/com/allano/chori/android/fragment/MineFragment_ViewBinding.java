/*
 * Attaches a MineFragment to its layout. The constructor finds nine views by id in source and
 * assigns them to the fragment's fields, then finds one more view whose clicks call
 * goToAchievement. Unbind reverses this: it nulls the nine fields, removes that click listener and
 * drops the stored view. Unbind may run only once after construction, since it clears target and a
 * second call throws.
 */
package com.allano.chori.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View view2131297375;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Each of these nine lookups throws if its id is absent from source or if the view found has a
    // different type than the one named.
    target.tvStudentname = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentname'", TextView.class);
    target.ivStudentGender = Utils.findRequiredViewAsType(source, R.id.iv_student_gender, "field 'ivStudentGender'", ImageView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.rlOutLogin = Utils.findRequiredViewAsType(source, R.id.rl_out_login, "field 'rlOutLogin'", RelativeLayout.class);
    target.iv_mine_new_achievement = Utils.findRequiredViewAsType(source, R.id.iv_mine_new_achievement, "field 'iv_mine_new_achievement'", ImageView.class);
    target.rl_personal_achievement = Utils.findRequiredViewAsType(source, R.id.rl_personal_achievement, "field 'rl_personal_achievement'", RelativeLayout.class);
    target.tvStuNumber = Utils.findRequiredViewAsType(source, R.id.tv_stu_number, "field 'tvStuNumber'", TextView.class);
    target.rl_about_us = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rl_about_us'", RelativeLayout.class);
    // This view is looked up only to attach a click handler; no field of the fragment receives it,
    // so the binding keeps it itself.
    view = Utils.findRequiredView(source, R.id.rl_achievement, "method 'goToAchievement'");
    view2131297375 = view;
    // The debouncing listener ignores rapid repeat taps, so goToAchievement does not run several
    // times for one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToAchievement();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Reading target into a local variable before nulling the field lets the method finish
    // clearing fields while making any later call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStudentname = null;
    target.ivStudentGender = null;
    target.tvSchoolName = null;
    target.tvClassName = null;
    target.rlOutLogin = null;
    target.iv_mine_new_achievement = null;
    target.rl_personal_achievement = null;
    target.tvStuNumber = null;
    target.rl_about_us = null;

    // Removing the listener before dropping the reference keeps later clicks on this view from
    // calling goToAchievement on a fragment that is no longer bound.
    view2131297375.setOnClickListener(null);
    view2131297375 = null;
  }
}
