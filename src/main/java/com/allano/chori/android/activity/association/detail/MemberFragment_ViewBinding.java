/*
 * Binds MemberFragment's member RecyclerView by id from the inflated layout, and clears it again
 * on unbind.
 */
package com.allano.chori.android.activity.association.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class MemberFragment_ViewBinding implements Unbinder {
  private MemberFragment target;

  @UiThread
  public MemberFragment_ViewBinding(MemberFragment target, View source) {
    this.target = target;

    // Throws if flv_member is missing from the layout or if the view is not a RecyclerView.
    target.flvMember = Utils.findRequiredViewAsType(source, R.id.flv_member, "field 'flvMember'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberFragment target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flvMember = null;
  }
}
