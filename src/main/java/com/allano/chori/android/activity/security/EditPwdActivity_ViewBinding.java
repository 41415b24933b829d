/*
 * Binds the password-change screen's views to fields of EditPwdActivity and connects four
 * clickable views to its handlers, then reverses all of it in unbind. The constructor looks up
 * each view by id under a source view and casts it to the field's type. For each clickable view it
 * also keeps the view in a private field, so unbind can detach the listener after the activity's
 * fields are nulled. Binding must happen after the layout is set, and unbind may run only once; a
 * second call throws.
 */
package com.allano.chori.android.activity.security;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allano.chori.android.R;

/**
 * Describe: 修改密码
 */
public class EditPwdActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private EditPwdActivity target;

  /**
   * Held only so unbind can clear these click listeners after the matching activity fields have
   * been nulled.
   */
  private View subTvView;
  private View forgetPwdView;
  private View showTypeNewView;
  private View showTypeNewConfirmView;

  public EditPwdActivity_ViewBinding(EditPwdActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public EditPwdActivity_ViewBinding(final EditPwdActivity target, View source) {
    this.target = target;

    View view;
    target.pwdOldEt = Utils.findRequiredViewAsType(source, R.id.pwd_old_et, "field 'pwdOldEt'", EditText.class);
    target.pwdNewEt = Utils.findRequiredViewAsType(source, R.id.pwd_new_et, "field 'pwdNewEt'", EditText.class);
    target.pwdAgain = Utils.findRequiredViewAsType(source, R.id.pwd_again, "field 'pwdAgain'", EditText.class);
    // findRequiredView throws if the id is absent from the layout, and the description string
    // appears in that error.
    view = Utils.findRequiredView(source, R.id.sub_tv, "field 'subTv' and method 'onViewClicked'");
    target.subTv = Utils.castView(view, R.id.sub_tv, "field 'subTv'", TextView.class);
    subTvView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a quick
    // double tap on submit does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llDivide = Utils.findRequiredViewAsType(source, R.id.ll_divide, "field 'llDivide'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'forgetPwd'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_type_new, "field 'ivShowTypeNew' and method 'onViewClicked'");
    target.ivShowTypeNew = Utils.castView(view, R.id.iv_show_type_new, "field 'ivShowTypeNew'", ImageView.class);
    showTypeNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both show/hide icons call the same one-argument onViewClicked and pass the tapped view,
        // which is the only thing that tells the two icons apart in that call.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_type_new_confirm, "field 'ivShowTypeNewConfirm' and method 'onViewClicked'");
    target.ivShowTypeNewConfirm = Utils.castView(view, R.id.iv_show_type_new_confirm, "field 'ivShowTypeNewConfirm'", ImageView.class);
    showTypeNewConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
     target.contentTitle = Utils.findRequiredViewAsType(source, R.id.contentTitle, "field 'contentTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the activity's fields be cleared after this.target has been set to null.
    EditPwdActivity target = this.target;
    // A second unbind finds target null and throws instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdOldEt = null;
    target.pwdNewEt = null;
    target.pwdAgain = null;
    target.subTv = null;
    target.llDivide = null;
    target.tvForgetPassword = null;
    target.ivShowTypeNew = null;
    target.ivShowTypeNewConfirm = null;
    target.contentTitle = null;

    // Removing the listeners stops these views from holding references to the activity through the
    // anonymous listeners.
    subTvView.setOnClickListener(null);
    subTvView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    showTypeNewView.setOnClickListener(null);
    showTypeNewView = null;
    showTypeNewConfirmView.setOnClickListener(null);
    showTypeNewConfirmView = null;
  }
}
