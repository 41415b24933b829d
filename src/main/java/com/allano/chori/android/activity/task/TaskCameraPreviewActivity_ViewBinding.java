package com.allano.chori.android.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

/**
 * Butter Knife binding for TaskCameraPreviewActivity: finds the image, play icon and finish text,
 * and wires play, next and previous (the task preview has no rotate).
 */
public class TaskCameraPreviewActivity_ViewBinding implements Unbinder {
  private TaskCameraPreviewActivity target;

  private View activityCameraPreviewIconView;

  private View activityCameraPreviewFinishTvView;

  private View activityCameraPreviewPreviousTvView;

  public TaskCameraPreviewActivity_ViewBinding(TaskCameraPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskCameraPreviewActivity_ViewBinding(final TaskCameraPreviewActivity target,
      View source) {
    this.target = target;

    target.activity_camera_preview_iv = Utils.findRequiredViewAsType(source, R.id.activity_camera_preview_iv, "field 'activity_camera_preview_iv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_camera_preview_icon, "field 'activity_camera_preview_icon' and method 'play'");
    target.activity_camera_preview_icon = Utils.castView(view, R.id.activity_camera_preview_icon, "field 'activity_camera_preview_icon'", ImageView.class);
    activityCameraPreviewIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_camera_preview_finish_tv, "field 'activity_camera_preview_finish_tv' and method 'next'");
    target.activity_camera_preview_finish_tv = Utils.castView(view, R.id.activity_camera_preview_finish_tv, "field 'activity_camera_preview_finish_tv'", TextView.class);
    activityCameraPreviewFinishTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_camera_preview_previous_tv, "method 'previous'");
    activityCameraPreviewPreviousTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previous();
      }
    });
  }

  @Override
  public void unbind() {
    TaskCameraPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_camera_preview_iv = null;
    target.activity_camera_preview_icon = null;
    target.activity_camera_preview_finish_tv = null;

    activityCameraPreviewIconView.setOnClickListener(null);
    activityCameraPreviewIconView = null;
    activityCameraPreviewFinishTvView.setOnClickListener(null);
    activityCameraPreviewFinishTvView = null;
    activityCameraPreviewPreviousTvView.setOnClickListener(null);
    activityCameraPreviewPreviousTvView = null;
  }
}
