/*
 * Looks up the create-album screen's views in a root view, stores them in the activity's fields
 * and wires four clickable views to the activity's selectSubject, selectDate, selectImage and
 * onViewClicked methods. The one-argument constructor uses the activity window's decor view as
 * that root, so it must run after the content view is set. Each clicked view is also kept in a
 * field of this binding so that unbind can detach its listener, and unbind may run only once per
 * binding.
 */
package com.allano.chori.android.activity.outside;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.AlbumGridView;
import com.allano.chori.android.view.EditTextWithScrollView;

public class CreateAlbumActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings; unbind sets this to null, and that is how a second
   * unbind call is detected.
   */
  private CreateAlbumActivity target;

  private View view2131296335;

  private View view2131296343;

  private View view2131296345;

  private View view2131297665;

  /**
   * Binds against the whole window, so every id below must exist in the activity's current
   * content; if one is missing, the lookup throws and its message includes the quoted description.
   */
  public CreateAlbumActivity_ViewBinding(CreateAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateAlbumActivity_ViewBinding(final CreateAlbumActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is found once with findRequiredView and then type-checked with castView,
    // so one lookup serves both the activity field and the click handler.
    view = Utils.findRequiredView(source, R.id.activity_create_album_subject_rl, "field 'activity_create_album_subject_rl' and method 'selectSubject'");
    target.activity_create_album_subject_rl = Utils.castView(view, R.id.activity_create_album_subject_rl, "field 'activity_create_album_subject_rl'", RelativeLayout.class);
    view2131296335 = view;
    // Debounced listeners make a quick double tap call the activity method once rather than twice;
    // each listener captures the final target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSubject();
      }
    });
    target.activity_create_album_subject_tv = Utils.findRequiredViewAsType(source, R.id.activity_create_album_subject_tv, "field 'activity_create_album_subject_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_create_album_time_rl, "field 'activity_create_album_time_rl' and method 'selectDate'");
    target.activity_create_album_time_rl = Utils.castView(view, R.id.activity_create_album_time_rl, "field 'activity_create_album_time_rl'", RelativeLayout.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    target.activity_create_album_time_tv = Utils.findRequiredViewAsType(source, R.id.activity_create_album_time_tv, "field 'activity_create_album_time_tv'", TextView.class);
    target.activity_create_album_theme_et = Utils.findRequiredViewAsType(source, R.id.activity_create_album_theme_et, "field 'activity_create_album_theme_et'", EditText.class);
    target.activity_create_album_location_et = Utils.findRequiredViewAsType(source, R.id.activity_create_album_location_et, "field 'activity_create_album_location_et'", EditText.class);
    target.activity_create_album_think_content_et = Utils.findRequiredViewAsType(source, R.id.activity_create_album_think_content_et, "field 'activity_create_album_think_content_et'", EditTextWithScrollView.class);
    view = Utils.findRequiredView(source, R.id.activity_create_album_upload_image, "field 'activity_create_album_upload_image' and method 'selectImage'");
    target.activity_create_album_upload_image = Utils.castView(view, R.id.activity_create_album_upload_image, "field 'activity_create_album_upload_image'", ImageView.class);
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectImage();
      }
    });
    target.activity_create_album_gv = Utils.findRequiredViewAsType(source, R.id.activity_create_album_gv, "field 'activity_create_album_gv'", AlbumGridView.class);
    target.tvTipCount = Utils.findRequiredViewAsType(source, R.id.tv_tip_count, "field 'tvTipCount'", TextView.class);
    // The tv_fabu view has a click handler but no activity field, so this binding's own field is
    // the only place it is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_fabu, "method 'onViewClicked'");
    view2131297665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreateAlbumActivity target = this.target;
    // A second call fails fast because target is already null; target is cleared before the
    // fields, so the binding is marked spent even if a later step throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_create_album_subject_rl = null;
    target.activity_create_album_subject_tv = null;
    target.activity_create_album_time_rl = null;
    target.activity_create_album_time_tv = null;
    target.activity_create_album_theme_et = null;
    target.activity_create_album_location_et = null;
    target.activity_create_album_think_content_et = null;
    target.activity_create_album_upload_image = null;
    target.activity_create_album_gv = null;
    target.tvTipCount = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // stop pointing back at it once the fields are cleared.
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131297665.setOnClickListener(null);
    view2131297665 = null;
  }
}
