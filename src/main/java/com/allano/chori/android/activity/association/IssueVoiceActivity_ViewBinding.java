/*
 * Binds IssueVoiceActivity's three image buttons and its voice view from a root view. The recorder
 * button calls startRecorder, the return button calcelRecorder and the ok button finishRecorder,
 * each through a debouncing click listener. The clicked views are kept in their own fields so
 * unbind can detach the listeners after it clears the activity's fields. unbind runs once; a
 * second call throws.
 */
package com.allano.chori.android.activity.association;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.AssociationVoiceView;

public class IssueVoiceActivity_ViewBinding implements Unbinder {
  private IssueVoiceActivity target;

  private View recorderView;

  private View returnView;

  private View okView;

  public IssueVoiceActivity_ViewBinding(IssueVoiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IssueVoiceActivity_ViewBinding(final IssueVoiceActivity target, View source) {
    this.target = target;

    View view;
    // Each description names both the field and the method, because the same view serves both; it
    // appears in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.activity_issue_voice_recorder_iv, "field 'activityIssueVoiceRecorderIv' and method 'startRecorder'");
    target.activityIssueVoiceRecorderIv = Utils.castView(view, R.id.activity_issue_voice_recorder_iv, "field 'activityIssueVoiceRecorderIv'", ImageView.class);
    recorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRecorder();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_issue_voice_return_iv, "field 'activity_issue_voice_return_iv' and method 'calcelRecorder'");
    target.activity_issue_voice_return_iv = Utils.castView(view, R.id.activity_issue_voice_return_iv, "field 'activity_issue_voice_return_iv'", ImageView.class);
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.calcelRecorder();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_issue_voice_ok_iv, "field 'activity_issue_voice_ok_iv' and method 'finishRecorder'");
    target.activity_issue_voice_ok_iv = Utils.castView(view, R.id.activity_issue_voice_ok_iv, "field 'activity_issue_voice_ok_iv'", ImageView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishRecorder();
      }
    });
    // The voice view gets no click handler, so there is no saved view field for it and nothing to
    // detach in unbind.
    target.activityIssueVoiceAvv = Utils.findRequiredViewAsType(source, R.id.activity_issue_voice_avv, "field 'activityIssueVoiceAvv'", AssociationVoiceView.class);
  }

  @Override
  public void unbind() {
    IssueVoiceActivity target = this.target;
    // The first unbind nulls target, which is what makes a repeated call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityIssueVoiceRecorderIv = null;
    target.activity_issue_voice_return_iv = null;
    target.activity_issue_voice_ok_iv = null;
    target.activityIssueVoiceAvv = null;

    // Removing the listeners stops clicks on these views from calling into the unbound activity.
    recorderView.setOnClickListener(null);
    recorderView = null;
    returnView.setOnClickListener(null);
    returnView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
