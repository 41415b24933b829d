/*
 * Binds CreateNoticeActivity's create text view and its two edit texts from a root view. Clicks on
 * the create view go to submit through a debouncing listener. unbind clears the fields and the
 * listener, and it may run only once.
 */
package com.allano.chori.android.activity.association;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

public class CreateNoticeActivity_ViewBinding implements Unbinder {
  private CreateNoticeActivity target;

  /**
   * The create view is kept here so unbind can still detach its click listener after the
   * activity's field has been nulled.
   */
  private View createView;

  public CreateNoticeActivity_ViewBinding(CreateNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateNoticeActivity_ViewBinding(final CreateNoticeActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, which is why the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.create_notice_create_tv, "field 'create_notice_create_tv' and method 'submit'");
    target.create_notice_create_tv = Utils.castView(view, R.id.create_notice_create_tv, "field 'create_notice_create_tv'", TextView.class);
    createView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.create_notice_detail_et = Utils.findRequiredViewAsType(source, R.id.create_notice_detail_et, "field 'create_notice_detail_et'", EditText.class);
    target.create_notice_name_et = Utils.findRequiredViewAsType(source, R.id.create_notice_name_et, "field 'create_notice_name_et'", EditText.class);
  }

  @Override
  public void unbind() {
    CreateNoticeActivity target = this.target;
    // A second unbind call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.create_notice_create_tv = null;
    target.create_notice_detail_et = null;
    target.create_notice_name_et = null;

    createView.setOnClickListener(null);
    createView = null;
  }
}
