/*
 * Connects SkillVoiceActivity's layout views to its fields and click handlers, and undoes this in
 * unbind. The constructor looks up each view by id, casts it to the field's type and assigns it.
 * It also gives the three ImageViews click listeners that call startRecorder, calcelRecorder and
 * finishRecorder. Those clickable views are kept here as well, so unbind can clear their listeners
 * and drop the references that tie the views to the activity.
 */
package com.allano.chori.android.activity.skillexam;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.AssociationVoiceView;

public class SkillVoiceActivity_ViewBinding implements Unbinder {
  private SkillVoiceActivity target;

  private View activityIssueVoiceRecorderIvView;
  private View activityIssueVoiceReturnIvView;
  private View activityIssueVoiceOkIvView;

  public SkillVoiceActivity_ViewBinding(SkillVoiceActivity target) {
    // With no explicit root, the window's decor view is searched, which contains the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SkillVoiceActivity_ViewBinding(final SkillVoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or has the wrong type, and the quoted
    // string names the field in that error.
    target.activityIssueVoiceAvv = Utils.findRequiredViewAsType(source, R.id.activity_issue_voice_avv, "field 'activityIssueVoiceAvv'", AssociationVoiceView.class);
    target.activityIssueVoiceRl = Utils.findRequiredViewAsType(source, R.id.activity_issue_voice_rl, "field 'activityIssueVoiceRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_issue_voice_recorder_iv, "field 'activityIssueVoiceRecorderIv' and method 'startRecorder'");
    target.activityIssueVoiceRecorderIv = Utils.castView(view, R.id.activity_issue_voice_recorder_iv, "field 'activityIssueVoiceRecorderIv'", ImageView.class);
    activityIssueVoiceRecorderIvView = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous click has finished
    // being handled, so a fast double tap does not flip startRecorder's toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRecorder();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_issue_voice_return_iv, "field 'activityIssueVoiceReturnIv' and method 'calcelRecorder'");
    target.activityIssueVoiceReturnIv = Utils.castView(view, R.id.activity_issue_voice_return_iv, "field 'activityIssueVoiceReturnIv'", ImageView.class);
    activityIssueVoiceReturnIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calcelRecorder();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_issue_voice_ok_iv, "field 'activityIssueVoiceOkIv' and method 'finishRecorder'");
    target.activityIssueVoiceOkIv = Utils.castView(view, R.id.activity_issue_voice_ok_iv, "field 'activityIssueVoiceOkIv'", ImageView.class);
    activityIssueVoiceOkIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishRecorder();
      }
    });
  }

  @Override
  public void unbind() {
    SkillVoiceActivity target = this.target;
    // A second unbind fails immediately; target is cleared first so the binding reads as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityIssueVoiceAvv = null;
    target.activityIssueVoiceRl = null;
    target.activityIssueVoiceRecorderIv = null;
    target.activityIssueVoiceReturnIv = null;
    target.activityIssueVoiceOkIv = null;

    // The listeners are removed because each one captures the final target reference.
    activityIssueVoiceRecorderIvView.setOnClickListener(null);
    activityIssueVoiceRecorderIvView = null;
    activityIssueVoiceReturnIvView.setOnClickListener(null);
    activityIssueVoiceReturnIvView = null;
    activityIssueVoiceOkIvView.setOnClickListener(null);
    activityIssueVoiceOkIvView = null;
  }
}
