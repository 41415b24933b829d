/*
 * Binds SendContentActivity's views by id into its fields and connects the play icon to playAudio
 * and the audio delete icon to onViewClicked. The one-argument constructor uses the window's decor
 * view as the root. unbind nulls every bound field, detaches both click listeners, and throws if
 * the bindings were already cleared.
 */
package com.allano.chori.android.activity.association.detail;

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

public class SendContentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the bindings as already cleared.
   */
  private SendContentActivity target;

  /**
   * The play icon view is kept so unbind can remove its click listener.
   */
  private View view2131296413;
  /**
   * The audio delete icon view is kept for the same reason.
   */
  private View view2131296415;

  public SendContentActivity_ViewBinding(SendContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendContentActivity_ViewBinding(final SendContentActivity target, View source) {
    this.target = target;

    View view;
    // These are required lookups: a missing id or a wrong view type throws an exception whose
    // message names the field.
    target.activity_send_content_et = Utils.findRequiredViewAsType(source, R.id.activity_send_content_et, "field 'activity_send_content_et'", EditText.class);
    target.activity_send_content_gv = Utils.findRequiredViewAsType(source, R.id.activity_send_content_gv, "field 'activity_send_content_gv'", ExpandableGridView.class);
    view = Utils.findRequiredView(source, R.id.activity_send_content_audio_play_iv, "field 'activity_send_content_audio_play_iv' and method 'playAudio'");
    target.activity_send_content_audio_play_iv = Utils.castView(view, R.id.activity_send_content_audio_play_iv, "field 'activity_send_content_audio_play_iv'", ImageView.class);
    view2131296413 = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession before
    // forwarding to playAudio.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    target.activity_send_content_audio_ll = Utils.findRequiredViewAsType(source, R.id.activity_send_content_audio_ll, "field 'activity_send_content_audio_ll'", RelativeLayout.class);
    target.activity_send_content_audio_time_tv = Utils.findRequiredViewAsType(source, R.id.activity_send_content_audio_time_tv, "field 'activity_send_content_audio_time_tv'", TextView.class);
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
    SendContentActivity target = this.target;
    // A second call to unbind fails here instead of silently clearing fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Detaching the listeners drops their reference to the activity.
    view2131296413.setOnClickListener(null);
    view2131296413 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
  }
}
