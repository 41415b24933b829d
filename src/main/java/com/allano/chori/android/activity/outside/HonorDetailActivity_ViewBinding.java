/*
 * Looks up each HonorDetailActivity view by id in a root view and stores it in the matching
 * activity field, then clears them all again in unbind. No click listeners are attached, so the
 * only state to release is the field references. The one-argument constructor uses the window's
 * decor view, so the activity's content must already be set.
 */
package com.allano.chori.android.activity.outside;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.allano.chori.android.view.MyGridView;

public class HonorDetailActivity_ViewBinding implements Unbinder {
  private HonorDetailActivity target;

  public HonorDetailActivity_ViewBinding(HonorDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If any id is missing from source, the lookup throws with the quoted field description. Each
   * view is also checked against its declared type, and activity_upload_honor_line2_et is bound as
   * a TextView to match its field type in the activity.
   */
  public HonorDetailActivity_ViewBinding(HonorDetailActivity target, View source) {
    this.target = target;

    target.activity_upload_honor_gv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_gv, "field 'activity_upload_honor_gv'", MyGridView.class);
    target.activity_upload_honor_line1_tv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line1_tv, "field 'activity_upload_honor_line1_tv'", TextView.class);
    target.activity_upload_honor_line3_tv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line3_tv, "field 'activity_upload_honor_line3_tv'", TextView.class);
    target.activity_upload_honor_line4_tv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line4_tv, "field 'activity_upload_honor_line4_tv'", TextView.class);
    target.activity_upload_honor_line5_tv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line5_tv, "field 'activity_upload_honor_line5_tv'", TextView.class);
    target.activity_upload_honor_line2_et = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line2_et, "field 'activity_upload_honor_line2_et'", TextView.class);
    target.uploadHonorMatchTypeRl = Utils.findRequiredViewAsType(source, R.id.upload_honor_match_type_rl, "field 'uploadHonorMatchTypeRl'", LinearLayout.class);
    target.activityUploadHonorLine4Rl = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line4_rl, "field 'activityUploadHonorLine4Rl'", LinearLayout.class);
    target.activityUploadHonorLine6Tv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_line6_tv, "field 'activityUploadHonorLine6Tv'", TextView.class);
    // mainView is the anchor the activity uses when it shows its delete popup at the bottom of the
    // screen.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    target.activityUploadHonorStatusIv = Utils.findRequiredViewAsType(source, R.id.activity_upload_honor_status_iv, "field 'activityUploadHonorStatusIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    HonorDetailActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of clearing the fields twice;
    // afterwards the activity's view fields are null, so the activity must not use them.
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
    target.mainView = null;
    target.activityUploadHonorStatusIv = null;
  }
}
