/*
 * Binds the activity's view fields by resource id and routes clicks on five rows to its handlers.
 * The type row calls onViewClicked and the level row calls selectLevel, while the date, subject
 * and range rows call selectDate, selectSubject and selectRange. Each clickable view is kept in a
 * field so unbind can detach its listener. Binding has to run after the layout is in place,
 * because every lookup requires its view to exist.
 */
package com.allano.chori.android.activity.outside;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.MyGridView;

public class UploadHonorActivity_ViewBinding implements Unbinder {
  private UploadHonorActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View matchTypeRlView;

  private View levelRlView;

  private View dateRlView;

  private View subjectRlView;

  private View rangeRlView;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole window
   * content.
   */
  public UploadHonorActivity_ViewBinding(UploadHonorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UploadHonorActivity_ViewBinding(final UploadHonorActivity target, View source) {
    this.target = target;

    View view;
    target.activity_upload_honor_gv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_gv, "field 'activity_upload_honor_gv'", MyGridView.class);
    target.activity_upload_honor_line1_tv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line1_tv, "field 'activity_upload_honor_line1_tv'", TextView.class);
    target.activity_upload_honor_line3_tv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line3_tv, "field 'activity_upload_honor_line3_tv'", TextView.class);
    target.activity_upload_honor_line4_tv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line4_tv, "field 'activity_upload_honor_line4_tv'", TextView.class);
    target.activity_upload_honor_line5_tv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line5_tv, "field 'activity_upload_honor_line5_tv'", TextView.class);
    target.activity_upload_honor_line2_et = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line2_et, "field 'activity_upload_honor_line2_et'", EditText.class);
    // One lookup serves both the type row field and its click listener; the description string
    // names both for the error raised if the view is absent.
    view = Utils.findRequiredView(source, R.id.upload_honor_match_type_rl, "field 'uploadHonorMatchTypeRl' and method 'onViewClicked'");
    target.uploadHonorMatchTypeRl = Utils.castView(view, R.id.upload_honor_match_type_rl, "field 'uploadHonorMatchTypeRl'", RelativeLayout.class);
    matchTypeRlView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_upload_honor_line4_rl, "field 'activityUploadHonorLine4Rl' and method 'selectLevel'");
    target.activityUploadHonorLine4Rl = Utils.castView(view, R.id.activity_upload_honor_line4_rl, "field 'activityUploadHonorLine4Rl'", RelativeLayout.class);
    levelRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLevel();
      }
    });
    target.activityUploadHonorLine6Tv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line6_tv, "field 'activityUploadHonorLine6Tv'", TextView.class);
    // The date, subject and range rows are only click targets, and their views are not stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.activity_upload_honor_line5_rl, "method 'selectDate'");
    dateRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_upload_honor_line1_rl, "method 'selectSubject'");
    subjectRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSubject();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_upload_honor_line3_rl, "method 'selectRange'");
    rangeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectRange();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing is one-shot: target is nulled first, so a second call throws IllegalStateException.
    UploadHonorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_upload_honor_gv = null;
    target.activity_upload_honor_line1_tv = null;
    target.activity_upload_honor_line3_tv = null;
    target.activity_upload_honor_line4_tv = null;
    target.activity_upload_honor_line5_tv = null;
    target.activity_upload_honor_line2_et = null;
    target.uploadHonorMatchTypeRl = null;
    target.activityUploadHonorLine4Rl = null;
    target.activityUploadHonorLine6Tv = null;

    // Removing the listeners stops the row views from holding references to the activity through
    // them.
    matchTypeRlView.setOnClickListener(null);
    matchTypeRlView = null;
    levelRlView.setOnClickListener(null);
    levelRlView = null;
    dateRlView.setOnClickListener(null);
    dateRlView = null;
    subjectRlView.setOnClickListener(null);
    subjectRlView = null;
    rangeRlView.setOnClickListener(null);
    rangeRlView = null;
  }
}
