/*
 * Binds the folder-list RecyclerView into SkillImageListActivity, either from the window's decor
 * view or from a given root. unbind nulls that field once and throws if it is called again.
 */
package com.allano.chori.android.activity.skillexam;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class SkillImageListActivity_ViewBinding implements Unbinder {
  private SkillImageListActivity target;

  public SkillImageListActivity_ViewBinding(SkillImageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SkillImageListActivity_ViewBinding(SkillImageListActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a RecyclerView.
    target.activity_image_list_rv = Utils.findRequiredViewAsType(source, R.id.activity_image_list_rv, "field 'activity_image_list_rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SkillImageListActivity target = this.target;
    // A second call fails here because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_image_list_rv = null;
  }
}
