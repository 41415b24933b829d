/*
 * Binds the four views of UploadAudioActivity's layout to its public fields and makes the clip
 * panel call playAudio when tapped. unbind clears those fields and the panel's listener, and fails
 * if the bindings were already cleared.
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

public class UploadAudioActivity_ViewBinding implements Unbinder {
  private UploadAudioActivity target;

  /**
   * Holds the clip panel so unbind can detach its listener.
   */
  private View view2131297732;

  public UploadAudioActivity_ViewBinding(UploadAudioActivity target) {
    // The decor view is the search root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public UploadAudioActivity_ViewBinding(final UploadAudioActivity target, View source) {
    this.target = target;

    View view;
    target.upload_audio_et = Utils.findRequiredViewAsType(source, R.id.upload_audio_et, "field 'upload_audio_et'", EditText.class);
    // The panel is fetched once as a View so the same reference serves the typed field, the stored
    // reference and the debounced listener that calls playAudio.
    view = Utils.findRequiredView(source, R.id.upload_audio_rl, "field 'upload_audio_rl' and method 'playAudio'");
    target.upload_audio_rl = Utils.castView(view, R.id.upload_audio_rl, "field 'upload_audio_rl'", RelativeLayout.class);
    view2131297732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    target.upload_audio_play_iv = Utils.findRequiredViewAsType(source, R.id.upload_audio_play_iv, "field 'upload_audio_play_iv'", ImageView.class);
    target.upload_audio_time_tv = Utils.findRequiredViewAsType(source, R.id.upload_audio_time_tv, "field 'upload_audio_time_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadAudioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the guard above.
    this.target = null;

    target.upload_audio_et = null;
    target.upload_audio_rl = null;
    target.upload_audio_play_iv = null;
    target.upload_audio_time_tv = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131297732.setOnClickListener(null);
    view2131297732 = null;
  }
}
