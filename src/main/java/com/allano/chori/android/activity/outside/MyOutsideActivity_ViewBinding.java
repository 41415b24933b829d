/*
 * Binds MyOutsideActivity's placeholder, add button, list and refresh layout by id, and sends
 * clicks on the add button to addAblumTv. Lookups are required, so a missing id fails at bind
 * time. unbind clears the fields and the listener and can succeed only once.
 */
package com.allano.chori.android.activity.outside;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class MyOutsideActivity_ViewBinding implements Unbinder {
  private MyOutsideActivity target;

  /**
   * Kept so unbind can remove the add button's click listener.
   */
  private View viewAddAlbumTv;

  public MyOutsideActivity_ViewBinding(MyOutsideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyOutsideActivity_ViewBinding(final MyOutsideActivity target, View source) {
    this.target = target;

    View view;
    target.school_no_album = Utils.findRequiredViewAsType(source, R.id.school_no_album, "field 'school_no_album'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.school_add_album_tv, "field 'school_add_album_tv' and method 'addAblumTv'");
    target.school_add_album_tv = Utils.castView(view, R.id.school_add_album_tv, "field 'school_add_album_tv'", TextView.class);
    viewAddAlbumTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addAblumTv();
      }
    });
    target.school_lv = Utils.findRequiredViewAsType(source, R.id.school_lv, "field 'school_lv'", ListView.class);
    // The refresh layout's id differs from the field name and is cast to the RefreshLayout
    // interface.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyOutsideActivity target = this.target;
    // target is cleared right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.school_no_album = null;
    target.school_add_album_tv = null;
    target.school_lv = null;
    target.refreshLayout = null;

    // Removing the listener drops the anonymous listener, which captures the activity.
    viewAddAlbumTv.setOnClickListener(null);
    viewAddAlbumTv = null;
  }
}
