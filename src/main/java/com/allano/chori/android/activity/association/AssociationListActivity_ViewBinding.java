/*
 * Looks up the list view and image view of AssociationListActivity in a root view, stores them in
 * the activity's fields, and clears those fields again in unbind. The one-argument constructor
 * uses the window's decor view as that root.
 */
package com.allano.chori.android.activity.association;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class AssociationListActivity_ViewBinding implements Unbinder {
  private AssociationListActivity target;

  public AssociationListActivity_ViewBinding(AssociationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AssociationListActivity_ViewBinding(AssociationListActivity target, View source) {
    this.target = target;

    target.association_list_lv = Utils.findRequiredViewAsType(source, R.id.association_list_lv, "field 'association_list_lv'", ListView.class);
    target.association_list_iv = Utils.findRequiredViewAsType(source, R.id.association_list_iv, "field 'association_list_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssociationListActivity target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.association_list_lv = null;
    target.association_list_iv = null;
  }
}
