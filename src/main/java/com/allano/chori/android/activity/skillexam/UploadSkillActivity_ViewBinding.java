/*
 * Binds UploadSkillActivity's form views to its fields, routes their taps to its handlers, and
 * reverses this in unbind. Most clickable views share onViewClicked(View), which receives the
 * tapped view so the activity can tell them apart by id. The video and audio thumbnails instead
 * call playVideo and playAudio, and the audio status icon calls a no-argument onViewClicked. The
 * two delete icons are wired for clicks but get no field on the activity, and each clickable view
 * is also stored here so unbind can clear its listener.
 */
package com.allano.chori.android.activity.skillexam;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.MyGridView;

public class UploadSkillActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; it is null afterwards, which is how a repeated unbind is detected.
   */
  private UploadSkillActivity target;

  /**
   * Kept separately from the activity's fields because two of these views, the delete icons, have
   * no field there, yet unbind must clear all ten listeners.
   */
  private View activityUploadSkillFormTvView;
  private View activityUploadSkillVideoIvView;
  private View activityUploadSkillAudioIvView;
  private View uploadSkillSelectIvView;
  private View uploadSkillPhotoIvView;
  private View uploadSkillMicIvView;
  private View uploadSkillActionIvView;
  private View activityUploadSkillAudioStatusIvView;
  private View activityUploadSkillAudioDeleteIvView;
  private View activityUploadSkillVideoDeleteIvView;

  /**
   * The single-argument form searches the activity's decor view.
   */
  public UploadSkillActivity_ViewBinding(UploadSkillActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UploadSkillActivity_ViewBinding(final UploadSkillActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method bound to this id, and it appears
    // in the exception if the view is missing.
    view = Utils.findRequiredView(source, R.id.activity_upload_skill_form_tv, "field 'activityUploadSkillFormTv' and method 'onViewClicked'");
    target.activityUploadSkillFormTv = Utils.castView(view, R.id.activity_upload_skill_form_tv, "field 'activityUploadSkillFormTv'", TextView.class);
    activityUploadSkillFormTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, passed through so the shared handler can distinguish callers by
        // id.
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.activityUploadSkillNameEt = Utils.findRequiredViewAsType(source, R.id.activity_upload_skill_name_et, "field 'activityUploadSkillNameEt'", EditText.class);
    target.activityUploadSkillNoTv = Utils.findRequiredViewAsType(source, R.id.activity_upload_skill_no_tv, "field 'activityUploadSkillNoTv'", TextView.class);
    // playVideo takes no argument, so its listener discards the tapped view.
    view = Utils.findRequiredView(source, R.id.activity_upload_skill_video_iv, "field 'activityUploadSkillVideoIv' and method 'playVideo'");
    target.activityUploadSkillVideoIv = Utils.castView(view, R.id.activity_upload_skill_video_iv, "field 'activityUploadSkillVideoIv'", ImageView.class);
    activityUploadSkillVideoIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
    // The view under this id must be a MyGridView, otherwise the lookup throws.
    target.activityUploadSkillImageGv = Utils.findRequiredViewAsType(source, R.id.activity_upload_skill_image_gv, "field 'activityUploadSkillImageGv'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.activity_upload_skill_audio_iv, "field 'activityUploadSkillAudioIv' and method 'playAudio'");
    target.activityUploadSkillAudioIv = Utils.castView(view, R.id.activity_upload_skill_audio_iv, "field 'activityUploadSkillAudioIv'", ImageView.class);
    activityUploadSkillAudioIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_skill_select_iv, "field 'uploadSkillSelectIv' and method 'onViewClicked'");
    target.uploadSkillSelectIv = Utils.castView(view, R.id.upload_skill_select_iv, "field 'uploadSkillSelectIv'", ImageView.class);
    uploadSkillSelectIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_skill_photo_iv, "field 'uploadSkillPhotoIv' and method 'onViewClicked'");
    target.uploadSkillPhotoIv = Utils.castView(view, R.id.upload_skill_photo_iv, "field 'uploadSkillPhotoIv'", ImageView.class);
    uploadSkillPhotoIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_skill_mic_iv, "field 'uploadSkillMicIv' and method 'onViewClicked'");
    target.uploadSkillMicIv = Utils.castView(view, R.id.upload_skill_mic_iv, "field 'uploadSkillMicIv'", ImageView.class);
    uploadSkillMicIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_skill_action_iv, "field 'uploadSkillActionIv' and method 'onViewClicked'");
    target.uploadSkillActionIv = Utils.castView(view, R.id.upload_skill_action_iv, "field 'uploadSkillActionIv'", ImageView.class);
    uploadSkillActionIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_upload_skill_audio_status_iv, "field 'activityUploadSkillAudioStatusIv' and method 'onViewClicked'");
    target.activityUploadSkillAudioStatusIv = Utils.castView(view, R.id.activity_upload_skill_audio_status_iv, "field 'activityUploadSkillAudioStatusIv'", ImageView.class);
    activityUploadSkillAudioStatusIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This calls the parameterless onViewClicked overload, so unlike the other views this
        // handler is not told which view was tapped.
        target.onViewClicked();
      }
    });
    target.activityUploadSkillAudioRl = Utils.findRequiredViewAsType(source, R.id.activity_upload_skill_audio_rl, "field 'activityUploadSkillAudioRl'", RelativeLayout.class);
    target.activityUploadSkillVideoRl = Utils.findRequiredViewAsType(source, R.id.activity_upload_skill_video_rl, "field 'activityUploadSkillVideoRl'", RelativeLayout.class);
    target.activityUploadSkillAudioTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_upload_skill_audio_time_tv, "field 'activityUploadSkillAudioTimeTv'", TextView.class);
    // Only a listener is bound here; the activity has no field for this view, so unbind clears
    // nothing on target for it.
    view = Utils.findRequiredView(source, R.id.activity_upload_skill_audio_delete_iv, "method 'onViewClicked'");
    activityUploadSkillAudioDeleteIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like the audio delete icon, this view is bound for clicks only and is dispatched to the
    // shared handler.
    view = Utils.findRequiredView(source, R.id.activity_upload_skill_video_delete_iv, "method 'onViewClicked'");
    activityUploadSkillVideoDeleteIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UploadSkillActivity target = this.target;
    // Calling unbind twice throws, and target is nulled before any cleanup so the binding counts
    // as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fourteen assignments drop every field reference the constructor set on the activity.
    target.activityUploadSkillFormTv = null;
    target.activityUploadSkillNameEt = null;
    target.activityUploadSkillNoTv = null;
    target.activityUploadSkillVideoIv = null;
    target.activityUploadSkillImageGv = null;
    target.activityUploadSkillAudioIv = null;
    target.uploadSkillSelectIv = null;
    target.uploadSkillPhotoIv = null;
    target.uploadSkillMicIv = null;
    target.uploadSkillActionIv = null;
    target.activityUploadSkillAudioStatusIv = null;
    target.activityUploadSkillAudioRl = null;
    target.activityUploadSkillVideoRl = null;
    target.activityUploadSkillAudioTimeTv = null;

    // Each of the ten stored clickable views has its listener removed and its reference cleared,
    // so neither the views nor the listeners keep the activity reachable.
    activityUploadSkillFormTvView.setOnClickListener(null);
    activityUploadSkillFormTvView = null;
    activityUploadSkillVideoIvView.setOnClickListener(null);
    activityUploadSkillVideoIvView = null;
    activityUploadSkillAudioIvView.setOnClickListener(null);
    activityUploadSkillAudioIvView = null;
    uploadSkillSelectIvView.setOnClickListener(null);
    uploadSkillSelectIvView = null;
    uploadSkillPhotoIvView.setOnClickListener(null);
    uploadSkillPhotoIvView = null;
    uploadSkillMicIvView.setOnClickListener(null);
    uploadSkillMicIvView = null;
    uploadSkillActionIvView.setOnClickListener(null);
    uploadSkillActionIvView = null;
    activityUploadSkillAudioStatusIvView.setOnClickListener(null);
    activityUploadSkillAudioStatusIvView = null;
    activityUploadSkillAudioDeleteIvView.setOnClickListener(null);
    activityUploadSkillAudioDeleteIvView = null;
    activityUploadSkillVideoDeleteIvView.setOnClickListener(null);
    activityUploadSkillVideoDeleteIvView = null;
  }
}
