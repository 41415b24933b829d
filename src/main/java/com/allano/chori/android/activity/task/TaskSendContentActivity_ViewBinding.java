/*
 * Binds the views of TaskSendContentActivity's layout to the activity's fields, and routes taps on
 * two of them to the activity's playAudio and onViewClicked methods. The constructor runs every
 * lookup in order against one root view. unbind later clears the fields and the listeners, and it
 * may run only once.
 */
package com.allano.chori.android.activity.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.activity.association.ExpandableGridView;

public class TaskSendContentActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, so the unbind method can null its fields; a null value here
   * marks the bindings as already cleared.
   */
  private TaskSendContentActivity target;

  /**
   * Holds the view wired to playAudio, so unbind can detach its listener later.
   */
  private View view2131296413;

  /**
   * Holds the view wired to onViewClicked, for the same purpose.
   */
  private View view2131296415;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public TaskSendContentActivity_ViewBinding(TaskSendContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup stops binding if its view is absent or has the wrong type; the quoted
   * text names the field and method so the failure message identifies them.
   */
  public TaskSendContentActivity_ViewBinding(final TaskSendContentActivity target, View source) {
    this.target = target;

    View view;
    target.activity_send_content_et = Utils.findRequiredViewAsType(source, R.id.activity_send_content_et, "field 'activity_send_content_et'", EditText.class);
    target.activity_send_content_gv = Utils.findRequiredViewAsType(source, R.id.activity_send_content_gv, "field 'activity_send_content_gv'", ExpandableGridView.class);
    // The view is fetched once as a plain View so the same reference serves both the typed field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.activity_send_content_audio_play_iv, "field 'activity_send_content_audio_play_iv' and method 'playAudio'");
    target.activity_send_content_audio_play_iv = Utils.castView(view, R.id.activity_send_content_audio_play_iv, "field 'activity_send_content_audio_play_iv'", ImageView.class);
    view2131296413 = view;
    // The debouncing listener collapses rapid repeated taps into one call; the anonymous class
    // captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    target.activity_send_content_audio_ll = Utils.findRequiredViewAsType(source, R.id.activity_send_content_audio_ll, "field 'activity_send_content_audio_ll'", RelativeLayout.class);
    target.activity_send_content_audio_time_tv = Utils.findRequiredViewAsType(source, R.id.activity_send_content_audio_time_tv, "field 'activity_send_content_audio_time_tv'", TextView.class);
    // Same pattern as the play view: one lookup feeds the typed field, the stored reference and
    // the listener.
    view = Utils.findRequiredView(source, R.id.activity_send_content_delete_iv, "field 'activitySendContentDeleteIv' and method 'onViewClicked'");
    target.activitySendContentDeleteIv = Utils.castView(view, R.id.activity_send_content_delete_iv, "field 'activitySendContentDeleteIv'", ImageView.class);
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.activityUploadSkillVideoIv = Utils.findRequiredViewAsType(source, R.id.activity_upload_skill_video_iv, "field 'activityUploadSkillVideoIv'", ImageView.class);
    target.activityUploadSkillVideoDeleteIv = Utils.findRequiredViewAsType(source, R.id.activity_upload_skill_video_delete_iv, "field 'activityUploadSkillVideoDeleteIv'", ImageView.class);
    target.activityUploadSkillVideoRl = Utils.findRequiredViewAsType(source, R.id.activity_upload_skill_video_rl, "field 'activityUploadSkillVideoRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TaskSendContentActivity target = this.target;
    // A second call to unbind fails here instead of silently touching a detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call to unbind hits the guard above.
    this.target = null;

    target.activity_send_content_et = null;
    target.activity_send_content_gv = null;
    target.activity_send_content_audio_play_iv = null;
    target.activity_send_content_audio_ll = null;
    target.activity_send_content_audio_time_tv = null;
    target.activitySendContentDeleteIv = null;
    target.activityUploadSkillVideoIv = null;
    target.activityUploadSkillVideoDeleteIv = null;
    target.activityUploadSkillVideoRl = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // captured target.
    view2131296413.setOnClickListener(null);
    view2131296413 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
  }
}
