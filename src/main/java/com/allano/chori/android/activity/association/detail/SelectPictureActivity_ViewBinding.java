/*
 * Connects SelectPictureActivity to its layout: it fills the grid and finish-text fields and sends
 * debounced taps on the finish text to next and on the preview text to preview. The one-argument
 * constructor searches from the window's decor view. unbind nulls the fields and detaches both
 * listeners, and a second call throws.
 */
package com.allano.chori.android.activity.association.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class SelectPictureActivity_ViewBinding implements Unbinder {
  private SelectPictureActivity target;

  private View finishView;
  /**
   * The preview text has no field on the activity, so it is kept here only so that unbind can
   * detach its listener.
   */
  private View previewView;

  public SelectPictureActivity_ViewBinding(SelectPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectPictureActivity_ViewBinding(final SelectPictureActivity target, View source) {
    this.target = target;

    View view;
    target.activity_select_picture_rv = Utils.findRequiredViewAsType(source, R.id.activity_select_picture_rv, "field 'activity_select_picture_rv'", RecyclerView.class);
    // The same view fills the field and receives the click listener, and its id must exist in the
    // layout or binding throws.
    view = Utils.findRequiredView(source, R.id.activity_select_picture_bottom_finish_tv, "field 'activity_select_picture_bottom_finish_tv' and method 'next'");
    target.activity_select_picture_bottom_finish_tv = Utils.castView(view, R.id.activity_select_picture_bottom_finish_tv, "field 'activity_select_picture_bottom_finish_tv'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_select_picture_bottom_preview_tv, "method 'preview'");
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preview();
      }
    });
  }

  @Override
  public void unbind() {
    SelectPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_select_picture_rv = null;
    target.activity_select_picture_bottom_finish_tv = null;

    finishView.setOnClickListener(null);
    finishView = null;
    previewView.setOnClickListener(null);
    previewView = null;
  }
}
