/*
 * Looks up the views of the personal achievement screen by resource id and stores each one in a
 * field of the activity, then attaches click handling to the two subject text views. One
 * constructor takes the activity and searches its window's decor view. The other lets a caller
 * pass any root view. Every lookup happens in the constructor, in the order written, so a missing
 * or mistyped view stops binding at that line with an exception. unbind undoes this work: it
 * clears each field it set on the activity, detaches the two click listeners, and may run only
 * once per binding.
 */
package com.allano.chori.android.activity.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.MyGridView;
import com.allano.chori.android.view.MyScrollView;

/**
 * Implements ButterKnife's Unbinder, so whoever created the binding can keep the returned object
 * and call unbind when the activity's views are no longer needed.
 */
public class PersonalAchievementActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private PersonalAchievementActivity target;

  /**
   * Kept so unbind can remove the click listener from the left subject view. This separate
   * reference is needed because unbind nulls the activity's field for the same view before it
   * detaches the listeners.
   */
  private View subjectLeftTvView;
  /**
   * Plays the same role for the right subject view.
   */
  private View subjectRightTvView;

  /**
   * Convenience constructor for an activity whose content view is already set. The decor view is
   * the root of the whole window, so each id below is searched for in the full view tree. If the
   * layout has not been inflated yet, the first lookup finds nothing and throws.
   */
  public PersonalAchievementActivity_ViewBinding(PersonalAchievementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it. source is the root
   * under which each id is resolved.
   */
  public PersonalAchievementActivity_ViewBinding(final PersonalAchievementActivity target,
      View source) {
    this.target = target;

    // Reused for the two views that need both a field and a listener, so the same looked-up view
    // is cast into the field and also given a click handler.
    View view;
    // findRequiredViewAsType finds the view by id and casts it to the given class. If the id is
    // absent or the view has another type, ButterKnife throws an IllegalStateException whose
    // message includes the quoted field description, which is why every call carries that string.
    target.personalAchievementHeadIv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_head_iv, "field 'personalAchievementHeadIv'", ImageView.class);
    target.personalAchievementNameTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_name_tv, "field 'personalAchievementNameTv'", TextView.class);
    target.personalAchievementClassTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_class_tv, "field 'personalAchievementClassTv'", TextView.class);
    target.personalAchievementTotalTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_total_tv, "field 'personalAchievementTotalTv'", TextView.class);
    target.personalAchievementFenTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_fen_tv, "field 'personalAchievementFenTv'", TextView.class);
    target.personalAchievementScoreTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_score_tv, "field 'personalAchievementScoreTv'", TextView.class);
    target.personalAchievementScorePg = Utils.findRequiredViewAsType(source, R.id.personal_achievement_score_pg, "field 'personalAchievementScorePg'", ProgressBar.class);
    target.personalAchievementAttendanceCountTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_attendance_count_tv, "field 'personalAchievementAttendanceCountTv'", TextView.class);
    target.personalAchievementAttendanceRateTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_attendance_rate_tv, "field 'personalAchievementAttendanceRateTv'", TextView.class);
    target.personalAchievementWorkSubmitCountTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_work_submit_count_tv, "field 'personalAchievementWorkSubmitCountTv'", TextView.class);
    target.personalAchievementWorkSubmitRateTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_work_submit_rate_tv, "field 'personalAchievementWorkSubmitRateTv'", TextView.class);
    target.personalAchievementWorkCorrectRateTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_work_correct_rate_tv, "field 'personalAchievementWorkCorrectRateTv'", TextView.class);
    target.personalAchievementPrepareCountTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_prepare_count_tv, "field 'personalAchievementPrepareCountTv'", TextView.class);
    target.personalAchievementPrepareRateTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_prepare_rate_tv, "field 'personalAchievementPrepareRateTv'", TextView.class);
    target.personalAchievementReviewCountTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_review_count_tv, "field 'personalAchievementReviewCountTv'", TextView.class);
    target.personalAchievementReviewRateTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_review_rate_tv, "field 'personalAchievementReviewRateTv'", TextView.class);
    // The cast must match the class that the layout declares for this id, otherwise binding throws
    // here and every field after this line stays unset.
    target.personalAchievementCommonExamGv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_common_exam_gv, "field 'personalAchievementCommonExamGv'", MyGridView.class);
    target.personalAchievementNoCommonExamTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_no_common_exam_tv, "field 'personalAchievementNoCommonExamTv'", TextView.class);
    target.personalAchievementUniformExamGv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_uniform_exam_gv, "field 'personalAchievementUniformExamGv'", MyGridView.class);
    target.personalAchievementNoUniformExamTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_no_uniform_exam_tv, "field 'personalAchievementNoUniformExamTv'", TextView.class);
    target.personalAchievementAssociationAttendCountTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_association_attend_count_tv, "field 'personalAchievementAssociationAttendCountTv'", TextView.class);
    target.personalAchievementFen1Tv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_fen1_tv, "field 'personalAchievementFen1Tv'", TextView.class);
    target.personalAchievementFen2Tv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_fen2_tv, "field 'personalAchievementFen2Tv'", TextView.class);
    target.personalAchievementArtAttendCountTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_art_attend_count_tv, "field 'personalAchievementArtAttendCountTv'", TextView.class);
    target.personalAchievementFen4Tv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_fen4_tv, "field 'personalAchievementFen4Tv'", TextView.class);
    target.personalAchievementOutSchoolAttendCountTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_out_school_attend_count_tv, "field 'personalAchievementOutSchoolAttendCountTv'", TextView.class);
    // Here the lookup and the cast are split. findRequiredView returns a plain View, which is both
    // stored for the listener and cast into the TextView field. The description names the method
    // too, so a failure message points at both the field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.personal_achievement_subject_left_tv, "field 'personalAchievementSubjectLeftTv' and method 'onViewClicked'");
    target.personalAchievementSubjectLeftTv = Utils.castView(view, R.id.personal_achievement_subject_left_tv, "field 'personalAchievementSubjectLeftTv'", TextView.class);
    // Saved so unbind can reach this view after the activity's field has been cleared.
    subjectLeftTvView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive while an earlier
    // debounced click is still being handled, and re-enables them on the next pass of the main
    // looper. As a result, a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through unchanged. Both subject views call this same method,
        // so onViewClicked can tell left from right only through this argument.
        target.onViewClicked(clicked);
      }
    });
    // Follows the same pattern as the left subject view: fetch once, cast into the field, store
    // for unbinding, then attach a debounced click handler.
    view = Utils.findRequiredView(source, R.id.personal_achievement_subject_right_tv, "field 'personalAchievementSubjectRightTv' and method 'onViewClicked'");
    target.personalAchievementSubjectRightTv = Utils.castView(view, R.id.personal_achievement_subject_right_tv, "field 'personalAchievementSubjectRightTv'", TextView.class);
    subjectRightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Shares onViewClicked with the left view, so a change to one side's click behaviour has
        // to be made inside that shared method.
        target.onViewClicked(clicked);
      }
    });
    // The cast here is to LinearLayout, so the view with this id must be a LinearLayout or a
    // subclass in the layout, whatever its id suffix.
    target.personalAchievementSubjectRl = Utils.findRequiredViewAsType(source, R.id.personal_achievement_subject_rl, "field 'personalAchievementSubjectRl'", LinearLayout.class);
    target.personalAchievementTermTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_term_tv, "field 'personalAchievementTermTv'", TextView.class);
    target.personalAchievementSv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_sv, "field 'personalAchievementSv'", MyScrollView.class);
    target.personalAchievementBgRl = Utils.findRequiredViewAsType(source, R.id.personal_achievement_bg_rl, "field 'personalAchievementBgRl'", RelativeLayout.class);
    target.personalAchievementSubjectFirstIv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_subject_first_iv, "field 'personalAchievementSubjectFirstIv'", ImageView.class);
    target.personalAchievementFirstJtIv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_first_jt_iv, "field 'personalAchievementFirstJtIv'", ImageView.class);
    target.personalAchievementIKnowIv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_i_know_iv, "field 'personalAchievementIKnowIv'", ImageView.class);
    target.activityPersonalTopLl = Utils.findRequiredViewAsType(source, R.id.activity_personal_top_ll, "field 'activityPersonalTopLl'", LinearLayout.class);
    target.personalAchievementSkillScoreTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_skill_score_tv, "field 'personalAchievementSkillScoreTv'", TextView.class);
    target.personalAchievementNoSkillTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_no_skill_tv, "field 'personalAchievementNoSkillTv'", TextView.class);
    target.personalAchievementFenSkillTv = Utils.findRequiredViewAsType(source, R.id.personal_achievement_fen_skill_tv, "field 'personalAchievementFenSkillTv'", TextView.class);
    target.personalAchievementSkillRl = Utils.findRequiredViewAsType(source, R.id.personal_achievement_skill_rl, "field 'personalAchievementSkillRl'", RelativeLayout.class);
    // This field is a plain View, so findRequiredView is used without a cast. Only the presence of
    // the id is checked, and any view class is accepted.
    target.attendanceLine = Utils.findRequiredView(source, R.id.attendance_line, "field 'attendanceLine'");
    target.attendanceLl = Utils.findRequiredViewAsType(source, R.id.attendance_ll, "field 'attendanceLl'", LinearLayout.class);
    target.workLine = Utils.findRequiredView(source, R.id.work_line, "field 'workLine'");
    target.workLl = Utils.findRequiredViewAsType(source, R.id.work_ll, "field 'workLl'", LinearLayout.class);
    target.prepareLine = Utils.findRequiredView(source, R.id.prepare_line, "field 'prepareLine'");
    target.prepareLl = Utils.findRequiredViewAsType(source, R.id.prepare_ll, "field 'prepareLl'", LinearLayout.class);
    target.reviewLine = Utils.findRequiredView(source, R.id.review_line, "field 'reviewLine'");
    target.reviewLl = Utils.findRequiredViewAsType(source, R.id.review_ll, "field 'reviewLl'", LinearLayout.class);
    // The container lookups from here on follow the same rule: the layout class must match the
    // cast, or binding fails at that line.
    target.courseStudyLl = Utils.findRequiredViewAsType(source, R.id.course_study_ll, "field 'courseStudyLl'", LinearLayout.class);
    target.testingAll = Utils.findRequiredViewAsType(source, R.id.testing_all, "field 'testingAll'", LinearLayout.class);
    target.teamLine = Utils.findRequiredView(source, R.id.team_line, "field 'teamLine'");
    target.teamRel = Utils.findRequiredViewAsType(source, R.id.team_rel, "field 'teamRel'", RelativeLayout.class);
    target.momentsLine = Utils.findRequiredView(source, R.id.moments_line, "field 'momentsLine'");
    target.momentsRel = Utils.findRequiredViewAsType(source, R.id.moments_rel, "field 'momentsRel'", RelativeLayout.class);
    target.activitysAll = Utils.findRequiredViewAsType(source, R.id.activitys_all, "field 'activitysAll'", LinearLayout.class);
    target.outSchoolLl = Utils.findRequiredViewAsType(source, R.id.out_school_ll, "field 'outSchoolLl'", LinearLayout.class);
    // This is the last lookup. Once the constructor returns, each field listed above refers to a
    // view in the current layout, so the activity can use them without null checks until unbind.
    target.testingLl = Utils.findRequiredViewAsType(source, R.id.testing_ll, "field 'testingLl'", LinearLayout.class);
  }

  /**
   * Releases the references from the activity to its views and from its views to the activity. It
   * must be called at most once for this binding.
   */
  @Override
  public void unbind() {
    // The field is copied into a local first because it is cleared right away, while the
    // activity's fields still have to be nulled through this reference.
    PersonalAchievementActivity target = this.target;
    // A second call finds null here and throws, so only one teardown path may call unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first marks the binding as spent. The local copy serves the rest of the
    // method.
    this.target = null;

    // Each field set in the constructor is reset to null, in the same order. A field added to the
    // constructor has to be added here too, or the activity keeps holding that view after unbind.
    target.personalAchievementHeadIv = null;
    target.personalAchievementNameTv = null;
    target.personalAchievementClassTv = null;
    target.personalAchievementTotalTv = null;
    target.personalAchievementFenTv = null;
    target.personalAchievementScoreTv = null;
    target.personalAchievementScorePg = null;
    target.personalAchievementAttendanceCountTv = null;
    target.personalAchievementAttendanceRateTv = null;
    target.personalAchievementWorkSubmitCountTv = null;
    target.personalAchievementWorkSubmitRateTv = null;
    target.personalAchievementWorkCorrectRateTv = null;
    target.personalAchievementPrepareCountTv = null;
    target.personalAchievementPrepareRateTv = null;
    target.personalAchievementReviewCountTv = null;
    target.personalAchievementReviewRateTv = null;
    target.personalAchievementCommonExamGv = null;
    target.personalAchievementNoCommonExamTv = null;
    target.personalAchievementUniformExamGv = null;
    target.personalAchievementNoUniformExamTv = null;
    target.personalAchievementAssociationAttendCountTv = null;
    target.personalAchievementFen1Tv = null;
    target.personalAchievementFen2Tv = null;
    target.personalAchievementArtAttendCountTv = null;
    target.personalAchievementFen4Tv = null;
    target.personalAchievementOutSchoolAttendCountTv = null;
    target.personalAchievementSubjectLeftTv = null;
    target.personalAchievementSubjectRightTv = null;
    target.personalAchievementSubjectRl = null;
    target.personalAchievementTermTv = null;
    target.personalAchievementSv = null;
    target.personalAchievementBgRl = null;
    target.personalAchievementSubjectFirstIv = null;
    target.personalAchievementFirstJtIv = null;
    target.personalAchievementIKnowIv = null;
    target.activityPersonalTopLl = null;
    target.personalAchievementSkillScoreTv = null;
    target.personalAchievementNoSkillTv = null;
    target.personalAchievementFenSkillTv = null;
    target.personalAchievementSkillRl = null;
    target.attendanceLine = null;
    target.attendanceLl = null;
    target.workLine = null;
    target.workLl = null;
    target.prepareLine = null;
    target.prepareLl = null;
    target.reviewLine = null;
    target.reviewLl = null;
    target.courseStudyLl = null;
    target.testingAll = null;
    target.teamLine = null;
    target.teamRel = null;
    target.momentsLine = null;
    target.momentsRel = null;
    target.activitysAll = null;
    target.outSchoolLl = null;
    target.testingLl = null;

    // The listeners are anonymous classes that hold target, so removing them cuts the path from
    // these views back to the activity. The views are reached through the saved references because
    // the activity's fields were nulled above.
    subjectLeftTvView.setOnClickListener(null);
    // Dropping both saved references means the binder holds no views once unbind returns.
    subjectLeftTvView = null;
    subjectRightTvView.setOnClickListener(null);
    subjectRightTvView = null;
  }
}
