/*
 * Binds dlMain from the activity's window and fails if that view is missing or is not a
 * StructuralLayout; unbind clears it again.
 */
package com.allano.chori.android.view.structural;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class TuoZhuaiActivity_ViewBinding implements Unbinder {
  private TuoZhuaiActivity target;

  public TuoZhuaiActivity_ViewBinding(TuoZhuaiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TuoZhuaiActivity_ViewBinding(TuoZhuaiActivity target, View source) {
    this.target = target;

    target.dlMain = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'dlMain'", StructuralLayout.class);
  }

  @Override
  public void unbind() {
    TuoZhuaiActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dlMain = null;
  }
}
