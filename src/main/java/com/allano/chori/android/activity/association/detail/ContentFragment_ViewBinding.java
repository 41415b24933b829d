/*
 * Binds ContentFragment's emptyView to the ImageView with id fragment_association_emptyview found
 * under the source view, and sets that field back to null on unbind.
 */
package com.allano.chori.android.activity.association.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

/**
 * Binds the empty-feed picture of ContentFragment. unbind clears it and throws if called a second
 * time.
 */
public class ContentFragment_ViewBinding implements Unbinder {
  private ContentFragment target;

  @UiThread
  public ContentFragment_ViewBinding(ContentFragment target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, R.id.fragment_association_emptyview, "field 'emptyView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field means any later unbind call finds null and throws, and
    // never touches the fragment again.
    this.target = null;

    target.emptyView = null;
  }
}
