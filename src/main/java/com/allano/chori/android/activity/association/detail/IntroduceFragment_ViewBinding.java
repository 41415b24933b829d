/*
 * Looks up the seven views IntroduceFragment needs in its inflated layout and assigns them to the
 * fragment's package-visible fields. unbind sets them all back to null.
 */
package com.allano.chori.android.activity.association.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class IntroduceFragment_ViewBinding implements Unbinder {
  private IntroduceFragment target;

  /**
   * source must be the fragment's inflated root. No single-argument form is offered, because the
   * lookup runs against the fragment's own view and not a window.
   */
  @UiThread
  public IntroduceFragment_ViewBinding(IntroduceFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or if the view has another type, so
    // the layout must contain all seven ids.
    target.fragment_club_briefing_club_briefing_et = Utils.findRequiredViewAsType(source, R.id.fragment_club_briefing_club_briefing_et, "field 'fragment_club_briefing_club_briefing_et'", EditText.class);
    target.fragment_club_briefing_club_type_tv = Utils.findRequiredViewAsType(source, R.id.fragment_club_briefing_club_type_tv, "field 'fragment_club_briefing_club_type_tv'", TextView.class);
    target.fragment_club_briefing_createTime_tv = Utils.findRequiredViewAsType(source, R.id.fragment_club_briefing_createTime_tv, "field 'fragment_club_briefing_createTime_tv'", TextView.class);
    target.fragment_club_briefing_name_et = Utils.findRequiredViewAsType(source, R.id.fragment_club_briefing_name_et, "field 'fragment_club_briefing_name_et'", EditText.class);
    target.fragment_club_briefing_president_et = Utils.findRequiredViewAsType(source, R.id.fragment_club_briefing_president_et, "field 'fragment_club_briefing_president_et'", EditText.class);
    target.fragment_club_briefing_edit_iv = Utils.findRequiredViewAsType(source, R.id.fragment_club_briefing_edit_iv, "field 'fragment_club_briefing_edit_iv'", ImageView.class);
    // The join rule view is bound as well; IntroduceFragment writes the join-type text into it.
    target.fragment_club_briefing_join_tv = Utils.findRequiredViewAsType(source, R.id.fragment_club_briefing_join_tv, "field 'fragment_club_briefing_join_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is nulled first, so a second unbind throws instead
    // of clearing twice.
    IntroduceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field in the fragment is null, and using one before the next bind
    // throws NullPointerException.
    target.fragment_club_briefing_club_briefing_et = null;
    target.fragment_club_briefing_club_type_tv = null;
    target.fragment_club_briefing_createTime_tv = null;
    target.fragment_club_briefing_name_et = null;
    target.fragment_club_briefing_president_et = null;
    target.fragment_club_briefing_edit_iv = null;
    target.fragment_club_briefing_join_tv = null;
  }
}
